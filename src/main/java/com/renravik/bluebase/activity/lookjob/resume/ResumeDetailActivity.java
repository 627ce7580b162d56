/*
 * Shows a job seeker's resume fetched from the server, and lets the viewer collect or uncollect
 * it, share a screenshot of it, or open a chat with its owner. The launch extras supply jobUserId
 * and type, and initView injects the views and calls load. load posts a request whose reply
 * reaches handler with what 1, and that branch fills the views. Collect, uncollect and share
 * requests reply through the same handler, and successful collects and uncollects keep the shared
 * static MyCollResumeActivity.listAll in step. When the screen is destroyed with a resume loaded,
 * a view record is posted.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.recruit.user.MyCollResumeActivity;
import com.renravik.bluebase.adapter.addresume.EducationAdapter;
import com.renravik.bluebase.adapter.addresume.JobPositionAdapter;
import com.renravik.bluebase.adapter.recruit.SkillAdapter;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Base64Img;
import com.renravik.bluebase.utils.BasicUtils;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.bluebase.utils.SharesUtil;
import com.renravik.entity.RecruitUser;
import com.renravik.entity.Resume;
import com.renravik.model.ResumeModel;
import com.renravik.view.MyGridView;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView1;

import java.util.Date;

/**
 * 显示简历界面
 */
public class ResumeDetailActivity extends BaseActivity implements View.OnClickListener{

	//等同于findViewById()
		@ViewInject(R.id.tv_head_title) private TextView headTitle;
		@ViewInject(R.id.img_back) private LinearLayout imgBack;
		@ViewInject(R.id.img_right) private ImageView img_right;
		@ViewInject(R.id.tv_resume_update) private TextView tv_update;
		@ViewInject(R.id.tv_resume_collecation) private TextView tv_collecation;
		@ViewInject(R.id.tv_resume_comment) private TextView tv_comment;

		@ViewInject(R.id.tv_resume_userName) private TextView tv_userName;
		@ViewInject(R.id.tv_resume_userSex) private TextView tv_userSex;
		@ViewInject(R.id.tv_resume_birthday) private TextView1 tv_birthDay;
		@ViewInject(R.id.tv_resume_home) private TextView1 tv_resume_home;
		@ViewInject(R.id.tv_resume_email) private TextView1 tv_resume_email;
		@ViewInject(R.id.tv_resume_business) private TextView1 tv_business;
		@ViewInject(R.id.tv_resume_jobTime) private TextView tv_jobTime;
		@ViewInject(R.id.tv_resume_schooling) private TextView tv_schooling;
		@ViewInject(R.id.tv_resume_jobName) private TextView tv_position;
		@ViewInject(R.id.tv_resume_money) private TextView tv_money;
		@ViewInject(R.id.tv_resume_jobtype) private TextView tv_jobtype;
		@ViewInject(R.id.tv_resume_des) private TextView tv_des;
		@ViewInject(R.id.gridview_resume_skill) private MyGridView gv_skill;
		@ViewInject(R.id.img_resume_userPic) private RoundImageView img_userPic;
		//工作经历
		@ViewInject(R.id.lv_resume_positionlist) private ListView list_position;
		//教育经历
		@ViewInject(R.id.lv_resume_educationlist) private ListView list_education;
		@ViewInject(R.id.img_offine) private ImageView rel_offine;

		@ViewInject(R.id.sv_resumeDetail) private ScrollView scrollView;
		@ViewInject(R.id.lin_resume) private LinearLayout lin_resume;
		
		
		/**
		 * Stays null until a what-1 reply parses. The share branch checks it, but the collect and
		 * chat branches use it directly, so they need a loaded resume.
		 */
		private Resume resume = null;
		private RecruitUser recruitUser = null;
		//通过jobuserId查询用户信息
		private String jobUserId = null;
		/**
		 * Read from BlueApplication.user in initView. It is compared with each collector's userId
		 * to pick the collect label, and sent as userId in collect and uncollect requests.
		 */
		private int userId;
		
