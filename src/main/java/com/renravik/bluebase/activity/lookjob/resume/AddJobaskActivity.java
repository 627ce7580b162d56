/*
 * Adds, edits or deletes one work-history entry of a resume and hands the outcome back to the
 * calling screen. The caller's extras supply the resume id and the user id. When editing, they
 * also supply the existing JobPosition, which prefills the form and reveals the delete button.
 * Company and position texts are edited in BasicActivity and come back through onActivityResult,
 * while dates come from a SlideDateTimePicker whose listener keeps the start no later than the
 * end. Saving returns the server's JobPosition with result code 4 and deleting returns the
 * position id with result code 5; both replies arrive in one handler, keyed by message code 1 or
 * 2.
 */
package com.renravik.bluebase.activity.lookjob.resume;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.recruit.user.BasicActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.ConvertDateUtils;
import com.renravik.entity.JobPosition;
import com.renravik.view.datatime.SlideDateTimeListener;
import com.renravik.view.datatime.SlideDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: AddJobaskActivity
 * @Description: 添加工作历程
 */
public class AddJobaskActivity extends BaseActivity implements View.OnClickListener {

	// 标题
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	// 返回
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	// 完成
	@ViewInject(R.id.tv_head_right)
	private TextView headRight;
	// 公司名称
	@ViewInject(R.id.tv_addjob_company)
	private TextView addjobcompany;
	// 职位名称
	@ViewInject(R.id.tv_addjob_position)
	private TextView addjobposition;
	// 开始时间
	@ViewInject(R.id.tv_addjob_startTime)
	private TextView addjobstartTime;
	// 结束时间
	@ViewInject(R.id.tv_addjob_endTime)
	private TextView addjobendTime;
	// 职位描述
	@ViewInject(R.id.et_addjob_des)
	private EditText addjobdes;
	// 删除
	@ViewInject(R.id.tv_addjob_del)
	private TextView addjobdel;
	// 保存
	@ViewInject(R.id.tv_addjob_save)
	private TextView addjobsave;

	// 公司名称
	@ViewInject(R.id.RL_addjob_company)
	private RelativeLayout rlcompany;
	// 职位名称
	@ViewInject(R.id.RL_addjob_position)
	private RelativeLayout rlposition;

	/**
	 * One intent aimed at BasicActivity is reused for both the company and position edits; each
	 * click overwrites its "type" and "data" extras before launching it.
	 */
	private Intent intent = new Intent();

	// 简历Id
	private int resumeId;

	// 职位经历
	private JobPosition jobPosition = null;

