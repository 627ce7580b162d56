/*
 * Lets a recruiter fill in and submit a job posting, either a new one or, when a Jobs object
 * arrives in the extras, an edit of an existing one. Most fields are filled by child screens
 * opened for a result, and onActivityResult routes each reply by its result code rather than its
 * request code; a few are picked from in-place dialogs. onResume reloads the stored recruiter
 * profile, which submission requires. Submitting validates the fields in order and posts them. The
 * handler then parses the server's reply, hands the saved job back to the caller or prepends it to
 * the shared job list, and closes the screen.
 */
package com.renravik.bluebase.activity.recruit.addjob;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;
import com.renravik.activity.Map.LocationModeSourceActivity;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.business.BusinessActivity;
import com.renravik.bluebase.activity.recruit.recreitjob.RecruitDetailActivity;
import com.renravik.bluebase.activity.recruit.user.BasicActivity;
import com.renravik.bluebase.activity.recruit.user.MyRecruitJobActivity;
import com.renravik.bluebase.activity.recruit.user.UpdateRecruitUserActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.Jobs;
import com.renravik.entity.Jobsort;
import com.renravik.entity.RecruitUser;
import com.renravik.model.JobsModel;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView1;
import com.renravik.view.TextView2;

@SuppressLint("HandlerLeak")
public class SendJobActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.tv_head_right)
	private TextView headRight;
	@ViewInject(R.id.lin_sendjob_updateUser)
	private LinearLayout lin_updateUser;
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;

	@ViewInject(R.id.rel_sendjob_business)
	private RelativeLayout rel_business;
	@ViewInject(R.id.rel_sendjob_jobname)
	private RelativeLayout rel_jobName;
	@ViewInject(R.id.rel_sendjob_technology)
	private RelativeLayout rel_technology;
	@ViewInject(R.id.rel_sendjob_schooling)
	private RelativeLayout rel_schooling;
	@ViewInject(R.id.rel_sendjob_jobask)
	private RelativeLayout rel_jobask;
	@ViewInject(R.id.rel_sendjob_money)
	private RelativeLayout rel_money;
	@ViewInject(R.id.rel_sendjob_jobtype)
	private RelativeLayout rel_jobtype;
	@ViewInject(R.id.rel_sendjob_city)
	private RelativeLayout rel_city;
	@ViewInject(R.id.rel_sendjob_address)
	private RelativeLayout rel_address;

	@ViewInject(R.id.tv_sendjob_userName)
	private TextView2 tv_userName;
	@ViewInject(R.id.tv_sendjob_company)
	private TextView1 tv_company;
	@ViewInject(R.id.tv_sendjob_size)
	private TextView1 tv_size;
	@ViewInject(R.id.tv_sendjob_email)
	private TextView1 tv_email;

	@ViewInject(R.id.tv_sendjob_business)
	private TextView1 tv_business;
	@ViewInject(R.id.tv_sendjob_jobname)
	private TextView1 tv_job;
	@ViewInject(R.id.tv_sendjob_technology)
	private TextView1 tv_technology;
	@ViewInject(R.id.tv_sendjob_schooling)
	private TextView1 tv_schooling;
	@ViewInject(R.id.tv_sendjob_jobask)
	private TextView1 tv_jobask;
	@ViewInject(R.id.tv_sendjob_money)
	private TextView1 tv_money;
	@ViewInject(R.id.tv_sendjob_jobtype)
	private TextView1 tv_jobtype;
	@ViewInject(R.id.tv_sendjob_city)
	private TextView1 tv_city;
	@ViewInject(R.id.tv_sendjob_address)
	private TextView1 tv_address;

	@ViewInject(R.id.et_sendjob_jobdes)
	private TextView1 et_jobdes;
	@ViewInject(R.id.et_sendjob_welfare)
	private EditText et_welfare;

	@ViewInject(R.id.img_sendjob_jobusePic)
	private RoundImageView img_userPic;

	/**
	 * Coordinates of the office address, kept as strings: seeded from the edited job, replaced by
	 * the map picker's reply under result code 5, and posted unchanged with the form.
	 */
	private String latitude;
	private String longitude;

	private Intent intent;

	// 职位信息实体类
	private Jobs jobs;
	// 用户信息实体类
	private RecruitUser recruitUser = null;
	// 行业类别
	private Jobsort jobsort = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The inflated layout is kept in parentView because onClick passes it to getDialog for the
		// in-place pickers.
		parentView = getLayoutInflater().inflate(R.layout.send_job, null);
		setContentView(parentView);
		BlueApplication.getIntense().addActivity(this);
		initView();

		loding = "dialog";
	}

	private void initView()
	{
		// Injection must run first: every @ViewInject field stays null until it fills them, and
		// all the listener calls below use them.
		ViewUtils.inject(this);

		et_jobdes.setOnClickListener(this);
		headRight.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		lin_updateUser.setOnClickListener(this);

		rel_business.setOnClickListener(this);
		rel_jobName.setOnClickListener(this);
		rel_technology.setOnClickListener(this);
		rel_schooling.setOnClickListener(this);
		rel_jobask.setOnClickListener(this);
		rel_money.setOnClickListener(this);
		rel_jobtype.setOnClickListener(this);
		rel_city.setOnClickListener(this);
		rel_address.setOnClickListener(this);
		et_jobdes.setOnClickListener(this);
		et_welfare.setTypeface(BlueApplication.typeFace1);

		// A "jobs" extra switches the screen into edit mode. The fields are prefilled, and jobs
		// stays non-null, which later adds jobsId to the request and changes how the handler
		// treats the reply.
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			jobs = (Jobs) bundle.getSerializable("jobs");
			if (jobs != null)
			{
				// jobsort is seeded here so an edit can be submitted without picking the industry
				// again.
				jobsort = jobs.getJobsort();
				tv_business.setText(jobs.getJobsort().getName());
				tv_job.setText(jobs.getJobName());
				tv_technology.setText(jobs.getSkill());
				tv_schooling.setText(jobs.getSchooling());
				tv_jobask.setText(jobs.getJobTime());
				tv_money.setText(jobs.getMoney());
				tv_jobtype.setText(jobs.getJobtype());
				tv_city.setText(jobs.getJobCity());
				tv_address.setText(jobs.getAddress());

				et_welfare.setText(jobs.getWelfare());
				et_jobdes.setText(jobs.getDescription());

				longitude = jobs.getLongitude();
				latitude = jobs.getLatitude();
			}
		}
		headTitle.setText(R.string.send_job_head);
		headRight.setText(R.string.send);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Job type, education, experience and salary are chosen through getDialog, each call
		// passing its own key and the view that receives the choice.
		case R.id.rel_sendjob_jobtype:// 任职类型
			getDialog(parentView, tv_jobtype, "addjobtype", handler, 4);
			break;
		case R.id.rel_sendjob_city:// 工作地区
			bundle = new Bundle();
			bundle.putString("type", "recruit");
			// SetCityActivity answers with result code 4 only when it is given type "recruit",
			// which is why that type is sent.
			startForResultActivity(SetCityActivity.class, bundle, 4);
			break;
		case R.id.img_back:// 后退
			dialog();
			break;

		case R.id.tv_head_right:// 提交
			// recruitUser is reloaded in onResume, so it is null only while no recruiter profile
			// is stored.
			if (recruitUser == null)
			{
				showShortToast("请先完善个人资料！");
				break;
			}
			String business = tv_business.getText().toString().trim();// 行业方向
			String jobName = tv_job.getText().toString().trim();// 职位名
			String technology = tv_technology.getText().toString().trim();// 技能
			String schooling = tv_schooling.getText().toString().trim();// 学历
			String jobAsk = tv_jobask.getText().toString().trim();// 工作经验
			String moneyAsk = tv_money.getText().toString().trim();// 薪资范围
			String city = tv_city.getText().toString().trim();// 工作地点
			String address = tv_address.getText().toString().trim();// 办公地址
			String welfare = et_welfare.getText().toString().trim();// 公司福利
			String jobdes = et_jobdes.getText().toString().trim();// 职位描述
			String jobtype = tv_jobtype.getText().toString().trim();// 任职类型

			// Checks run in form order and stop at the first empty field, so one tap shows one
			// toast; for example, with both skill and city empty, only the skill message appears.
			if (TextUtils.isEmpty(business))
			{
				showShortToast("请选择行业/方向！");
				break;
			} else if (TextUtils.isEmpty(jobName))
			{
				showShortToast("请填写招聘职位！");
				break;
			} else if (TextUtils.isEmpty(technology))
			{
				showShortToast("请选择技能！");
				break;
			} else if (TextUtils.isEmpty(schooling))
			{
				showShortToast("请选择要求的学历！");
				break;
			} else if (TextUtils.isEmpty(jobAsk))
			{
				showShortToast("请选择工作经验！");
				break;
			} else if (TextUtils.isEmpty(moneyAsk))
			{
				showShortToast("请选择薪资范围！");
				break;
			} else if (TextUtils.isEmpty(city))
			{
				showShortToast("请选择工作地点！");
				break;
			} else if (TextUtils.isEmpty(address))
			{
				showShortToast("请选择办公地址！");
				break;
			} else if (TextUtils.isEmpty(welfare))
			{
				showShortToast("请输入公司福利！");
				break;
			} else if (TextUtils.isEmpty(jobdes))
			{
				showShortToast("请输入职位描述！");
				break;
			} else if (TextUtils.isEmpty(jobtype))
			{
				showShortToast("请输入任职类型！");
				break;
			} else
			{
				params = new RequestParams();
				// With no logged-in user, nothing is sent and no message is shown.
				if (BlueApplication.user != null)
				{
					// jobsId is sent only when editing; without it the request describes a new
					// job.
					if (jobs != null)
						params.addBodyParameter("jobsId",
								String.valueOf(jobs.getJobsId()));// 职位id
					params.addBodyParameter("recruitId",
							String.valueOf(recruitUser.getRecruitId()));// 发布招聘信息的商家的id号
					// jobsort is current here. Changing the industry clears the required skill
					// field, so the skill must be picked again, and opening that picker copies the
					// new Jobsort from tv_business's tag into jobsort.
					params.addBodyParameter("business",
							String.valueOf(jobsort.getJobsort_id()));// 行业方向id
					params.addBodyParameter("businessName", business);// 行业方向
					params.addBodyParameter("jobName", jobName);// 职位名
					params.addBodyParameter("skill", technology);// 技能
					params.addBodyParameter("schooling", schooling);// 学历
					params.addBodyParameter("jobTime", jobAsk);// 工作经验
					params.addBodyParameter("money", moneyAsk);// 薪资范围
					params.addBodyParameter("jobtype", jobtype);// 职位类型
					params.addBodyParameter("jobCity", city);// 工作城市
					params.addBodyParameter("address", address);// 办公地址
					params.addBodyParameter("longitude", longitude);// 经度
					params.addBodyParameter("latitude", latitude);// 纬度
					params.addBodyParameter("welfare", welfare);// 福利
					params.addBodyParameter("describe", jobdes);// 职位描述

					// loadView shows progress until the handler calls endView; the 1 passed to
					// postMonth is the message code the handler's submit branch matches.
					loadView();
					ClientHttp
							.getInstance()
							.postMonth(
									"http://203.0.113.10:8080/BlueBaseServer/jobController/save.do",
									params, handler, 1);
				}
			}
			break;
		case R.id.picker_yes:// 确定
			mPopuwindow.dismiss();
			break;
		case R.id.lin_sendjob_updateUser:// 修改用户信息
			startActivity(UpdateRecruitUserActivity.class, null);
			break;
		case R.id.rel_sendjob_business:// 行业/方向
			// BusinessActivity is expected to reply with result code 1 and a Jobsort, which
			// onActivityResult stores as tv_business's tag.
			startForResultActivity(BusinessActivity.class, null, 1);
			break;
		case R.id.rel_sendjob_jobname:// 职位
			intent = new Intent(this, BasicActivity.class);
			intent.putExtra("type", "jobName");
			// The current text is passed so BasicActivity can show it for editing; the answer
			// comes back under result code 2.
			intent.putExtra("data", tv_job.getText().toString().trim());
			startActivityForResult(intent, 2);
			break;
		case R.id.rel_sendjob_technology:// 技能
			String businessName = tv_business.getText().toString().trim();
			if (TextUtils.isEmpty(businessName))
			{
				showShortToast("请先选择行业方向!");
				break;
			} else
			{
				if (jobs != null)
					jobsort = jobs.getJobsort();
				// The tag is set only when an industry was picked on this screen, so it overrides
				// the edited job's own sort.
				if (tv_business.getTag() != null)
					jobsort = (Jobsort) tv_business.getTag();
				bundle = new Bundle();
				bundle.putString("skill", tv_technology.getText().toString()
						.trim());
				bundle.putSerializable("jobSort", jobsort);
				startForResultActivity(SetLabelActivity.class, bundle, 3);
			}
			break;
		case R.id.rel_sendjob_schooling:// 学历
			getDialog(parentView, tv_schooling, "addschooling", handler, 4);
			break;
		case R.id.rel_sendjob_jobask:// 工作经验
			getDialog(parentView, tv_jobask, "addjobTime", handler, 4);
			break;
		case R.id.rel_sendjob_money:// 薪资
			getDialog(parentView, tv_money, "addmoney", handler, 4);
			break;
		case R.id.rel_sendjob_address:// 办公地址
			bundle = new Bundle();
			bundle.putString("type", "yes");
			// The map picker is expected to reply with result code 5, carrying the address,
			// longitude and latitude.
			startForResultActivity(LocationModeSourceActivity.class, bundle, 5);
			break;
		case R.id.et_sendjob_jobdes:// 职位描述
			bundle = new Bundle();
			bundle.putString("type", "recruit");
			bundle.putString("jobdes", et_jobdes.getText().toString());
			// The current description is passed for editing, and the new text returns under result
			// code 6.
			startForResultActivity(JobDesActivity.class, bundle, 6);
			break;
		default:
			break;
		}
	}

	// 初始化职位信息所需要的信息
	private JobsModel getJobsModel()
	{
		// Needs jobs with a recruit user and that user's user object set; the handler's add branch
		// sets the recruit user just before calling this.
		return new JobsModel(jobs.getJobsId(), jobs.getJobName(),
				jobs.getMoney(), jobs.getJobCity(), jobs.getJobTime(),
				jobs.getSchooling(), jobs.getRecruitUser().getUser()
						.getUserName(), jobs.getRecruitUser().getCompany(),
				jobs.getRecruitUser().getUserPic(), jobs.getAddress(),
				jobs.getLongitude(), jobs.getLatitude(), jobs.getLookNum());
	}

	// 获取返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Null data, as when a child screen closes without a reply, leaves every field unchanged.
		// Replies are matched on resultCode and requestCode is ignored, so each child screen must
		// return the code listed below.
		if (data != null)
		{
			Jobsort jobSort;
			switch (resultCode)
			{
			case 1:// 设置行业方向
				jobSort = (Jobsort) data.getExtras().getSerializable("jobSort");
				tv_business.setText(jobSort.getName());
				tv_business.setTag(jobSort);
				// Clearing the skill forces a new pick, because skills are chosen per industry
				// through the Jobsort passed to SetLabelActivity.
				tv_technology.setText(null);
				break;
			case 2:// 设置职位
				tv_job.setText(data.getStringExtra("data"));
				break;
			case 3:// 设置职位技能
				tv_technology.setText(data.getStringExtra("LabelName"));
				break;
			case 4:// 设置工作城市
				tv_city.setText(data.getStringExtra("city"));
				break;
			case 5:// 设置办公地址
				longitude = data.getStringExtra("longitude");
				latitude = data.getStringExtra("latitude");
				tv_address.setText(data.getStringExtra("address"));
				break;
			case 6:// 职位描述内容
				et_jobdes.setText(data.getStringExtra("jobdes"));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume()
	{
		// Reloaded on every resume, so changes made in UpdateRecruitUserActivity show when the
		// user returns here.
		recruitUser = Shared.getRecruitUser(getApplicationContext());
		if (recruitUser != null)
		{
			// This assumes a logged-in user whenever a recruiter profile is stored.
			tv_userName.setText(BlueApplication.user.getUserName());
			tv_company.setText(recruitUser.getCompany());
			// The company size gets a unit suffix: a size of 50 shows as "50人".
			tv_size.setText(recruitUser.getSize() + "人");
			tv_email.setText(recruitUser.getEmail());
			if (!TextUtils.isEmpty(recruitUser.getUserPic()))
				BlueApplication.imageLoader.displayImage(recruitUser
						.getUserPic(), new ImageViewAware(img_userPic),
						BlueApplication.options);
		} else
			showShortToast("请先完善个人资料！");
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through the same confirmation as the header's back button instead of closing
		// at once.
		dialog();
	}

	private void dialog()
	{
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set after show() so that the content the dialog installs when first
		// shown does not replace it.
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.dialog);
		TextView close = (TextView) win.findViewById(R.id.tv_dialog_no);
		TextView makesure = (TextView) win.findViewById(R.id.tv_dialog_ok);
		TextView content = (TextView) win.findViewById(R.id.tv_dialog_content);
		content.setText("确定放弃编辑吗！");
		close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		makesure.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				finish();
			}
		});
	}

	// 接受服务器返回值，并且根据返回值进行相应的操作
	private Handler handler = new Handler()
	{
		// Receives the reply to the submit request. The value passed to postMonth comes back as
		// msg.what, and only 1 is handled.
		public void handleMessage(Message msg)
		{
			// endView runs before any branch, so progress closes on a failure reply, on success
			// and when parsing throws.
			message = msg.obj.toString();
			endView();
			try
			{
				switch (msg.what)
				{
				case 1:// 提交到服务器
					// FAIL and ERROR replies are shown as they are and keep the form open for
					// another attempt.
					if (message.equals(Contest.FAIL)
							|| message.equals(Contest.ERROR))
						showShortToast(message);
					else
					{
						// 当jobs不为空的时候，则是修改
						if (jobs != null)
						{
							// In an edit, the reply is parsed into a Jobs, given the current
							// recruiter and the displayed industry name, and returned to the
							// caller under result code 1.
							jobs = BlueApplication.mapper.readValue(message,
									Jobs.class);
							jobs.setRecruitUser(recruitUser);
							jobs.getJobsort().setName(
									tv_business.getText().toString());
							Intent intent = new Intent(SendJobActivity.this,
									RecruitDetailActivity.class);
							bundle = new Bundle();
							bundle.putSerializable("jobs", jobs);
							intent.putExtras(bundle);
							setResult(1, intent);
						} else
						// 当jobs为空的时候，则是添加
						{
							// In an add, the new job is prepended to MyRecruitJobActivity.ListAll
							// only if that list already has items and a recruiter profile is
							// stored; otherwise the list is left as it is.
							MobclickAgent.onEvent(getApplicationContext(), "2");
							if (MyRecruitJobActivity.ListAll.size() > 0)
							{
								RecruitUser rUser = Shared
										.getRecruitUser(getApplicationContext());
								if (rUser != null)
								{
									jobs = BlueApplication.mapper.readValue(
											message, Jobs.class);
									jobs.setRecruitUser(rUser);
									MyRecruitJobActivity.ListAll.add(0,
											getJobsModel());
								}
							}
						}
						// finish is reached only if parsing succeeded; an exception skips it and
						// leaves the form open.
						finish();
					}
					break;
				default:
					break;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		};
	};
}
