/*
 * Lets the user edit one text field chosen by the "type" extra (company name, company size,
 * company or personal email, address, job name, school or major), then returns the trimmed value
 * to the calling screen. initView sets the title, hint and an "n/limit" character counter for that
 * type, and a TextWatcher keeps the counter current while typing. On save, onClick checks
 * emptiness, length and format rules for the type; on success it puts the value under the "data"
 * extra, sets a result code chosen by type, and finishes.
 */
package com.renravik.bluebase.activity.recruit.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.lookjob.resume.AddJobaskActivity;
import com.renravik.bluebase.activity.lookjob.resume.AddResumeActivity;
import com.renravik.bluebase.activity.lookjob.resume.AddSchoolingActivity;
import com.renravik.bluebase.activity.lookjob.user.UpdateJobUserActivity;
import com.renravik.bluebase.activity.recruit.addjob.SendJobActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasicActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_right)
	private TextView headRight;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.et_company)
	private EditText et_company;
	@ViewInject(R.id.tv_company_basicNum)
	private TextView basicNum;
	/**
	 * type selects which field is being edited and drives every branch below; data is the current
	 * value, shown for editing.
	 */
	private String data, type;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company);
		BlueApplication.getIntense().addActivity(this);
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		ViewUtils.inject(this);
		headRight.setText(R.string.keep);
		headRight.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		type = this.getIntent().getStringExtra("type");
		data = this.getIntent().getStringExtra("data");
		et_company.setText(data);
		// With no type the title, hint and counter keep their layout defaults. Limits per type are
		// 20 for names, school and major, 10 for size, 50 for both emails and 30 for address.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("company") || type.equals("resume_company")) {
				headTitle.setText("公司名称");
				et_company.setHint("请输入公司名称");
				// The first counter uses the trimmed prefilled text, so a data value of " ab"
				// shows "2/20" until the first edit.
				basicNum.setText(et_company.getText().toString().trim().length()
						+ "/20");
			} else if (type.equals("size")) {
				headTitle.setText("公司规模");
				et_company.setHint("请输入公司规模，如：100-200");
				basicNum.setText(et_company.getText().toString().trim().length() + "/10");
			} else if (type.equals("email")) {
				headTitle.setText("公司邮箱");
				et_company.setHint("请输入公司邮箱");
				basicNum.setText(et_company.getText().toString().trim().length() + "/50");
			} else if (type.equals("jobEmail")) {
				headTitle.setText("个人邮箱");
				et_company.setHint("请输入个人邮箱");
				basicNum.setText(et_company.getText().toString().trim().length() + "/50");
			} else if (type.equals("address")) {
				headTitle.setText("住址");
				et_company.setHint("请输入您的住址");
				basicNum.setText(et_company.getText().toString().trim().length() + "/30");
			} else if (type.equals("jobName") || type.equals("resume_jobName") || type.equals("company_jobName")) {
				headTitle.setText("职位名称");
				et_company.setHint("请输入职位名称");
				basicNum.setText(et_company.getText().toString().trim().length() + "/20");
			} else if (type.equals("school")) {
				headTitle.setText("学校名称");
				et_company.setHint("请输入学校名称");
				basicNum.setText(et_company.getText().toString().trim().length() + "/20");
			} else if (type.equals("profession")) {
				headTitle.setText("专业名称");
				et_company.setHint("请输入专业名称");
				basicNum.setText(et_company.getText().toString().trim().length() + "/20");
			}
		}
		// After any edit the counter shows the raw length including spaces, e.g. " ab" becomes
		// "3/20". The limits here must match the ones in initView and onClick.
		et_company.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (type.equals("company") || type.equals("resume_company")) {
					basicNum.setText(s.length() + "/20");
				} else if (type.equals("size")) {
					basicNum.setText(s.length() + "/10");
				} else if (type.equals("email")) {
					basicNum.setText(s.length() + "/50");
				} else if (type.equals("jobEmail")) {
					basicNum.setText(s.length() + "/50");
				} else if (type.equals("address")) {
					basicNum.setText(s.length() + "/30");
				} else if (type.equals("jobName") || type.equals("resume_jobName") || type.equals("company_jobName")) {
					basicNum.setText(s.length() + "/20");
				} else if (type.equals("school")) {
					basicNum.setText(s.length() + "/20");
				} else if (type.equals("profession")) {
					basicNum.setText(s.length() + "/20");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_head_right:
			// Only the trimmed text is validated and returned.
			String company = et_company.getText().toString().trim();
			// Empty input shows a type-specific prompt, and the screen stays open because finish
			// is not reached.
			if (TextUtils.isEmpty(company)) {
				if (type.equals("company") || type.equals("resume_company")) {
					showShortToast("请输入公司名称！");
				} else if (type.equals("size")) {
					showShortToast("请输入公司规模！");
				} else if (type.equals("email")) {
					showShortToast("请输入公司邮箱！");
				} else if (type.equals("jobEmail")) {
					showShortToast("请输入个人邮箱！");
				} else if (type.equals("address")) {
					showShortToast("请输入您的住址！");
				} else if (type.equals("jobName") || type.equals("resume_jobName") || type.equals("company_jobName")) {
					showShortToast("请输入职位名称！");
				} else if (type.equals("school")) {
					showShortToast("请输入学校名称！");
				} else if (type.equals("profession")) {
					showShortToast("请输入专业名称！");
				}
			} else {
				// Each failed check shows a toast and breaks out of the switch, which skips
				// setResult and finish so the user can correct the text.
				if (type.equals("jobName") || type.equals("resume_jobName") || type.equals("company_jobName")) {
					if (company.length() > 20) {
						showShortToast("职位名称字数不能大于20个！");
						break;
					}
				} else if (type.equals("company") || type.equals("resume_company")) {
					if (company.length() > 20) {
						showShortToast("公司名称字数不能大于20个！");
						break;
					}
				} else if (type.equals("school")) {
					if (company.length() > 20) {
						showShortToast("学校名称字数不能大于20个！");
						break;
					}
				} else if (type.equals("size")) {
					// For size, "100-200" is 7 characters, and each of them is a single byte, so
					// it passes both checks.
					if (company.length() > 10) {
						showShortToast("公司规模字数不能大于10个！");
						break;
					}else if(!hasNoChinese(company)){
						showShortToast("不能输入中文！");
						break;
					}
				} else if (type.equals("profession")) {
					if (company.length() > 20) {
						showShortToast("专业字数不能大于15个！！");
						break;
					}
				} else if (type.equals("email") || type.equals("jobEmail")) {
					// Accepts a word character followed by word characters, hyphens or dotted
					// parts, then "@", letter and digit labels joined by "-" or ".", and a final
					// alphabetic suffix, with optional whitespace at either end. For example,
					// "a.b@x-y.com" matches.
					String check = "^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
					Pattern regex = Pattern.compile(check);
					Matcher matcher = regex.matcher(company);
					if (!matcher.matches()) {
						showShortToast("请输入正确的邮箱！");
						break;
					}else if(company.length() > 50){
						showShortToast("邮箱字数不能大于50个！");
						break;
					}else if(!hasNoChinese(company)){
						showShortToast("邮箱中不能输入中文！");
						break;
					}
				} else if (type.equals("address")) {
					if (company.length() > 30) {
						showShortToast("住址字数不能大于30个！");
						break;
					}
				}
				// The caller tells the fields apart only by result code, and codes repeat across
				// types. For example, 3 means company name for "company" but personal email for
				// "jobEmail".
				if (type.equals("company")) {
					intent = new Intent(this, UpdateRecruitUserActivity.class);
					intent.putExtra("data", company);
					setResult(3, intent);
				} else if (type.equals("size")) {
					intent = new Intent(this, UpdateRecruitUserActivity.class);
					intent.putExtra("data", company);
					setResult(4, intent);
				} else if (type.equals("email")) {
					intent = new Intent(this, UpdateRecruitUserActivity.class);
					intent.putExtra("data", company);
					setResult(5, intent);
				} else if (type.equals("jobEmail")) {
					intent = new Intent(this, UpdateJobUserActivity.class);
					intent.putExtra("data", company);
					setResult(3, intent);
				} else if (type.equals("address")) {
					intent = new Intent(this, UpdateJobUserActivity.class);
					intent.putExtra("data", company);
					setResult(5, intent);
				} else if (type.equals("jobName")) {
					intent = new Intent(this, SendJobActivity.class);
					intent.putExtra("data", company);
					setResult(2, intent);
				}else if (type.equals("resume_jobName")) {
					intent = new Intent(this, AddResumeActivity.class);
					intent.putExtra("data", company);
					setResult(2, intent);
				}else if (type.equals("resume_company")) {
					intent = new Intent(this, AddJobaskActivity.class);
					intent.putExtra("data", company);
					setResult(1, intent);
				}else if (type.equals("company_jobName")) {
					intent = new Intent(this, AddJobaskActivity.class);
					intent.putExtra("data", company);
					setResult(2, intent);
				}else if (type.equals("school")) {
					intent = new Intent(this, AddSchoolingActivity.class);
					intent.putExtra("data", company);
					setResult(1, intent);
				}else if (type.equals("profession")) {
					intent = new Intent(this, AddSchoolingActivity.class);
					intent.putExtra("data", company);
					setResult(2, intent);
				}
				// For a non-empty type not listed above, no result is set, so the caller receives
				// RESULT_CANCELED.
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns true when the string's byte count in the platform default charset is not larger than
	 * its character count, meaning every character encodes to one byte. Under UTF-8, "abc" gives 3
	 * bytes and passes, while a CJK character takes 3 bytes and fails.
	 */
	private boolean hasNoChinese(String company){
		if (company.length() >= company.getBytes().length) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Toast 短显示
	 * 
	 * @param msg
	 */
	protected void showShortToast(String msg) {
		// Uses the application context so the toast is not tied to this activity.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
