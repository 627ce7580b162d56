/*
 * Loads one job by id from the server, shows it, and runs the actions on that job. The userType
 * extra decides which of two action bars appears and whether show() fills the collect label or the
 * overdue label. Every request passes the handler a what code: 1 for load, 3 for the overdue
 * toggle, 4 to collect and 5 to uncollect, while case 2 handles share replies. Results are also
 * written into the static lists of MyCollJobActivity and MyRecruitJobActivity so those screens
 * reflect the change. When the screen is destroyed, it reports a view of the job if the viewer is
 * not the job's poster.
 */
package com.renravik.bluebase.activity.recruit.recreitjob;

import android.content.Intent;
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
import com.renravik.bluebase.activity.recruit.addjob.SendJobActivity;
import com.renravik.bluebase.activity.recruit.user.MyRecruitJobActivity;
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

public class RecruitDetailActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;

	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;

	// 加载出错时显示，点击重新加载
	@ViewInject(R.id.img_offine)
	private ImageView offine;

	@ViewInject(R.id.img_right)
	private ImageView imgright;

	@ViewInject(R.id.tv2_JD_JDname)
	TextView2 jobName;

	@ViewInject(R.id.tv2_JD_jobtype)
	private TextView2 jobType;

	@ViewInject(R.id.tv1_JD_JDmoney)
	private TextView1 jobmoney;

	@ViewInject(R.id.tv1_JD_JDworkyear)
	private TextView1 jobtime;

	@ViewInject(R.id.tv1_JD_JDschooling)
	private TextView1 schooling;

	@ViewInject(R.id.tv1_JD_JDcity)
	private TextView1 jobcity;

	@ViewInject(R.id.MGV_JD_skill)
	private MyGridView skillGridView;

	@ViewInject(R.id.tv1_JD_company)
	private TextView1 company;

	@ViewInject(R.id.tv1_JD_companySize)
	private TextView1 companySize;

	@ViewInject(R.id.tv1_JD_email)
	private TextView1 email;

	@ViewInject(R.id.tv1_JD_address)
	private TextView1 address;

	@ViewInject(R.id.tv1_JD_welfare)
	private TextView1 welfare;

	@ViewInject(R.id.tv1_JD_jobdes)
	private TextView1 jobdes;

	@ViewInject(R.id.tv1_JD_time)
	private TextView1 time;

	@ViewInject(R.id.tv_JD_comment)
	private TextView comment;

	@ViewInject(R.id.tv_JD_coll)
	private TextView coll;

	@ViewInject(R.id.tv1_JD_prove)
	private TextView1 prove;

	@ViewInject(R.id.tv_JD_updateJob)
	private TextView updateJob;

	@ViewInject(R.id.tv_JD_overdue)
	private TextView overdue;

	@ViewInject(R.id.sv_JD_jobdetail)
	private ScrollView scrollview;

	// userType为"resume"时显示的操作栏
	@ViewInject(R.id.Lin_JD_jobLook)
	private LinearLayout jobLook;

	// 职位Id
	private String jobsId;

	private int overdueType;

	// userType为其他值时显示的操作栏
	@ViewInject(R.id.Lin_JD_recruitLook)
	private LinearLayout recruitLook;

	@ViewInject(R.id.tv_JD_bus)
	private TextView tvBus;

	private JobUser jobUser = null;

	private Jobs jobs = null;

	private String userType;

	private int userId;

	private String type;

	/**
	 * Runs on the main thread for each reply; msg.obj carries either a status text or the response
	 * body.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Closes the loading view that loadView opened before the request.
			endView();
			message = msg.obj.toString();
			try
			{
				switch (msg.what)
				{
				case 1:
					// FAIL and ERROR both hide the content and both action bars; only ERROR shows
					// the offline image, whose tap calls load() again.
					if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR))
					{
						if (message.equals(Contest.ERROR))
							offine.setVisibility(View.VISIBLE);
						scrollview.setVisibility(View.GONE);
						jobLook.setVisibility(View.GONE);
						recruitLook.setVisibility(View.GONE);
					}
					else
					{
						scrollview.setVisibility(View.VISIBLE);
						offine.setVisibility(View.GONE);
						// Chooses the action bar before the body is parsed, so if parsing fails
						// the catch below leaves the page visible but unfilled.
						if (!TextUtils.isEmpty(userType))
						{
							if (userType.equals("resume"))
								jobLook.setVisibility(View.VISIBLE);
							else
								recruitLook.setVisibility(View.VISIBLE);
						}
						// On success the message is the job as JSON, read into a Jobs object
						// through the shared mapper.
						jobs = BlueApplication.mapper.readValue(message, Jobs.class);
						show();
					}
					break;
				case 2:
					if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR))
					{
						showShortToast(message);
					}
					else
					{
						SharesUtil.getIntentse().showShare(RecruitDetailActivity.this, "分享好的职位！", getString(R.string.app_name), message);
					}
					break;
				case 3:
					// overdueType was set in onClick just before the request, so on success the
					// label switches to the state that was sent: 0 shows noOverdue and 1 shows
					// isOverdue.
					if (message.equals("success"))
					{
						if (overdueType == 0)
							overdue.setText(R.string.noOverdue);
						else
							overdue.setText(R.string.isOverdue);
					}
					else
					{
						showShortToast(message);
					}
					break;
				case 4:// 收藏职位
					if (message.equals("success"))
					{
						coll.setText("取消");
						showShortToast("收藏成功！");
						// The job is appended to the collection list only if that list is already
						// loaded or this screen was opened from it with type "coll".
						if (MyCollJobActivity.listAll.size() > 0 || type.equals("coll"))
						{
							MyCollJobActivity.listAll.add(getJobsModel());
						}
					}
					else
					{
						showShortToast(message);
					}
					break;
				case 5:
					if (message.equals("success"))
					{
						coll.setText("收藏");
						showShortToast("取消成功！");
						int len = MyCollJobActivity.listAll.size();
						for (int i = 0; i < len; i++)
						{
							// Matches by jobsId and stops right after the removal, so the shift in
							// indexes caused by remove never affects the loop.
							if (jobs.getJobsId() == MyCollJobActivity.listAll.get(i).getJobsId())
							{
								MyCollJobActivity.listAll.remove(i);
								break;
							}
						}
					}
					else
					{
						showShortToast(message);
					}
					break;
				}
			}
			catch (Exception e)
			{
				// Any failure here, such as a parse error, is only printed, and the screen keeps
				// its current state.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// parentView is an inherited field; it is inflated here and then set as the content.
		parentView = getLayoutInflater().inflate(R.layout.activity_job_detail, null);
		setContentView(parentView);
		BlueApplication.getIntense().addActivity(this);
		initView();
		// load() depends on jobsId, which initView reads from the intent, so it must run after
		// initView.
		load();
	}

	private void initView()
	{
		ViewUtils.inject(this);
		headTitle.setText(R.string.jobdetail);
		imgright.setImageDrawable(getResources().getDrawable(R.drawable.share_ico));
		overdue.setOnClickListener(this);
		coll.setOnClickListener(this);
		updateJob.setOnClickListener(this);
		comment.setOnClickListener(this);
		imgright.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		offine.setOnClickListener(this);
		tvBus.setOnClickListener(this);

		// Assumes a logged-in user on BlueApplication; this id is compared with collectors in
		// show() and sent in collect requests.
		userId = BlueApplication.user.getUserId();
		jobsId = getIntent().getStringExtra("jobsId");
		userType = getIntent().getStringExtra("userType");
		type = getIntent().getStringExtra("type");
		// The stored job-seeker profile; its id is sent when collecting, chatting and recording a
		// view.
		jobUser = Shared.getJobUser(getApplicationContext());
	}

	private void show()
	{
		if (jobs != null)
		{
			jobName.setText(jobs.getJobName());
			jobType.setText("(" + jobs.getJobtype() + ")");
			jobmoney.setText(jobs.getMoney());
			jobcity.setText(jobs.getJobCity());
			jobtime.setText(jobs.getJobTime());
			schooling.setText(jobs.getSchooling());
			if (!TextUtils.isEmpty(jobs.getSkill()))
			{
				String[] skill = jobs.getSkill().split("_");
				SkillAdapter skillAdapter = new SkillAdapter(getApplicationContext(), skill);
				skillGridView.setAdapter(skillAdapter);
			}
			company.setText(jobs.getRecruitUser().getCompany());
			// Adds the 人 suffix unless the size already contains it, so "50" becomes "50人" and
			// "50人" is left as is.
			if (jobs.getRecruitUser().getSize().indexOf("人") == -1)
				companySize.setText(jobs.getRecruitUser().getSize() + "人");
			else
				companySize.setText(jobs.getRecruitUser().getSize());
			email.setText(jobs.getRecruitUser().getEmail());
			address.setText(jobs.getAddress());
			welfare.setText(jobs.getWelfare());
			jobdes.setText(jobs.getDescription());
			// Keeps only the first ten characters of the converted creation date.
			time.setText(ConvertDateUtils.newInstance().changeDate(jobs.getCreateDate().toString()).substring(0, 10));
			if (userType.equals("resume"))
			{
				// The label starts as collect and switches to cancel if any collector's userId
				// equals the current user's; the loop does not stop at the first match.
				if (jobs.getCollJobList() != null && jobs.getCollJobList().size() > 0)
				{
					coll.setText("收藏");
					int len = jobs.getCollJobList().size();
					for (int i = 0; i < len; i++)
					{
						if (userId == jobs.getCollJobList().get(i).getUserId())
							coll.setText("取消");
					}
				}
				else
				{
					coll.setText("收藏");
				}
			}
			else
			{
				// An overdue value of 1 shows the isOverdue label, and any other value shows
				// noOverdue.
				if (jobs.getOverdue() == 1)
					overdue.setText(R.string.isOverdue);
				else
					overdue.setText(R.string.noOverdue);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_JD_coll:// 收藏
			// loding and params are inherited fields; loding is set before loadView is called.
			loding = "dialog";
			params = new RequestParams();
			params.addBodyParameter("jobsId", String.valueOf(jobs.getJobsId()));
			params.addBodyParameter("userId", String.valueOf(userId));
			// The label text serves as the collected state: the collect text sends a save with
			// what 4, and anything else sends a delete with what 5.
			if (coll.getText().toString().trim().equals("收藏"))
			{
				params.addBodyParameter("jobUserId", String.valueOf(jobUser.getJobUserId()));
				params.addBodyParameter("recruitUserId", String.valueOf(jobs.getRecruitUser().getRecruitId()));
				params.addBodyParameter("pushId", String.valueOf(jobs.getRecruitUser().getUser().getUserId()));
				params.addBodyParameter("userName", BlueApplication.user.getUserName());
				loadView();
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/collJobsController/save.do", params, handler, 4);
			}
			else
			{
				loadView();
				// A delete sends only jobsId and userId; the save branch also adds the seeker,
				// recruiter, push target and user name.
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/collJobsController/delete.do", params, handler, 5);
			}
			break;
		case R.id.tv_JD_bus:
			bundle = new Bundle();
			// Plans a route from the current GPS position held in GetGPS's static fields to the
			// job's address and coordinates.
			bundle.putString("city", jobs.getJobCity());
			bundle.putString("start", GetGPS.address);
			bundle.putString("end", jobs.getAddress());
			bundle.putString("startLongitude", GetGPS.longitude);
			bundle.putString("startLatitude", GetGPS.latitude);
			bundle.putString("endLongitude", jobs.getLongitude());
			bundle.putString("endLatitude", jobs.getLatitude());
			startActivity(RouteActivity.class, bundle);
			break;
		case R.id.tv_JD_comment:
			// Chat is possible only with a saved resume, whose job name is passed along; the
			// current user's picture comes from the recruiter or seeker profile, based on user
			// type.
			if (Shared.getResume(getApplicationContext()) != null)
			{
				String userPic;
				if (BlueApplication.user.getUserType().equals("recruit"))
					userPic = Shared.getRecruitUser(getApplicationContext()).getUserPic();
				else
					userPic = Shared.getJobUser(getApplicationContext()).getUserPic();

				BasicUtils.getInstent().chat(
						getApplicationContext(),
						jobs.getRecruitUser().getUser().getPhoneNumber(),
						BlueApplication.user.getUserName(),
						jobs.getRecruitUser().getUser().getUserName(),
						BlueApplication.user.getPhoneNumber(),
						userPic,
						jobs.getRecruitUser().getUserPic(),
						Shared.getResume(getApplicationContext()).getJobName(),
						String.valueOf(Shared.getJobUser(getApplicationContext()).getJobUserId()),
						jobs.getRecruitUser().getCompany(),
						String.valueOf(jobs.getRecruitUser().getRecruitId()));
			}
			else
			{
				showShortToast("请先完善个人简历！");
			}
			break;
		case R.id.tv_JD_overdue:// 修改职位过期
			loding = "dialog";
			params = new RequestParams();
			params.addBodyParameter("jobsId", jobsId);
			// The new state is the opposite of what the label shows, and it is kept in overdueType
			// so that case 3 can update the label.
			if (overdue.getText().toString().equals(getString(R.string.isOverdue)))
			{
				overdueType = 0; // 未过期
				params.addBodyParameter("type", String.valueOf(overdueType));
			}
			else
			{
				overdueType = 1; // 已过期
				params.addBodyParameter("type", String.valueOf(overdueType));
			}
			loadView();
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/jobController/updateOverdue.do", params, handler, 3);
			break;
		case R.id.tv_JD_updateJob:// 去修改工作职位
			bundle = new Bundle();
			bundle.putSerializable("jobs", jobs);
			// The edit screen is opened with request code 1; onActivityResult checks only the
			// result code.
			startForResultActivity(SendJobActivity.class, bundle, 1);
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.img_right:// 右上角分享
			// Shares only a loaded and visible page: the scroll view is captured as a bitmap,
			// encoded to Base64 and sent with the handler, whose case 2 shows the share panel.
			if (scrollview.getVisibility() == View.VISIBLE && jobs != null)
			{
				bitmap = SharesUtil.getIntentse().getBitmapByView(scrollview);
				if (bitmap != null)
				{
					loding = "dialog";
					loadView();
					String base64Img = Base64Img.getInstance().Bitmap2StrByBase64(bitmap);
					BasicUtils.getInstent().shareImage(base64Img, String.valueOf(jobs.getJobsId()), "recruit", handler);
				}
			}
			break;
		case R.id.img_offine:
			load();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 1 brings back the edited Jobs; the screen is refreshed, and if the job is in
		// MyRecruitJobActivity.ListAll it is moved to the front with the new data, otherwise the
		// list is left unchanged.
		if (data != null && resultCode == 1)
		{
			jobs = (Jobs) data.getExtras().getSerializable("jobs");
			show();
			if (jobs != null)
			{
				int index = -1;
				int len = MyRecruitJobActivity.ListAll.size();
				for (int i = 0; i < len; i++)
				{
					if (jobs.getJobsId() == MyRecruitJobActivity.ListAll.get(i).getJobsId())
					{
						index = i;
						break;
					}
				}
				if (index != -1)
				{
					MyRecruitJobActivity.ListAll.remove(index);
					MyRecruitJobActivity.ListAll.add(0, getJobsModel());

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private JobsModel getJobsModel()
	{
		// Builds the summary row used by the list screens; it needs the job's recruiter and that
		// recruiter's user to be present.
		return new JobsModel(jobs.getJobsId(), jobs.getJobName(), jobs.getMoney(), jobs.getJobCity(), jobs.getJobTime(),
				jobs.getSchooling(), jobs.getRecruitUser().getUser().getUserName(), jobs.getRecruitUser().getCompany(), jobs.getRecruitUser()
						.getUserPic(), jobs.getAddress(), jobs.getLongitude(), jobs.getLatitude(), jobs.getLookNum());
	}

	/**
	 * 加载数据
	 */
	private void load()
	{
		// Without a jobsId nothing is requested and the screen stays empty.
		if (jobsId != null)
		{
			loadView();
			params = new RequestParams();
			params.addBodyParameter("jobsId", jobsId);
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/jobController/findJobsById.do", params, handler, 1);
		}
	}

	@Override
	protected void onDestroy()
	{
		// A view is recorded only when the job loaded, a seeker profile exists, a user is logged
		// in, and that user did not post the job.
		if (jobs != null && jobUser != null && BlueApplication.user != null)
		{
			if (BlueApplication.user.getUserId() != jobs.getRecruitUser().getUser().getUserId())
			{
				BasicUtils.getInstent().look(
						"recruit",
						new String[] { "jobUserId", "recruitUserId", "userId", "userName", "jobsId", "jobName" },
						String.valueOf(jobUser.getJobUserId()),
						String.valueOf(jobs.getRecruitUser().getRecruitId()),
						String.valueOf(jobs.getRecruitUser().getUser().getUserId()),
						BlueApplication.user.getUserName(),
						jobs.getJobsId(),
						jobs.getJobName());
			}
		}
		finish();
		super.onDestroy();
	}

}
