/*
 * Screen where a job seeker fills in a resume and sends it to the server. onResume reloads the
 * saved job user, fills the profile header and, when no resume was passed in, posts a create
 * request; the handler (what 1) parses the reply into resume. Clicks open picker screens or choice
 * dialogs, and onActivityResult routes each reply by resultCode into a text view or into the
 * position and education lists behind the two adapters. Send checks every field, posts an update
 * (what 2), and on success the handler stores the resume locally and finishes. Leaving asks for
 * confirmation first.
 */
package com.renravik.bluebase.activity.lookjob.resume;

import android.app.AlertDialog;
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

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.business.BusinessActivity;
import com.renravik.bluebase.activity.lookjob.user.UpdateJobUserActivity;
import com.renravik.bluebase.activity.recruit.addjob.JobDesActivity;
import com.renravik.bluebase.activity.recruit.addjob.SetCityActivity;
import com.renravik.bluebase.activity.recruit.addjob.SetLabelActivity;
import com.renravik.bluebase.activity.recruit.user.BasicActivity;
import com.renravik.bluebase.adapter.addresume.EducationAdapter;
import com.renravik.bluebase.adapter.addresume.JobPositionAdapter;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.Education;
import com.renravik.entity.JobPosition;
import com.renravik.entity.JobUser;
import com.renravik.entity.Jobsort;
import com.renravik.entity.Resume;
import com.renravik.view.CustomListView;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView1;
import com.renravik.view.TextView2;

import java.util.ArrayList;
import java.util.List;

public class AddResumeActivity extends BaseActivity implements View.OnClickListener {

	
	//用户基本信息的控件
	@ViewInject(R.id.RIV_addRes_jobusePic) private RoundImageView resimguserPic;
	@ViewInject(R.id.tv2_addRes_userName) private TextView2 resuserName;
	@ViewInject(R.id.tv1_addRes_sex)private TextView1 resuserSex;
	@ViewInject(R.id.tv1_addRes_birthday) private TextView1 resbirthday;
	@ViewInject(R.id.tv1_addRes_address) private TextView1 resaddress;
	@ViewInject(R.id.LL_addRes_updateUser)	private LinearLayout llresupdateUser ;//更新用户资料布局;
	@ViewInject(R.id.LL_addRes_addJobtime)	private LinearLayout llresaddJobtime ;//添加工作岗位布局;
	@ViewInject(R.id.LL_addRes_addschool)	private LinearLayout llresaddschool ;//添加教育经历布局;
	//简历基本信息的控件
	@ViewInject(R.id.tv_head_title)	private TextView headTitle ;//标题;	
	@ViewInject(R.id.tv_head_right)private TextView headRight ;	//发送按钮;
	@ViewInject(R.id.img_back)	  private LinearLayout imgBack ;	  //返回
	@ViewInject(R.id.RL_addRes_business)	private RelativeLayout rlresbusiness ;//选择行业方向布局;
	@ViewInject(R.id.tv1_addRes_business)	private TextView1 resbusiness ;      //选择行业方向显示的文字;
	@ViewInject(R.id.RL_addRes_jobname)private RelativeLayout rlresjobname;	//选择职位名称布局;
	@ViewInject(R.id.tv1_addRes_jobname)private TextView1 resjobName;		//职位名称输入框;
	@ViewInject(R.id.RL_addRes_technology)private RelativeLayout rlrestechnology;	//选择技能标签布局;
	@ViewInject(R.id.tv1_addRes_technology) private TextView1 restechonlogy;	//选择技能标签text;
	@ViewInject(R.id.RL_addRes_jobTime)private RelativeLayout rlresjobTime;	//选择工作经验布局;
	@ViewInject(R.id.tv1_addRes_jobTime) private TextView1 resjobTime;		//工作经验text;
	@ViewInject(R.id.RL_addRes_schooling)private RelativeLayout rlresschooling;	//选择学历布局;
	@ViewInject(R.id.tv1_addRes_schooling)private TextView1 resschooling;	//学历text;
	@ViewInject(R.id.RL_addRes_money)	private RelativeLayout rlresmoney;	//选择期望薪资布局;
	@ViewInject(R.id.tv1_addRes_money) private TextView1 resmoney;			//期望薪资text;
	@ViewInject(R.id.tv1_addRes_assess)private TextView1 resassess;		//自我评价text;
	@ViewInject(R.id.lv_addRes_position)private CustomListView resposition;	//工作岗位listview;
	@ViewInject(R.id.lv_addRes_education)private CustomListView reseducation;	//教育经历listview;
	@ViewInject(R.id.rel_sendjob_jobtype) private RelativeLayout rel_jobtype;
	@ViewInject(R.id.tv_sendjob_jobtype) private TextView1 tv_jobtype;//任职类型
	@ViewInject(R.id.rel_sendjob_city) private RelativeLayout rel_city;
	@ViewInject(R.id.tv_sendjob_city) private TextView1 tv_city; //求职地

