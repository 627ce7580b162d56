package com.renravik.bluebase.activity.recruit.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.SettingActivity;
import com.renravik.bluebase.activity.recruit.addjob.SendJobActivity;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.RecruitUser;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView2;

/**
 * 招聘者我的
 */
@SuppressLint("HandlerLeak")
public class RecruitJobUserActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.rl_recruitUser_ziliao)
	private RelativeLayout rlziliao;
	@ViewInject(R.id.rl_recruitUser_recurit)
	private RelativeLayout rlrecurit;
	@ViewInject(R.id.rl_recruitUser_job)
	private RelativeLayout rljob;
	@ViewInject(R.id.rl_recruitUser_coll)
	private RelativeLayout rlcoll;

	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.iv_recruitUser_userPic)
	private RoundImageView userPic;

	@ViewInject(R.id.tv2_recruitUser_userName)
	private TextView2 userName;
	@ViewInject(R.id.tv2_recruitUser_CompanyName)
	private TextView2 CompanyName;
	@ViewInject(R.id.tv2_recruitUser_CompanyScale)
	private TextView2 CompanyScale;
	@ViewInject(R.id.img_right)
	private ImageView img_right;
	private RecruitUser recruitUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.recruit_job_user);
		BlueApplication.getIntense().addActivity(this);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		img_right.setOnClickListener(this);
		rlziliao.setOnClickListener(this);
		rlrecurit.setOnClickListener(this);
		rljob.setOnClickListener(this);
		rlcoll.setOnClickListener(this);
		headTitle.setText(R.string.user_head);
		imgBack.setVisibility(View.GONE);
		img_right.setImageDrawable(getResources().getDrawable(
				R.drawable.settings_normal));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_right:// 设置
			startActivity(SettingActivity.class, null);
			break;
		case R.id.rl_recruitUser_ziliao:// 修改个人资料
			startActivity(UpdateRecruitUserActivity.class, null);
			break;
		case R.id.rl_recruitUser_recurit:// 招聘者认证
			if (recruitUser != null) {
				if (recruitUser.getIsProve() == 1) {
					startActivity(SendJobActivity.class, null);
				} else {
					startActivity(CarIdActivity.class, null);
				}

			}
			break;
		case R.id.rl_recruitUser_job:// 招聘管理
			startActivity(MyRecruitJobActivity.class, null);
			break;
		case R.id.rl_recruitUser_coll:// 我的收藏
			startActivity(MyCollResumeActivity.class, null);
			break;
		}

	}

	@Override
	protected void onResume() {

		recruitUser = Shared.getRecruitUser(getApplicationContext());
		if (recruitUser != null) {
			userName.setText(BlueApplication.user.getUserName());
			CompanyName.setText(recruitUser.getCompany());
			CompanyScale.setText(String.valueOf(recruitUser.getSize()) + "人");
			if (!TextUtils.isEmpty(recruitUser.getUserPic())) {
				if (!recruitUser.getUserPic().equals(userPic.getTag())) {
					userPic.setTag(recruitUser.getUserPic());
					BlueApplication.imageLoader.displayImage(
							recruitUser.getUserPic(),
							new ImageViewAware(userPic),
							BlueApplication.options);

				}

			}

		}

		super.onResume();
	}
}