		/**
		 * Taken from the "type" extra. The value "coll" makes a successful collect append to
		 * listAll even when that list is empty.
		 */
		private String type =null;
		/**
		 * Every server reply is dispatched here by msg.what, with msg.obj turned into the string
		 * message. Any exception, such as a parse failure or a null nested field, is printed and
		 * dropped, so the screen keeps whatever it showed.
		 */
		private Handler handler = new Handler(){//复写这个类
		    	@Override
		    	public void handleMessage(Message msg) {
		    		try {
		    		 // Runs before the reply is examined, so what loadView began before each
		    		 // request is ended whatever the outcome.
		    		 endView();
		    		 message = msg.obj.toString();
		    		 switch (msg.what) {
					case 1:
						// ERROR shows the offline image, whose tap calls load again. FAIL means
						// the user has no resume yet and shows a toast instead. Both hide the
						// scroll view.
						if(message.equals(Contest.FAIL) || message.equals(Contest.ERROR)){
							if(message.equals(Contest.ERROR))
							rel_offine.setVisibility(View.VISIBLE);
							else
								showShortToast("该用户还未发布简历！");
							scrollView.setVisibility(View.GONE);
						}else{
							// The reply text is read as JSON into a Resume. Nested objects such as
							// getJobUser().getUser() and getJobsort() must be present, or the
							// exception handler stops the fill partway.
							resume = BlueApplication.mapper.readValue(message, Resume.class);
							if(resume!=null){
								scrollView.setVisibility(View.VISIBLE);
								lin_resume.setVisibility(View.VISIBLE);
								rel_offine.setVisibility(View.GONE);
								
								tv_userName.setText(resume.getJobUser().getUser().getUserName());
								tv_userSex.setText(resume.getJobUser().getUserSex());
								tv_birthDay.setText(resume.getJobUser().getBirthDay());
								tv_resume_home.setText(resume.getJobUser().getAddress());
								tv_resume_email.setText(resume.getJobUser().getEmail());
								tv_business.setText(resume.getJobsort().getName());
								tv_jobTime.setText(resume.getJobTime());
								tv_schooling.setText(resume.getSchooling());
								tv_position.setText(resume.getJobName());
								tv_money.setText(resume.getMoney());
								tv_jobtype.setText(resume.getJobtype());
								tv_des.setText(resume.getDes());
								
								// Skills arrive as one underscore-joined string: "Java_SQL" gives
								// two grid cells. An empty value leaves the grid without a new
								// adapter.
								if(!TextUtils.isEmpty(resume.getSkill())){
									String[] skills = resume.getSkill().split("_");
									//给技能列表加载数据
									SkillAdapter skillAdapter = new SkillAdapter(getApplicationContext(), skills);
									gv_skill.setAdapter(skillAdapter);
								}
								
								//加载头像
								if(!TextUtils.isEmpty(resume.getJobUser().getUserPic())){
									BlueApplication.imageLoader.displayImage(resume.getJobUser().getUserPic(), new ImageViewAware(img_userPic), BlueApplication.options);
								}
								//工作经历
								JobPositionAdapter jobPositionAdapter = new JobPositionAdapter(getApplicationContext()
										, resume.getPositionList(), 0, "show");
								
								list_position.setAdapter(jobPositionAdapter);
								list_position.setVerticalScrollBarEnabled(true);//显示滚动条 
								list_position.setDividerHeight(0);
								//教育经历
								EducationAdapter educationAdapter = new EducationAdapter(getApplicationContext()
										, resume.getEducationList(), 0, "show");
								
								list_education.setAdapter(educationAdapter);
								list_education.setVerticalScrollBarEnabled(true);//显示滚动条 
								list_education.setDividerHeight(0);
								// Called only after both adapters are set, so each list is
								// measured with its loaded rows.
								setListViewHeight(list_position);
								setListViewHeight(list_education);
								//改变收藏的文字
								if(resume.getCollResumeList()!=null && resume.getCollResumeList().size()>0){
									tv_collecation.setText("收藏");
									int len = resume.getCollResumeList().size();
									for(int i = 0 ; i < len ; i ++){
											if(userId == resume.getCollResumeList().get(i).getUserId()){
												tv_collecation.setText("取消");
											}
									}
								}else{
									tv_collecation.setText("收藏");
								}
							}
						}
						break;
					case 2://收藏
						if(message.equals("success")){
							tv_collecation.setText("取消");
							showShortToast("收藏成功！");
							//同步收藏网络数据
							if(MyCollResumeActivity.listAll.size()>0 ||( type!=null && type.equals("coll"))){
								
								ResumeModel data = new ResumeModel(resume.getResumeId(), resume.getJobName()
										, resume.getMoney(), resume.getCity(), resume.getJobTime(), resume.getSchooling()
										, resume.getJobUser().getUser().getUserName(), resume.getJobUser().getUserSex()
										, resume.getJobUser().getUserPic(), resume.getJobUser().getEmail(), BlueApplication.formatter.format(new Date())
										, String.valueOf(resume.getJobUser().getJobUserId()));
								MyCollResumeActivity.listAll.add(data);
							}
						}else
							showShortToast(message);
						break;
					case 3:
						if(message.equals("success")){
							tv_collecation.setText("收藏");
							showShortToast("取消成功！");
							// Removes the first listAll entry whose jobUserId string equals this
							// resume's. The break after remove stops the loop before the stale
							// length len can index past the shortened list.
							int len = MyCollResumeActivity.listAll.size();
							for(int i = 0; i < len ; i ++)
							if(String.valueOf(resume.getJobUser().getJobUserId())
									.equals(MyCollResumeActivity.listAll.get(i).getJobUserId())){
								MyCollResumeActivity.listAll.remove(i);
								break;
							}
								
						}else
							showShortToast(message);
						break;
					case 5://分享文本
						if(message.equals(Contest.FAIL) || message.equals(Contest.ERROR))
							showShortToast(message);
						else{
							// On success, message is the text to share, shown with a fixed caption
							// and the app name.
							SharesUtil.getIntentse().showShare(ResumeDetailActivity.this, "分享好的简历！", getString(R.string.app_name), message);
						}
						break;
					default:
						break;
					}
		    		}catch (Exception e) {
						e.printStackTrace();
					}
		    	}
		    };

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		       requestWindowFeature(Window.FEATURE_NO_TITLE);
		       parentView = getLayoutInflater().inflate(
		                R.layout.resume_info, null);
		        setContentView(parentView);
		        initView();
		}

		private void initView() {
			 // Must run before any annotated field is touched, since every listener and text call
			 // below uses them.
			 ViewUtils.inject(this);//使用注解时,必须调用这个方法
			 
			 tv_update.setOnClickListener(this);
			 tv_collecation.setOnClickListener(this);
			 tv_comment.setOnClickListener(this);
			 img_right.setOnClickListener(this);
			 imgBack.setOnClickListener(this);
			 rel_offine.setOnClickListener(this);
			   
			   headTitle.setText(R.string.my_interface_Resume);
			   img_right.setImageDrawable(getResources().getDrawable(R.drawable.share_ico));
			   tv_update.setVisibility(View.GONE);
			   
			   // BlueApplication.user must already be set when the screen opens, as it is read
			   // here without a check.
			   userId = BlueApplication.user.getUserId();
			   recruitUser = Shared.getRecruitUser(getApplicationContext());
			   bundle = getIntent().getExtras();
			   // Without extras nothing is requested, and the layout keeps its initial visibility.
			   if(bundle!=null){
				   jobUserId =bundle.getString("jobUserId");
				   type = bundle.getString("type");
				   load();
			   }
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_right://分享
				// Sharing only proceeds while a resume is shown. The scroll view is captured as a
				// bitmap, encoded as Base64 and sent with the resume id and kind "resume", with
				// the reply going to handler.
				if(scrollView.getVisibility()==View.VISIBLE && resume!=null){
					bitmap = SharesUtil.getIntentse().getBitmapByView(scrollView);
					if(bitmap!=null){
						loding = "dialog";
						loadView();
						String base64 = Base64Img.getInstance().Bitmap2StrByBase64(bitmap);
						BasicUtils.getInstent().shareImage(base64, String.valueOf(resume.getResumeId()), "resume", handler);
					}
				}
				break;
			case R.id.img_offine:
				load();
				break;
			// The request is chosen by the label the reply handler last set: 收藏 means save (what
			// 2), anything else means delete (what 3).
			case R.id.tv_resume_collecation://收藏和取消收藏
				loding = "dialog";
				params = new RequestParams();
				params.addBodyParameter("resumeId", String.valueOf(resume.getResumeId()));
				params.addBodyParameter("userId", String.valueOf(userId));
				params.addBodyParameter("jobUserId", String.valueOf(resume.getJobUser().getJobUserId()));
				if(tv_collecation.getText().toString().trim().equals("收藏")){//收藏
					// A save also sends the stored recruiter's id, the resume owner's user id as
					// pushId, and the viewer's name. A delete sends only the three parameters
					// above.
					params.addBodyParameter("recruitUserId", String.valueOf(recruitUser.getRecruitId()));
					params.addBodyParameter("pushId", String.valueOf(resume.getJobUser().getUser().getUserId()));
					params.addBodyParameter("userName", BlueApplication.user.getUserName());
					loadView();
					ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/collResumeController/save.do", params, handler, 2);
				}else{//取消收藏
					loadView();
					ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/collResumeController/delete.do", params, handler, 3);
				}
				break;
			case R.id.tv_resume_comment://和发布简历的人交流
				//发布消息，跳转到聊天界面
				 String userPic = null;
				 // The viewer's own picture comes from the stored recruiter or job-seeker profile,
				 // depending on the user type. The company and recruiter id passed to chat always
				 // come from the recruiter profile.
				 if(BlueApplication.user.getUserType().equals("recruit"))
			 		userPic = Shared.getRecruitUser(getApplicationContext()).getUserPic();
			 	else
			 		userPic = Shared.getJobUser(getApplicationContext()).getUserPic();
				 
				BasicUtils.getInstent().chat(getApplicationContext(), resume.getJobUser().getUser().getPhoneNumber()
							, BlueApplication.user.getUserName(), resume.getJobUser().getUser().getUserName()
							, BlueApplication.user.getPhoneNumber(), userPic, resume.getJobUser().getUserPic(), resume.getJobName()
							, jobUserId ,  Shared.getRecruitUser(getApplicationContext()).getCompany()
							, String.valueOf(Shared.getRecruitUser(getApplicationContext()).getRecruitId()));
				break;
			default:
				break;
			}
		}
		
		/**
		 * Does nothing while jobUserId is null. The offline image retries through here, reusing
		 * the same id.
		 */
		private void load() {
			if(jobUserId!=null){
				loadView();
				params = new RequestParams();
				params.addBodyParameter("jobUserId", jobUserId);
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/resumeController/findByUserId.do", params, handler, 1);
			}
		}

		@Override
		protected void onDestroy() {
			// The view record is posted only when a resume loaded and both the app user and the
			// stored recruiter profile exist. Its field names line up in order with the five
			// values that follow.
			params = new RequestParams();
			if(resume!=null){
				if(BlueApplication.user!=null){
					if(recruitUser!=null)
					BasicUtils.getInstent().look("resume", new String[]{"recruitUserId", "jobUserId", "userId", "userName", "jobName" }
						, String.valueOf(recruitUser.getRecruitId()), String.valueOf(resume.getJobUser().getJobUserId())
						, String.valueOf(resume.getJobUser().getUser().getUserId()), BlueApplication.user.getUserName(), resume.getJobName());
				}
			}
			finish();
			super.onDestroy();
		}
		
}
