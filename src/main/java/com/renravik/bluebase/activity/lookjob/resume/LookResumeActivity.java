/*
 * Shows the current user's resume, read from local storage, and lets the user edit it or share a
 * screenshot of it. onResume reloads the resume each time the screen comes back, so changes made
 * in AddResumeActivity appear on return. Sharing renders the scroll view to a bitmap and sends it
 * as Base64 through BasicUtils. When the handler then gets a reply that is not a failure, it opens
 * the share dialog with that reply.
 */
package com.renravik.bluebase.activity.lookjob.resume;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.adapter.addresume.EducationAdapter;
import com.renravik.bluebase.adapter.addresume.JobPositionAdapter;
import com.renravik.bluebase.adapter.recruit.SkillAdapter;
import com.renravik.bluebase.utils.Base64Img;
import com.renravik.bluebase.utils.BasicUtils;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.bluebase.utils.SharesUtil;
import com.renravik.entity.Resume;
import com.renravik.view.CustomListView;
import com.renravik.view.MyGridView;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView1;

/**
 * 我的简历
 */
public class LookResumeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.img_right)
	private ImageView img_right;
	@ViewInject(R.id.tv_resume_update)
	private TextView tv_update;
	@ViewInject(R.id.tv_resume_userName)
	private TextView1 tv_userName;
	@ViewInject(R.id.tv_resume_userSex)
	private TextView1 tv_userSex;
	@ViewInject(R.id.tv_resume_birthday)
	private TextView1 tv_resume_birthday;
	@ViewInject(R.id.tv_resume_home)
	private TextView1 tv_resume_home;
	@ViewInject(R.id.tv_resume_email)
	private TextView1 tv_resume_email;
	@ViewInject(R.id.tv_resume_business)
	private TextView1 tv_resume_business;
	@ViewInject(R.id.tv_resume_jobTime)
	private TextView1 tv_jobTime;
	@ViewInject(R.id.tv_resume_schooling)
	private TextView1 tv_schooling;
	@ViewInject(R.id.tv_resume_jobName)
	private TextView1 tv_position;
	@ViewInject(R.id.tv_resume_money)
	private TextView1 tv_money;
	@ViewInject(R.id.tv_resume_jobtype)
	private TextView1 tv_jobtype;
	@ViewInject(R.id.tv_resume_des)
	private TextView1 tv_des;
	@ViewInject(R.id.gridview_resume_skill)
	private MyGridView gv_skill;
	@ViewInject(R.id.img_resume_userPic)
	private RoundImageView img_userPic;
	@ViewInject(R.id.lv_resume_educationlist)
	private CustomListView list_education;
	@ViewInject(R.id.lv_resume_positionlist)
	private CustomListView list_position;
	@ViewInject(R.id.lin_resume)
	private LinearLayout lin_resume;
	@ViewInject(R.id.sv_resumeDetail)
	private ScrollView scrollView;

	/**
	 * Stays null until onResume loads a resume; both the share button and the edit button read it.
	 */
	private Resume resume = null;

	/**
	 * Handles only what 5, the reply to the share upload.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 5:
				// Closes the loading view that was opened before the upload.
				endView();
				message = msg.obj.toString();
				// Any reply other than the FAIL and ERROR markers is passed to the share dialog as
				// its last argument.
				if (!message.equals(Contest.FAIL)
						&& !message.equals(Contest.ERROR)) {
					SharesUtil.getIntentse().showShare(LookResumeActivity.this,
							"分享好的简历！", getString(R.string.app_name), message);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resume_info);
		BlueApplication.getIntense().addActivity(this);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		tv_update.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		img_right.setOnClickListener(this);
		headTitle.setText(R.string.my_interface_Resume);//我的简历
		img_right.setImageDrawable(getResources().getDrawable(
				R.drawable.share_ico));// 分享图标
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_right:// 分享
			// Sharing needs a loaded resume and a visible scroll view; onResume makes the scroll
			// view visible only when it finds a resume.
			if (scrollView.getVisibility() == View.VISIBLE && resume != null) {
				// If no bitmap comes back, nothing is sent and no loading view opens.
				bitmap = SharesUtil.getIntentse().getBitmapByView(scrollView);
				if (bitmap != null) {
					loadView();
					String base64Img = Base64Img.getInstance()
							.Bitmap2StrByBase64(bitmap);
					BasicUtils.getInstent().shareImage(base64Img,
							String.valueOf(resume.getResumeId()), "resume", handler);
				}
			}
			break;
		case R.id.tv_resume_update:
			bundle = new Bundle();
			// resume can still be null here if none was stored, and then AddResumeActivity
			// receives a null "resume" extra.
			bundle.putSerializable("resume", resume);
			startActivity(AddResumeActivity.class, bundle);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		try {
			// Read again each time the screen resumes, so edits saved elsewhere show up.
			resume = Shared.getResume(getApplicationContext());
			if (resume != null) {
				scrollView.setVisibility(View.VISIBLE);
				// The name comes from the logged-in user held by BlueApplication, not from the
				// resume.
				tv_userName.setText(BlueApplication.user.getUserName());
				tv_userSex.setText(resume.getJobUser().getUserSex());
				tv_resume_birthday.setText(resume.getJobUser().getBirthDay());
				tv_resume_home.setText(resume.getJobUser().getAddress());// 故乡
				tv_resume_email.setText(resume.getJobUser().getEmail());// 邮箱
				tv_resume_business
						.setText(resume.getJobsort().getName());// 行业
				tv_jobTime.setText(resume.getJobTime());// 工作经验
				tv_schooling.setText(resume.getSchooling());// 学历
				tv_position.setText(resume.getJobName());// 职位
				tv_money.setText(resume.getMoney());// 目前薪资
				tv_jobtype.setText(resume.getJobtype());// 求职类型
				tv_des.setText(resume.getDes());
				if (!TextUtils.isEmpty(resume.getSkill())) {
					// Skills are stored as one string joined by "_"; for example, "Java_SQL"
					// becomes two grid cells.
					String[] skill = resume.getSkill().split("_");
					SkillAdapter skillAdapter = new SkillAdapter(getApplicationContext(), skill);
					gv_skill.setAdapter(skillAdapter);
				} else {
					// Setting a null adapter empties the grid when the resume has no skills.
					gv_skill.setAdapter(null);
				}
				if (!TextUtils.isEmpty(resume.getJobUser().getUserPic())) {
					BlueApplication.imageLoader.displayImage(resume.getJobUser().getUserPic(), new ImageViewAware(img_userPic), BlueApplication.options);
				}
				// 工作经历的适配器
				JobPositionAdapter positionAdapter = new JobPositionAdapter(
						getApplicationContext(), resume.getPositionList(), 0,
						"show");
				list_position.setAdapter(positionAdapter);
				// setListViewHeight is called after each setAdapter, so it works on the rows just
				// set.
				setListViewHeight(list_position);
				EducationAdapter educationAdapter = new EducationAdapter(getApplicationContext(), resume.getEducationList(), 0, "show");
				list_education.setAdapter(educationAdapter);
				setListViewHeight(list_education);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// super.onResume runs after loading, even when an exception was caught.
		super.onResume();
	}

}