	/**
	 * date holds the picker's initial date, and TIME records which field the pick is for: 3 means
	 * start, and any other value is treated as end by the listener.
	 */
	private Date date = null;
	private int TIME;
	private String jobUserId = null;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_jobposition);
		BlueApplication.getIntense().addActivity(this);
		initView();
		loding = "dialog";
	}

	// 初始化数据
	private void initView() {
		// 设置控件与布局文件对应
		ViewUtils.inject(this);
		headTitle.setText(R.string.job_through);
		headRight.setText(R.string.keep);

		rlcompany.setOnClickListener(this);
		rlposition.setOnClickListener(this);
		addjobstartTime.setOnClickListener(this);
		addjobendTime.setOnClickListener(this);
		headRight.setOnClickListener(this);
		addjobdel.setOnClickListener(this);
		addjobsave.setOnClickListener(this);
		imgBack.setOnClickListener(this);

		bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt yields 0 when "resumeId" is absent, and save sends nothing while resumeId is
			// 0.
			resumeId = bundle.getInt("resumeId");
			jobUserId = bundle.getString("jobUserId");
			jobPosition = (JobPosition) bundle.getSerializable("jobPosition");
			if (jobPosition != null) {
				addjobdel.setVisibility(View.VISIBLE);
				addjobcompany.setText(jobPosition.getCompany());
				addjobposition.setText(jobPosition.getPosition());
				// The stored time is "start-end" as built in save. The date pattern contains no
				// hyphen, so the split gives exactly the start and end texts.
				String[] times = jobPosition.getTime().split("-");
				addjobstartTime.setText(times[0]);
				addjobendTime.setText(times[1]);
				addjobdes.setText(jobPosition.getDes());
			} else {
				addjobdel.setVisibility(View.GONE);
			}
		}

		intent.setClass(getApplicationContext(), BasicActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: // 返回
			finish();
			break;
		case R.id.tv_head_right: // 完成
			save();
			break;
		case R.id.RL_addjob_company: // 公司名称
			intent.putExtra("type", "resume_company");
			intent.putExtra("data", addjobcompany.getText().toString().trim());
			// Request codes 1 and 2 are sent, but onActivityResult branches on the result code, so
			// BasicActivity must answer 1 for a company and 2 for a position.
			startActivityForResult(intent, 1);
			break;
		case R.id.RL_addjob_position: // 职位名称
			intent.putExtra("type", "company_jobName");
			intent.putExtra("data", addjobposition.getText().toString().trim());
			startActivityForResult(intent, 2);
			break;
		case R.id.tv_addjob_startTime: // 开始时间
			date = ConvertDateUtils.newInstance().getDate(addjobstartTime);
			// 3 tells the listener to fill the start field; the end case below uses 4.
			TIME = 3;
			showTime();
			break;
		case R.id.tv_addjob_endTime: // 结束时间
			date = ConvertDateUtils.newInstance().getDate(addjobendTime);
			TIME = 4;
			showTime();
			break;
		case R.id.tv_addjob_del: // 删除
			// The delete button is visible only when an existing entry was passed in, and this
			// check keeps a null jobPosition from being dereferenced.
			if (jobPosition != null) {
				params = new RequestParams(); // 参数
				params.addBodyParameter("jobUserId", jobUserId);
				params.addBodyParameter("positionId", String.valueOf(jobPosition.getPositionId()));
				loadView();
				// 上传参数到服务器
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/jobPositionController/delete.do", params, handler, 2);
			}
			break;
		case R.id.tv_addjob_save: // 保存
			save();
			break;
		default:
			break;
		}
	}

	// 保存
	private void save() {
		String company = addjobcompany.getText().toString().trim();
		String position = addjobposition.getText().toString().trim();
		String startTime = addjobstartTime.getText().toString().trim();
		String endTime = addjobendTime.getText().toString().trim();
		String jobDes = addjobdes.getText().toString().trim();
		// Fields are checked from top to bottom and only the first empty one is reported, so the
		// user fixes them one at a time.
		if (TextUtils.isEmpty(company)) {
			showShortToast("请输入公司名称");
		} else if (TextUtils.isEmpty(position)) {
			showShortToast("请输入职位名称");
		} else if (TextUtils.isEmpty(startTime)) {
			showShortToast("请输入开始日期");
		} else if (TextUtils.isEmpty(endTime)) {
			showShortToast("请输入结束日期");
		} else if (TextUtils.isEmpty(jobDes)) {
			showShortToast("请输入职位描述");
		} else {
			if (resumeId != 0) {
				params = new RequestParams();
				if (jobPosition != null) {
					// positionId is sent only when editing, so a new entry goes out without one.
					params.addBodyParameter("positionId", String.valueOf(jobPosition.getPositionId()));
				}
				params.addBodyParameter("jobUserId", jobUserId);
				params.addBodyParameter("resumeId", String.valueOf(resumeId));
				params.addBodyParameter("company", company);
				params.addBodyParameter("position", position);
				// Start and end are joined with "-", the form that initView splits when an entry
				// is reopened.
				params.addBodyParameter("time", startTime + "-" + endTime);
				params.addBodyParameter("des", jobDes);
				loadView();
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/jobPositionController/saveJobPosition.do", params,
						handler, 1);
			}
		}
	}

	// 创建handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// endView pairs with the loadView call made before both save and delete, and it
				// runs before the reply is examined.
				endView();
				message = msg.obj.toString();
				switch (msg.what) {
				case 1: // 保存
					if (!message.equals(Contest.FAIL) && !message.equals(Contest.ERROR)) {
						// The reply is parsed as a single JobPosition; on success it replaces the
						// field and is sent back.
						jobPosition = BlueApplication.mapper.readValue(message, JobPosition.class);
						if (jobPosition != null) {
							Intent intent = new Intent(AddJobaskActivity.this, AddResumeActivity.class);
							bundle = new Bundle();
							bundle.putSerializable("jobPosition", jobPosition);
							intent.putExtras(bundle);
							// Result code 4 carries the saved entry under "jobPosition". Result
							// code 5 below carries only the removed entry's positionId as a
							// string. The class named in the intent only carries the extras.
							setResult(4, intent);
							finish();
							showShortToast("保存成功！");
						}
					} else {
						showShortToast(message);
					}
					break;
				case 2: // 删除
					// A delete counts as done only on the literal reply "success"; any other text
					// is shown to the user as it is.
					if (message.equals("success")) {
						Intent intent = new Intent(AddJobaskActivity.this, AddResumeActivity.class);
						intent.putExtra("positionId", String.valueOf(jobPosition.getPositionId()));
						setResult(5, intent);
						finish();
						showShortToast("已删除！");
					} else {
						showShortToast(message);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showShortToast("保存失败！");
			}
		}
	};

	// 监听返回数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (resultCode) {
			case 1: // 公司名称
				addjobcompany.setText(data.getStringExtra("data"));
				break;
			case 2: // 职位名称
				addjobposition.setText(data.getStringExtra("data"));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取输入的日期
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onDateTimeSet(Date date) {
			SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd日");
			try {
				// Formatting and then parsing with a day-only pattern drops the time of day, so
				// two picks on the same day compare equal.
				date = mFormatter.parse(mFormatter.format(date));// 只比较日期，不比较时刻
				int i = 0;
				if (TIME == 3) {
					if (!TextUtils.isEmpty(addjobendTime.getText().toString().trim())) {
						// 比较日期大小：结束日期不能早于新的开始日期
						i = compareDate(mFormatter.parse(addjobendTime.getText().toString()), date);
						if (i == 1 || i == 0) {
							addjobstartTime.setText(mFormatter.format(date));
						} else {
							showShortToast("开始日期不能大于结束日期");
						}
					} else {
						addjobstartTime.setText(mFormatter.format(date));
					}
				} else {
					// An end date can be set only after a start date exists, because the end is
					// checked against it.
					if (TextUtils.isEmpty(addjobstartTime.getText().toString())) {
						showShortToast("请先选择开始日期！");
					} else {
						// compareDate(start, newEnd) must be -1 or 0, so the end may equal the
						// start but not precede it.
						i = compareDate(mFormatter.parse(addjobstartTime.getText().toString()), date);
						if (i == -1 || i == 0) {
							addjobendTime.setText(mFormatter.format(date));
						} else {
							showShortToast("开始日期不能大于结束日期");
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onDateTimeCancel() {
		}
	};

	// 显示时间选择器
	private void showTime() {
		new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener).setInitialDate(date).build()
				.show();
	}

	// 比较时间大小
	@SuppressWarnings("deprecation")
	private int compareDate(Date d1, Date d2) {
		// Returns 1 when d1 is later, -1 when it is earlier and 0 when equal, comparing epoch
		// milliseconds.
		return d1.getTime() > d2.getTime() ? 1 : d1.getTime() < d2.getTime() ? -1 : 0;
	}
}