	/**
	 * Starts as an empty object, so initView, which runs in onCreate, hands the adapters this
	 * object's id. onResume then replaces it with the saved user, which may be null, and the null
	 * checks in onClick depend on that.
	 */
	private JobUser jobUser=new JobUser();  //用户对象
	private JobPositionAdapter  positionAdapter=null;				//工作岗位Adapter
	private EducationAdapter educationAdapter=null;					//教育经历adapter
	/**
	 * When editing, initView replaces both lists with the passed resume's lists before building
	 * the adapters. Results then add and remove items in place, so notifyDataSetChanged shows the
	 * changes.
	 */
	private List<JobPosition> listPosition=new ArrayList<JobPosition>();	//工作岗位存储列表
	private List<Education> listEducatiion=new ArrayList<Education>();		//教育经历存储列表
	
	public Resume resume=null;				//简历对象
	private Jobsort jobsort=null;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so a
	 * newer instance's reference is not wiped.
	 */
	public static AddResumeActivity activity;
	private Intent intent ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		parentView=getLayoutInflater().inflate(R.layout.add_resume, null);
		setContentView(parentView);
		BlueApplication.getIntense().addActivity(this);
		initView();
		loding = "dialog";
		activity=this;
	}
	private void initView() {
		ViewUtils.inject(this);
		headTitle.setText(R.string.job_perfect);
		headRight.setText(R.string.send);
		headRight.setOnClickListener(this);
		imgBack.setOnClickListener(this);

		resassess.setOnClickListener(this);
		rlresbusiness.setOnClickListener(this);
		rlresjobname.setOnClickListener(this);
		rlrestechnology.setOnClickListener(this);
		rlresjobTime.setOnClickListener(this);
		rlresschooling.setOnClickListener(this);
		rlresmoney.setOnClickListener(this);
		rel_jobtype.setOnClickListener(this);
		rel_city.setOnClickListener(this);
		//引导用户布局
		llresupdateUser.setOnClickListener(this);
		llresaddJobtime.setOnClickListener(this);
		llresaddschool.setOnClickListener(this);
		// bundle is an inherited field, and onClick reuses it for every screen it starts.
		bundle=getIntent().getExtras();
		if(bundle !=null){  //编辑状态
			resume=(Resume)bundle.getSerializable("resume");//获得传递值
			if(resume!=null){
				// Keeping the passed resume's job sort means a send without re-picking the
				// industry still has an id to post.
				jobsort=resume.getJobsort();
				resbusiness.setText(resume.getJobsort().getName());
				resjobName.setText(resume.getJobName());
				restechonlogy.setText(resume.getSkill());
				resjobTime.setText(resume.getJobTime());
				resschooling.setText(resume.getSchooling());
				resmoney.setText(resume.getMoney());
				resassess.setText(resume.getDes());
				tv_jobtype.setText(resume.getJobtype());
				tv_city.setText(resume.getCity());
				listPosition = resume.getPositionList();
				listEducatiion = resume.getEducationList();
			}

		}
		// Built after the lists may have been replaced, so each adapter binds to the same list
		// object that onActivityResult later changes.
		positionAdapter=new JobPositionAdapter(getApplicationContext(),listPosition,jobUser.getJobUserId(),"update");
		resposition.setAdapter(positionAdapter);
		// The list height is recomputed here and after every later change to the list.
		setListViewHeight(resposition);
		
		educationAdapter = new EducationAdapter(getApplicationContext(),listEducatiion,jobUser.getJobUserId(),"update");
		reseducation.setAdapter(educationAdapter);
		setListViewHeight(reseducation);
		
		
	}
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//添加头像和基本信息
		case R.id.LL_addRes_updateUser: //去更新用户资料页面
			startActivity(UpdateJobUserActivity.class,null);//添加用户信息;
			break;
			//选择行业方向
			case R.id.RL_addRes_business:
				// Request codes are passed, but onActivityResult switches on the resultCode each
				// child screen returns.
				startForResultActivity(BusinessActivity.class, null, 1);
				break;
			//职位名称
			case R.id.RL_addRes_jobname:
				intent = new Intent(this,BasicActivity.class);
				intent.putExtra("type", "resume_jobName");
				intent.putExtra("data", resjobName.getText().toString().trim());
				startActivityForResult(intent, 2);
				break;
			//技能；技能选择依赖已选的行业方向
			case R.id.RL_addRes_technology:
				String name = resbusiness.getText().toString().trim();
				if(!TextUtils.isEmpty(name)){
					// The tag that an industry result stores overrides the resume's job sort, so
					// the label screen always gets the most recently picked industry.
					if(resume!=null) jobsort =resume.getJobsort();
					if(resbusiness.getTag()!=null) jobsort=(Jobsort)resbusiness.getTag();
					bundle = new Bundle();
					bundle.putSerializable("jobSort", jobsort);
					bundle.putString("skill", restechonlogy.getText().toString().trim());
					startForResultActivity(SetLabelActivity.class, bundle, 3);
				}else{
					showShortToast("请先选择行业方向!");
				}
				break;
			case R.id.LL_addRes_addJobtime:	//添加工作岗位
				if(jobUser==null){//用户基本信息为空必须先完善用户资料;
					showShortToast("请先完善个人资料！");
				}else{
					// While the create request has not yet produced a resume, this tap does
					// nothing and shows no message.
					if(resume!=null){
						bundle=new Bundle();
						bundle.putInt("resumeId", resume.getResumeId());
						bundle.putString("jobUserId",String.valueOf(jobUser.getJobUserId()));
						startForResultActivity(AddJobaskActivity.class, bundle, 4);
					}
				}
				break;
			case R.id.LL_addRes_addschool:	//添加教育经历
				if(jobUser==null){//用户基本信息为空必须先完善用户资料;
					showShortToast("请先完善个人资料！");	
				}else{
					if(resume!=null){
						bundle=new Bundle();
						bundle.putInt("resumeId", resume.getResumeId());
						bundle.putString("jobUserId",String.valueOf(jobUser.getJobUserId()));
						startForResultActivity(AddSchoolingActivity.class, bundle, 6);
					}
				}
				break;
			
			case R.id.RL_addRes_jobTime:
				// The four choice dialogs share parentView, the handler and 4; only the target
				// text view and the key string differ.
				getDialog(parentView,resjobTime,"addjobTime",handler,4);//选择工作经验
				break;
			case R.id.RL_addRes_schooling :  //学历
				getDialog(parentView,resschooling,"addschooling",handler,4);
				break;
			case R.id.RL_addRes_money://期望薪资;
				getDialog(parentView,resmoney,"addmoney",handler,4);
				break;
			case R.id.rel_sendjob_jobtype:
				getDialog(parentView,tv_jobtype,"addjobtype",handler,4);
				break;
			case R.id.rel_sendjob_city:
				bundle = new Bundle();
				bundle.putString("type", "resume");
				// The city screen must reply with resultCode 0 and a "city" extra for the value to
				// show.
				startForResultActivity(SetCityActivity.class, bundle, 0);
				break;
			case R.id.tv1_addRes_assess://自我评价;
				bundle = new Bundle();
				bundle.putString("type", "resume");
				bundle.putString("jobdes", resassess.getText().toString());
				startForResultActivity(JobDesActivity.class, bundle, 8);
				break;
			case R.id.img_back:
				dialog();
				break;
			case R.id.tv_head_right:
				// Checks run in a fixed order, and the first empty field shows its toast and stops
				// the send. At least one education entry is required; work positions are optional.
				if(jobUser==null){  
					showShortToast("请先完善个人资料");//没有填写用户基本信息的提示;
					return;
				}
				String business = resbusiness.getText().toString().trim();  ///行业方向不能为空;
				String jobName = resjobName.getText().toString().trim();  //职位名称不能为空;
				String skill = restechonlogy.getText().toString().trim();  //所会技能不能为空;
				String jobTime = resjobTime.getText().toString().trim(); 
				String schooling = resschooling.getText().toString().trim();
				String money = resmoney.getText().toString().trim();
				String des = resassess.getText().toString().trim();
				String jobtype = tv_jobtype.getText().toString().trim();
				String city = tv_city.getText().toString().trim();
				if(TextUtils.isEmpty(business)){
					showShortToast("请选择行业方向！");
					return;
				}if(TextUtils.isEmpty(jobName)){
					showShortToast("请输入职位名称！");
					return;
				}if(TextUtils.isEmpty(skill)){
					showShortToast("请选择技能！");
					return;
				}if(TextUtils.isEmpty(jobTime)){
					showShortToast("请选择工作经验！");
					return;
				}if(TextUtils.isEmpty(schooling)){
					showShortToast("请选择学历！");
					return;
				}if(TextUtils.isEmpty(money)){
					showShortToast("请选择薪资范围！");
					return;
				}if(TextUtils.isEmpty(des)){
					showShortToast("请输入自我评价！");
					return;
				}if(listEducatiion.size() == 0){
					showShortToast("请添加教育经历！");
					return;
				}if(TextUtils.isEmpty(jobtype)){	//任职类型
					showShortToast("请输入任职类型！");
					return;
				}if(TextUtils.isEmpty(city)){	//求职地
					showShortToast("请输入求职地！");
					return;
				}else{
					// resume is still null if the create request failed or has not returned, so
					// nothing is sent.
					if(jobUser==null || resume==null) return;
					params=new RequestParams();
					params.addBodyParameter("resumeId", String.valueOf(resume.getResumeId()));
					params.addBodyParameter("jobUserId",String.valueOf(jobUser.getJobUserId()));
					// The id comes from jobsort, not from the industry tag directly. Picking a new
					// industry clears the skill text, and skill is required, so the user must
					// reopen the skill screen, which copies the tag into jobsort before this
					// point.
					params.addBodyParameter("business", String.valueOf(jobsort.getJobsort_id()));
					params.addBodyParameter("businessName",business);
					params.addBodyParameter("jobName", jobName);
					params.addBodyParameter("skill", skill);
					params.addBodyParameter("jobTime", jobTime);
					params.addBodyParameter("schooling",schooling);
					params.addBodyParameter("money", money);
					params.addBodyParameter("jobtype",jobtype);
					params.addBodyParameter("city", city);
					params.addBodyParameter("des", des);
					// Shows the loading view; handleMessage calls endView for every reply.
					loadView();
					ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/resumeController/update.do", params, handler,2);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A screen that closes without data, such as a cancelled picker, changes nothing;
		// requestCode is never read.
		if(data!=null){
			switch (resultCode) {
			case 0:
				tv_city.setText(data.getStringExtra("city"));
				break;
			case 1:
				Bundle bundle=data.getExtras();
				Jobsort jobsort=(Jobsort)bundle.getSerializable("jobSort");
				resbusiness.setText(jobsort.getName());
				resbusiness.setTag(jobsort);
				// Skill labels belong to an industry, so a new industry clears the old skills.
				restechonlogy.setText(null);
				break;
			case 2:
				resjobName.setText(data.getStringExtra("data"));
				break;
			case 3:
				restechonlogy.setText(data.getStringExtra("LabelName"));
				break;
			case 4:	//添加工作岗位
				Bundle b=data.getExtras();
				JobPosition jobPosition = (JobPosition) b.getSerializable("jobPosition");
				if(jobPosition!=null){
					// The last entry with the same id is removed and the reply is appended, so an
					// edited entry moves to the end. For example, with ids [3,5,7], a reply with
					// id 5 gives [3,7,5] and id 9 gives [3,5,7,9].
					int index = -1;
					for (int i = 0, len = listPosition.size(); i < len; i++) {
						if(jobPosition.getPositionId()==listPosition.get(i).getPositionId()) index = i;
					}
					if(index != -1) listPosition.remove(index);
					listPosition.add(jobPosition);
					positionAdapter.notifyDataSetChanged();
					setListViewHeight(resposition);
				}
				break;
			case 5:	//删除工作岗位
				// The id comes back as a string and is parsed for each comparison. Only the first
				// match is removed, and break stops the loop before shifted indexes are read.
				String positionId = data.getStringExtra("positionId");
				for (int i = 0, len = listPosition.size(); i <len; i++) {
					if(Integer.parseInt(positionId)==listPosition.get(i).getPositionId()) {
						listPosition.remove(i);
						break;
					}
				}
				positionAdapter.notifyDataSetChanged();
				setListViewHeight(resposition);
				break;
			case 6:	//添加教育经历;
				Bundle bun = data.getExtras();
				Education education = (Education) bun.getSerializable("education");
				if(education!=null){
					// Same replace-by-id rule as for work positions: an edited education entry is
					// removed and appended at the end.
					int index = -1;
					for (int i = 0, len = listEducatiion.size(); i < len; i++) {
						if(education.getEducationId()==listEducatiion.get(i).getEducationId()) index = i;
					}
					if(index != -1) listEducatiion.remove(index);
					listEducatiion.add(education);
					educationAdapter.notifyDataSetChanged();
					setListViewHeight(reseducation);
				}
				break;
			case 7:	//删除教育经历
				String educationId = data.getStringExtra("educationId");
				// Removes the first education entry whose id matches the parsed extra, then stops.
				for (int i = 0, len = listEducatiion.size(); i < len; i++) {
					if(Integer.parseInt(educationId)==listEducatiion.get(i).getEducationId()) {
						listEducatiion.remove(i);
						break;
					}
				}
				educationAdapter.notifyDataSetChanged();
				setListViewHeight(reseducation);
				break;
			case 8: //自我评价
				resassess.setText(data.getStringExtra("assess"));
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 显示用户基本信息，尚无简历时向服务器创建简历
	 */
	@Override
	protected void onResume() {
		// Reloaded on every resume, so profile edits made in the user screen show when the user
		// returns.
		jobUser=Shared.getJobUser(getApplicationContext());
		if(jobUser!=null){
			//设置用户头像,用户基本信息
			resuserName.setText(BlueApplication.user.getUserName());
			resuserSex.setText(jobUser.getUserSex());
			resbirthday.setText(jobUser.getBirthDay());
			resaddress.setText(jobUser.getAddress());
			if (!TextUtils.isEmpty(jobUser.getUserPic())) {
				BlueApplication.imageLoader.displayImage(jobUser.getUserPic(),
						new ImageViewAware(resimguserPic), BlueApplication.options);
			}
			// A new resume is created only when none was passed in or created yet. The reply fills
			// resume, which the add buttons and send need.
			if(resume==null){
				params=new RequestParams();
				params.addBodyParameter("jobUserId",String.valueOf(jobUser.getJobUserId()));
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/resumeController/save.do", params, handler,1);	
			}

		}else{
			showShortToast("请先完善个人资料！");
		}
		super.onResume();
	}
	
	/**
	 * what 1 answers the create request and what 2 answers the update. The reply is a string,
	 * either a FAIL or ERROR constant, shown as a toast, or JSON for a Resume. Parse errors reach
	 * the catch and show a save-failed toast.
	 */
	private Handler handler=new Handler(){  //处理创建和更新简历的请求结果;
		@Override
		public void handleMessage(Message msg) {
			endView();
			message=msg.obj.toString();
			try {
				switch (msg.what) {
				case 1:
					if(message.equals(Contest.FAIL)||message.equals(Contest.ERROR)){
						showShortToast(message);	
					}else{
						// Only the server's created resume is kept. The form fields are left as
						// they are.
						resume=BlueApplication.mapper.readValue(message, Resume.class);
					}

					break;
				case 2:
					if(message.equals(Contest.FAIL)||message.equals(Contest.ERROR)){
						showShortToast(message);	
					}else{
						resume=BlueApplication.mapper.readValue(message, Resume.class);
						// The parsed reply is completed with the local user, both lists and the
						// displayed industry name before it is stored as JSON under "resume".
						resume.setJobUser(jobUser);
						resume.setPositionList(listPosition);//工作岗位存储列表
						resume.setEducationList(listEducatiion);//教育经历列表;
						resume.getJobsort().setName(resbusiness.getText().toString());//取出该标签显示的行业名称; 
						Shared.writeString(getApplicationContext(),"resume",BlueApplication.mapper.writeValueAsString(resume));
						finish();
						// Records analytics event "1" for a successful send; finish has already
						// been requested.
						MobclickAgent.onEvent(getApplicationContext(), "1");
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showShortToast("保存失败！");
			}
			
		};
	};
	@Override
	public void onBackPressed() {
		// Back goes through the same discard confirmation as the header back button.
		dialog();
	}
	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
	private void dialog() {
		final AlertDialog dialog=new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom layout's views
		// exist for the findViewById calls below.
		dialog.show();
		Window win=dialog.getWindow();
		win.setContentView(R.layout.dialog);
		TextView close=(TextView) win.findViewById(R.id.tv_dialog_no);
		TextView makesure=(TextView) win.findViewById(R.id.tv_dialog_ok);
		TextView content=(TextView) win.findViewById(R.id.tv_dialog_content);
		content.setText("确定放弃编辑吗！");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { dialog.dismiss();}
		});
		makesure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Confirming discard still copies the current position and education lists into
				// the saved resume, if there is one. The resume's other fields stay as they were
				// saved, and a JSON failure is only logged before the screen closes.
				Resume r=Shared.getResume(getApplicationContext());
				if(r!=null){
					r.setPositionList(listPosition);
					r.setEducationList(listEducatiion);
					try {
						Shared.writeString(getApplicationContext(),"resume",BlueApplication.mapper.writeValueAsString(r));
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();
				finish(); 
			}
		});
	}
}
