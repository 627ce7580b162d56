/*
 * Edits a recruiter's profile. It first shows the name from BlueApplication.user and cached values
 * from Shared.getRecruitUser. Company, size and email are edited on sub-screens that answer with
 * result codes 3, 4 and 5, and a photo pick answers with RESULT_OK. Save posts the three fields
 * and, if a new photo was picked, its Base64. It then stores the reply under "recruitUser" and
 * opens RecuritMainActivity when the isFirst extra is present.
 */
package com.renravik.bluebase.activity.recruit.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.RecruitUser;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView1;

/**
 * 招聘者个人资料
 */
public class UpdateRecruitUserActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_back) private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title) private TextView headTitle;
	@ViewInject(R.id.tv_head_right) private TextView headRight;
	@ViewInject(R.id.rel_recruituser_pic) private RelativeLayout rel_pic;
	@ViewInject(R.id.riv_recruituserinfo_pic) private RoundImageView riv_pic;
	@ViewInject(R.id.tv1_recruituser_name) private TextView1 tv_name;
	@ViewInject(R.id.rel_recruituser_company) private RelativeLayout rel_company;
	@ViewInject(R.id.tv1_recruituser_company) private TextView1 tv_company;
	@ViewInject(R.id.rel_recruituser_size) private RelativeLayout rel_size;
	@ViewInject(R.id.tv1_recruituser_size) private TextView1 tv_size;
	@ViewInject(R.id.rel_recruituser_email) private RelativeLayout rel_email;
	@ViewInject(R.id.tv1_recruituser_email) private TextView1 tv_email;
	@ViewInject(R.id.tv_recruituser_keep) private TextView tv_keep;

	/**
	 * Only checked for null. Its presence marks first-time setup.
	 */
	private String isFirst;
	/**
	 * Null until a photo is picked, and the photo is sent on save only when set.
	 */
	private String userPic;//新选头像的Base64

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recruit_user_info);
		BlueApplication.getIntense().addActivity(this);
		loding = "dialog";
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		headTitle.setText("个人资料");
		headRight.setVisibility(View.GONE);
		imgBack.setOnClickListener(this);
		rel_pic.setOnClickListener(this);
		rel_company.setOnClickListener(this);
		rel_size.setOnClickListener(this);
		rel_email.setOnClickListener(this);
		tv_keep.setOnClickListener(this);
		isFirst = getIntent().getStringExtra("isFirst");
		// BlueApplication.user must already be set when this screen opens.
		tv_name.setText(BlueApplication.user.getUserName());
		RecruitUser recruitUser = Shared.getRecruitUser(getApplicationContext());
		// With no cached recruiter profile, the fields keep their layout defaults.
		if (recruitUser != null) {
			tv_company.setText(recruitUser.getCompany());
			tv_size.setText(recruitUser.getSize());
			tv_email.setText(recruitUser.getEmail());
			// The saved photo is loaded only when its URL is non-empty.
			if (!TextUtils.isEmpty(recruitUser.getUserPic()))
				BlueApplication.imageLoader.displayImage(recruitUser.getUserPic(),
						new ImageViewAware(riv_pic), BlueApplication.options);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rel_recruituser_pic://从相册选择头像
			// The result comes back as RESULT_OK and goes to the photo branch of onActivityResult.
			pickPhoto(1);
			break;
		case R.id.rel_recruituser_company:
			// The codes 3, 4 and 5 passed here are matched against the result code the sub-screen
			// returns, not the request code.
			basic("company", tv_company, 3);
			break;
		case R.id.rel_recruituser_size:
			basic("size", tv_size, 4);
			break;
		case R.id.rel_recruituser_email:
			basic("email", tv_email, 5);
			break;
		case R.id.tv_recruituser_keep:
			params = new RequestParams();
			// The three fields are sent trimmed, even when empty.
			params.addBodyParameter("company", tv_company.getText().toString().trim());
			params.addBodyParameter("size", tv_size.getText().toString().trim());
			params.addBodyParameter("email", tv_email.getText().toString().trim());
			// The photo field is left out unless a new picture was chosen on this visit.
			if (userPic != null)
				params.addBodyParameter("userPic", userPic);
			// Shown until the handler calls endView.
			loadView();
			ClientHttp.getInstance().postMonth(
					"http://203.0.113.10:8080/BlueBaseServer/personalController/saveRecruitUser.do",
					params, handler, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses the result code. RESULT_OK (-1) means a photo, and 3, 4 and 5 are the
		// sub-screens' answers. A null intent is ignored.
		if (data != null) {
			switch (resultCode) {
			case RESULT_OK://头像
				String pic = showPhoto(data, riv_pic);
				if (pic != null)
					userPic = pic;
				break;
			case 3://公司名称
				tv_company.setText(data.getStringExtra("data"));
				break;
			case 4://公司规模
				tv_size.setText(data.getStringExtra("data"));
				break;
			case 5://公司邮箱
				tv_email.setText(data.getStringExtra("data"));
				break;
			default:
				break;
			}
		}
		// The base class still receives the result after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			// Only Contest.FAIL or Contest.ERROR count as failure. Any other reply is taken as the
			// saved profile.
			if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
				showShortToast("保存失败！");
				return;
			}
			// The reply replaces the cached recruiter profile under "recruitUser", the same key
			// the identity check screen writes.
			Shared.writeString(getApplicationContext(), "recruitUser", message);
			showShortToast("保存成功！");
			// On a first visit, the recruiter main screen opens before this one finishes.
			if (isFirst != null)
				startActivity(RecuritMainActivity.class, null);
			finish();
		}
	};
}
