/*
 * Shows one job posting, fetched from the server using the "recruitId" and "jobName" extras, and
 * lets the user share, collect, chat with the poster or plan a route to it. Every request replies
 * through the single handler, and msg.what tells it which request answered: 1 loads the job, 2
 * shares, 4 collects and 5 removes the collect. A load reply is parsed into the jobs field and
 * drawn by show(). Clicks reuse the inherited params field to build each request. Collect changes
 * keep MyCollJobActivity.listAll up to date, and onDestroy reports a view when the viewer is not
 * the poster.
 */
package com.renravik.bluebase.activity.news;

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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.activity.Map.RouteActivity;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.lookjob.user.MyCollJobActivity;
import com.renravik.bluebase.adapter.recruit.SkillAdapter;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Base64Img;
import com.renravik.bluebase.utils.BasicUtils;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.ConvertDateUtils;
import com.renravik.bluebase.utils.GetGPS;
import com.renravik.bluebase.utils.Shared;
import com.renravik.bluebase.utils.SharesUtil;
import com.renravik.entity.JobUser;
import com.renravik.entity.Jobs;
import com.renravik.model.JobsModel;
import com.renravik.view.MyGridView;
import com.renravik.view.TextView1;
import com.renravik.view.TextView2;

/**
 * 职位详情界面
 * 
 */
