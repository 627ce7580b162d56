/*
 * Shows the job seeker's profile page (name, sex, birthday and avatar), with entries for editing
 * the profile, viewing the resume, listing collected jobs and opening settings. Profile data is
 * reloaded from shared storage in onResume and kept in jobUser, which the resume entry later
 * reads. Opening the resume first checks a cached resume string, and a server request is posted
 * only when that string is empty. The reply comes back to the handler with what 1 and decides
 * between the add-resume screen and the view-resume screen.
 */
package com.renravik.bluebase.activity.lookjob.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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
import com.renravik.bluebase.activity.SettingActivity;
import com.renravik.bluebase.activity.lookjob.resume.AddResumeActivity;
import com.renravik.bluebase.activity.lookjob.resume.LookResumeActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.JobUser;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView2;

public class LookJobUserActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.img_right)
	private ImageView imgright;
	@ViewInject(R.id.tv_head_right)
	private TextView headRight;
	@ViewInject(R.id.img_back)
	private LinearLayout imgback;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.RL_LJU_ziliao)
	private RelativeLayout rlziliao;
	@ViewInject(R.id.tv_LJU_name)
	private TextView2 userName;
	@ViewInject(R.id.tv_LJU_sex)
	private TextView2 userSex;
	@ViewInject(R.id.tv_LJU_Birthday)
	private TextView2 userBirthday;
	@ViewInject(R.id.riv_LJU_userPic)
	private RoundImageView userPic;
	@ViewInject(R.id.RL_LJU_Resume)
	private RelativeLayout rlResume;
	@ViewInject(R.id.RL_LJU_coll)
	private RelativeLayout rlcoll;
	private JobUser jobUser = null;

	/**
	 * Runs on the main thread for replies posted by ClientHttp. It first calls endView, then keeps
	 * the reply text in the inherited message field.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			switch (msg.what) {
			// What 1 is the resume lookup sent from onClick. A FAIL or ERROR reply sends the user
			// to create a resume. Any other reply is cached under "resume", so the next click
			// skips the request.
			case 1:
				if (message.equals(Contest.FAIL)
						|| message.equals(Contest.ERROR))
					startActivity(AddResumeActivity.class, null);
				else {
					Shared.writeString(getApplicationContext(),
							"resume", message);
					startActivity(LookResumeActivity.class, bundle);
				}
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lookjob_user);
		BlueApplication.getIntense().addActivity(this);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		imgright.setOnClickListener(this);
		rlziliao.setOnClickListener(this);
		rlResume.setOnClickListener(this);
		rlcoll.setOnClickListener(this);
		// This page has no back button or right-hand header text, and it reuses the right image of
		// the header as a settings icon.
		imgback.setVisibility(View.GONE);
		headTitle.setText(R.string.user_head);
		headRight.setVisibility(View.GONE);
		imgright.setImageDrawable(getResources().getDrawable(
				R.drawable.settings_normal));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right:
			startActivity(SettingActivity.class, null);
			break;
		case R.id.RL_LJU_ziliao:
			startActivity(UpdateJobUserActivity.class, null);
			break;
		case R.id.RL_LJU_Resume:
			// jobUser is assigned in onResume, so this branch depends on onResume having run. Any
			// exception while building or sending the request is printed, and the click then ends
			// with no screen opened.
			try {
				message = Shared.readString(getApplicationContext(),
						"resume");
				// A non-empty cached resume opens the viewer directly, without a request.
				if (TextUtils.isEmpty(message)) {
					params = new RequestParams();
					params.addBodyParameter("jobUserId",
							String.valueOf(jobUser.getJobUserId()));
					ClientHttp.getInstance().postMonth(
							"http://203.0.113.10:8080/BlueBaseServer/resumeController/findByUserId.do",
							params, handler, 1);
				} else {
					startActivity(LookResumeActivity.class, bundle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.RL_LJU_coll:
			startActivity(MyCollJobActivity.class, null);
			break;

		}
	}

	@Override
	protected void onResume() {
		// Reading here rather than in onCreate lets edits made in UpdateJobUserActivity show when
		// the user returns.
		jobUser = Shared.getJobUser(getApplicationContext());
		if (jobUser != null) {
			// The name comes from the logged-in user held by BlueApplication, not from jobUser.
			userName.setText(BlueApplication.user.getUserName());
			userSex.setText(jobUser.getUserSex());
			userBirthday.setText(jobUser.getBirthDay());
			// The avatar URL is stored as the view's tag, so the image is fetched again only when
			// the URL changes. An empty URL leaves the current image in place.
			if (!TextUtils.isEmpty(jobUser.getUserPic())
					&& !jobUser.getUserPic().equals(userPic.getTag())) {
				userPic.setTag(jobUser.getUserPic());
				BlueApplication.imageLoader.displayImage(jobUser.getUserPic(),
						new ImageViewAware(userPic), BlueApplication.options);
			}
		}
		super.onResume();
	}
}