public class JobNewsDetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;

	@ViewInject(R.id.img_right)
	private ImageView img_right;

	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;

	@ViewInject(R.id.tv2_JD_jobtype)
	private TextView2 jobType;

	@ViewInject(R.id.tv_JD_comment)
	private TextView tv_job_comment;

	@ViewInject(R.id.tv_JD_coll)
	private TextView tv_coll;

	@ViewInject(R.id.tv2_JD_JDname)
	TextView2 tv_jobName;

	@ViewInject(R.id.tv1_JD_JDmoney)
	private TextView1 tv_money;

	@ViewInject(R.id.tv1_JD_JDcity)
	private TextView1 tv_city;

	@ViewInject(R.id.tv1_JD_JDworkyear)
	private TextView1 tv_jobtime;

	@ViewInject(R.id.tv1_JD_JDschooling)
	private TextView1 tv_schooling;

	@ViewInject(R.id.tv1_JD_time)
	private TextView1 tv_time;

	@ViewInject(R.id.MGV_JD_skill)
	private MyGridView skillGridView;

	@ViewInject(R.id.tv1_JD_company)
	private TextView1 tv_company;

	@ViewInject(R.id.tv1_JD_companySize)
	private TextView1 tv_companySize;

	@ViewInject(R.id.tv1_JD_email)
	private TextView1 tv_email;

	@ViewInject(R.id.tv1_JD_address)
	private TextView1 tv_address;

	@ViewInject(R.id.tv1_JD_jobdes)
	private TextView1 tv_jobdes;

	@ViewInject(R.id.tv1_JD_welfare)
	private TextView1 tv_welfare;

	@ViewInject(R.id.tv1_JD_prove)
	private TextView1 tv_prove;

	@ViewInject(R.id.sv_JD_jobdetail)
	private ScrollView scrollview;

	@ViewInject(R.id.Lin_JD_jobLook)
	private LinearLayout lin_jobLook;

	/**
	 * Shown when the load reply is ERROR; tapping it calls load() again to retry.
	 */
	@ViewInject(R.id.img_offine)
	private ImageView rel_offine;

	@ViewInject(R.id.tv_JD_bus)
	private TextView tvBus;

	/**
	 * Logged-in user's id, read in initView; show() compares it with each collector's id.
	 */
	private int userId;

	/**
	 * Stays null until a load reply parses; the click cases and onDestroy read it once it is set.
	 */
	private Jobs jobs = null;

	/**
	 * Cached job-seeker profile read in initView; it supplies the jobUserId for collect requests
	 * and for the view report.
	 */
	private JobUser jobUser = null;

	/**
	 * Built when the activity is constructed, so it is tied to the main thread's looper and may
	 * touch views directly. Each reply first hides the loading view, then turns msg.obj into a
	 * string held in the inherited message field.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			try {
				switch (msg.what) {
				case 1:
					// FAIL means the poster has no job, so a toast is shown; ERROR shows the retry
					// image. Either way the details and the look section are hidden.
					if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
						if (message.equals(Contest.FAIL)) {
							showShortToast("该用户还未发布职位。");
						} else {
							rel_offine.setVisibility(View.VISIBLE);
						}
						scrollview.setVisibility(View.GONE);
						lin_jobLook.setVisibility(View.GONE);
					} else {
						scrollview.setVisibility(View.VISIBLE);
						rel_offine.setVisibility(View.GONE);
						// Parses the JSON reply with the shared mapper; a parse error falls to the
						// catch below and leaves the details shown but empty.
						jobs = BlueApplication.mapper.readValue(message, Jobs.class);
						show();
					}
					break;
				case 2:
					if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
						showShortToast(message);
					} else {
						// The reply body becomes the last share argument, after the fixed share
						// text and the app name.
						SharesUtil.getIntentse().showShare(JobNewsDetailActivity.this, "分享好的职位，有意请联系！", getString(R.string.app_name), message);
					}
					break;
				case 4:
					// On success the label flips to the cancel text, so the next tap sends a
					// delete.
					if (message.equals("success")) {
						tv_coll.setText("取消");
						showShortToast("收藏成功！");
						// Appends only when the collected list already has entries, so an empty
						// list stays empty.
						if (MyCollJobActivity.listAll.size() > 0) {
							MyCollJobActivity.listAll.add(getJobsModel());
						}
					} else {
						showShortToast(message);
					}
					break;
				case 5:
					if (message.equals("success")) {
						tv_coll.setText("收藏");
						showShortToast("取消成功！");
						// Removes only the first entry whose jobsId matches; the break also stops
						// the loop from reading past the shifted list.
						int len = MyCollJobActivity.listAll.size();
						for (int i = 0; i < len; i++) {
							if (jobs.getJobsId() == MyCollJobActivity.listAll.get(i).getJobsId()) {
								MyCollJobActivity.listAll.remove(i);
								break;
							}
						}
					} else {
						showShortToast(message);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_job_detail);
		BlueApplication.getIntense().addActivity(this);
		initView();
		load();

	}

	private void initView() {
		// Fills every @ViewInject field, so it must run before any of them is used.
		ViewUtils.inject(this);
		headTitle.setText(R.string.jobdetail);
		img_right.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		tv_coll.setOnClickListener(this);
		tv_job_comment.setOnClickListener(this);
		tvBus.setOnClickListener(this);
		rel_offine.setOnClickListener(this);
		img_right.setImageDrawable(getResources().getDrawable(R.drawable.share_ico));
		lin_jobLook.setVisibility(View.VISIBLE);
		// Needs BlueApplication.user to be set before this screen opens.
		userId = BlueApplication.user.getUserId();
		jobUser = Shared.getJobUser(getApplicationContext());
	}

	private void show() {
		if (jobs != null) {
			tv_jobName.setText(jobs.getJobName());
			jobType.setText("(" + jobs.getJobtype() + ")");
			tv_money.setText(jobs.getMoney());
			tv_city.setText(jobs.getJobCity());
			tv_jobtime.setText(jobs.getJobTime());
			tv_schooling.setText(jobs.getSchooling());
			if (!TextUtils.isEmpty(jobs.getSkill())) {
				// Skills are one string joined by underscores, so "Java_SQL" becomes two grid
				// cells, "Java" and "SQL".
				String[] skill = jobs.getSkill().split("_");
				SkillAdapter skillAdapter = new SkillAdapter(getApplicationContext(), skill);
				skillGridView.setAdapter(skillAdapter);
			}
			tv_company.setText(jobs.getRecruitUser().getCompany());
			// The people suffix is added, so a size of 50 shows as "50人".
			tv_companySize.setText(jobs.getRecruitUser().getSize() + "人");
			tv_email.setText(jobs.getRecruitUser().getEmail());
			tv_address.setText(jobs.getAddress());
			tv_welfare.setText(jobs.getWelfare());
			tv_jobdes.setText(jobs.getDescription());
			// Keeps only the first ten characters of the converted date; a shorter string throws
			// inside the handler's try.
			String time = ConvertDateUtils.newInstance().changeDate(jobs.getCreateDate().toString());
			tv_time.setText(time.substring(0, 10));
			// The label shows cancel when any collector's userId matches the current user. The
			// loop does not stop early, which is harmless because it only ever sets the same text.
			if (jobs.getCollJobList() != null && jobs.getCollJobList().size() > 0) {
				tv_coll.setText("收藏");
				int len = jobs.getCollJobList().size();
				for (int i = 0; i < len; i++) {
					if (userId == jobs.getCollJobList().get(i).getUserId()) {
						tv_coll.setText("取消");
					}
				}
			} else {
				tv_coll.setText("收藏");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh params object for every click, so no body fields carry over from an earlier
		// request.
		params = new RequestParams();
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_right:
			// Sharing needs the details on screen and a loaded job. It snapshots the scroll view,
			// encodes it as Base64 and sends it with the job id and type "recruit"; the reply
			// arrives as what 2.
			if (scrollview.getVisibility() == View.VISIBLE && jobs != null) {
				bitmap = SharesUtil.getIntentse().getBitmapByView(scrollview);
				if (bitmap != null) {
					loding = "dialog";
					loadView();
					String base64Img = Base64Img.getInstance().Bitmap2StrByBase64(bitmap);
					BasicUtils.getInstent().shareImage(base64Img, String.valueOf(jobs.getJobsId()), "recruit", handler);
				}
			}
			break;
		case R.id.tv_JD_coll:
			loding = "dialog";
			params.addBodyParameter("jobsId", String.valueOf(jobs.getJobsId()));
			params.addBodyParameter("userId", String.valueOf(userId));
			// The label text is the only record of collect state: the collect text sends a save
			// with the extra ids and the user name, and anything else sends a delete. Replies
			// arrive as 4 and 5.
			if (tv_coll.getText().toString().trim().equals("收藏")) {
				params.addBodyParameter("jobUserId", String.valueOf(jobUser.getJobUserId()));
				params.addBodyParameter("recruitUserId", String.valueOf(jobs.getRecruitUser().getRecruitId()));
				params.addBodyParameter("pushId", String.valueOf(jobs.getRecruitUser().getUser().getUserId()));
				params.addBodyParameter("userName", BlueApplication.user.getUserName());
				loadView();
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/collJobsController/save.do", params, handler, 4);
			} else {
				loadView();
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/collJobsController/delete.do", params, handler, 5);
			}
			break;
		case R.id.img_offine:
			load();
			break;
		case R.id.tv_JD_comment:
			// Chat needs a saved resume. It passes both users' phone numbers, names and pictures,
			// the resume's job name and the ids of both sides.
			if (Shared.getResume(getApplicationContext()) != null) {
				String userPic = "";
				// The current user's picture comes from the recruiter or job-seeker profile,
				// chosen by user type.
				if (BlueApplication.user.getUserType().equals("recruit")) {
					userPic = Shared.getRecruitUser(getApplicationContext()).getUserPic();
				} else {
					userPic = Shared.getJobUser(getApplicationContext()).getUserPic();
				}
				BasicUtils.getInstent().chat(getApplicationContext(), jobs.getRecruitUser().getUser().getPhoneNumber(), BlueApplication.user.getUserName(),
						jobs.getRecruitUser().getUser().getUserName(), BlueApplication.user.getPhoneNumber(), userPic, jobs.getRecruitUser().getUserPic(),
						Shared.getResume(getApplicationContext()).getJobName(),
						String.valueOf(Shared.getJobUser(getApplicationContext()).getJobUserId()), jobs.getRecruitUser().getCompany(),
						String.valueOf(jobs.getRecruitUser().getRecruitId()));
			} else {
				showShortToast("请先完善个人简历！");
			}
			break;
		case R.id.tv_JD_bus:
			// The route starts at the current GPS address and coordinates and ends at the job's
			// address and stored coordinates.
			bundle = new Bundle();
			bundle.putString("city", jobs.getJobCity());
			bundle.putString("start", GetGPS.address);
			bundle.putString("end", jobs.getAddress());
			bundle.putString("startLongitude", GetGPS.getIntesen().longitude);
			bundle.putString("startLatitude", GetGPS.getIntesen().latitude);
			bundle.putString("endLongitude", jobs.getLongitude());
			bundle.putString("endLatitude", jobs.getLatitude());
			startActivity(RouteActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	private void load() {
		// Both extras are required; if either is missing, no request is sent and the views stay as
		// laid out.
		String recruitId = getIntent().getStringExtra("recruitId");
		String jobName = getIntent().getStringExtra("jobName");
		if (recruitId != null && jobName != null) {
			loadView();
			params = new RequestParams();
			params.addBodyParameter("recruitId", recruitId);
			params.addBodyParameter("jobName", jobName);
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/jobController/findAskJob.do", params, handler, 1);
		}
	}

	/**
	 * Builds a list row for the collected-jobs screen from the loaded job, so that screen needs no
	 * refetch.
	 */
	private JobsModel getJobsModel() {
		return new JobsModel(jobs.getJobsId(), jobs.getJobName(), jobs.getMoney(), jobs.getJobCity(), jobs.getJobTime(), jobs.getSchooling(), jobs
				.getRecruitUser().getUser().getUserName(), jobs.getRecruitUser().getCompany(), jobs.getRecruitUser().getUserPic(), jobs.getAddress(),
				jobs.getLongitude(), jobs.getLatitude(), jobs.getLookNum());
	}

	protected void onDestroy() {
		// A view is reported only when the job and profile are loaded, a user is logged in, and
		// that user is not the poster.
		if (jobs != null && jobUser != null && BlueApplication.user != null) {
			if (BlueApplication.user.getUserId() != jobs.getRecruitUser().getUser().getUserId()) {
				BasicUtils.getInstent().look("recruit", new String[] { "jobUserId", "recruitUserId", "userId", "userName", "jobsId", "jobName" },
						String.valueOf(jobUser.getJobUserId()), String.valueOf(jobs.getRecruitUser().getRecruitId()),
						String.valueOf(jobs.getRecruitUser().getUser().getUserId()), BlueApplication.user.getUserName(), jobs.getJobsId(),
						jobs.getJobName());
			}
		}
		// Called before super.onDestroy so this activity is marked finishing while the base class
		// tears down.
		finish();
		super.onDestroy();
	};
}
