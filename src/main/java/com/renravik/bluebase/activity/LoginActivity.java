/*
 * Signs a user in by phone and hashed password, then restores their local state and routes them to
 * the right main screen. A login reply (code 1) is saved, parsed into the shared user, registered
 * as the push alias and the analytics profile, and used to log in to the chat service. The chat
 * success callback picks the next screen by user type. When the locally cached recruiter or job
 * seeker is missing or belongs to another user, it is fetched first (codes 2 and 3), and a job
 * seeker's résumé is then checked the same way (code 4). One Handler receives every reply, told
 * apart by msg.what.
 */
package com.renravik.bluebase.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.lookjob.user.LookJobMainActivity;
import com.renravik.bluebase.activity.lookjob.user.UpdateJobUserActivity;
import com.renravik.bluebase.activity.recruit.user.RecuritMainActivity;
import com.renravik.bluebase.activity.recruit.user.UpdateRecruitUserActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.MD5Utils;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.JobUser;
import com.renravik.entity.RecruitUser;
import com.renravik.entity.Resume;
import com.renravik.entity.User;

import java.util.Set;

/***
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	// 头部标题
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	// 头部右侧按钮
	@ViewInject(R.id.tv_head_right)
	private TextView headRight;
	// 手机号码
	@ViewInject(R.id.et_login_plone)
	private EditText etPlone;
	// 登录密码
	@ViewInject(R.id.et_login_password)
	private EditText etPassword;
	// 忘记密码
	@ViewInject(R.id.tv_login_forgetRegister)
	private TextView tvForgetRegister;
	// 去注册
	@ViewInject(R.id.tv_login_toregister)
	private TextView toregister;
	// 登录按钮
	@ViewInject(R.id.tv_login)
	private TextView tvLogin;
	// 返回按钮
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	// 用户手机号码
	private String phone;
	// 用户登录密码
	private String userPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 窗体不显示有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login);

		initView();

		loding = "dialog";

		BlueApplication.getIntense().addActivity(this);
	}

	// 初始化视图
	private void initView() {
		ViewUtils.inject(this);

		// 登录按钮不可点击
		tvLogin.setClickable(false);
		// The button starts disabled; only setClick(true), driven by the two text watchers, turns
		// it on.
		tvLogin.setEnabled(false);
		headRight.setVisibility(View.GONE);
		// 头部标题
		headTitle.setText(R.string.login_head);
		// 头部标题右按钮文本
		headRight.setText(R.string.login_register);
		// 关闭返回按钮
		imgBack.setVisibility(View.GONE);
		// 忘记密码按钮点击事件
		tvForgetRegister.setOnClickListener(this);
		// 去注册按钮点击事件
		headRight.setOnClickListener(this);
		toregister.setOnClickListener(this);
		// Prefills the phone number saved by the last successful login. The watchers are added
		// after this line, so this text alone does not enable the button; it only turns on once
		// the password is typed.
		etPlone.setText(Shared.readString(getApplicationContext(), "phone"));
		// 初始化化极光推送
		JPushInterface.init(getApplicationContext());
		// Push is initialised but stopped here. resumePush turns it back on only after a login
		// reply parses into a user.
		JPushInterface.stopPush(getApplicationContext());
		// 手机输入框文本变化监听器
		etPlone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Login is enabled only for exactly 11 phone characters and more than 5 password
				// characters. For example, 11 digits with a 6-character password enable it, while
				// a 5-character password keeps it off. Both watchers test the same rule from
				// opposite sides, so editing either field updates the button.
				if (etPassword.getText().toString().length() > 5
						&& s.length() == 11) {
					setClick(true);
				} else {
					setClick(false);
				}
			}
		});

		// 密码输入框文本变化监听器
		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (etPlone.getText().toString().length() == 11
						&& s.length() > 5) {
					setClick(true);
				} else {
					setClick(false);
				}
			}
		});
	}

	/**
	 * 设置登录按钮是否可点击
	 * 
	 * @param b
	 *            --是否可以点击
	 */
	@SuppressLint("NewApi")
	private void setClick(boolean b) {
		// The click listener is attached only here, so tvLogin has none until the first valid
		// input. Turning the button off leaves the listener in place, but setEnabled(false) stops
		// clicks from reaching it.
		if (b) {
			tvLogin.setClickable(true);
			tvLogin.setEnabled(true);
			tvLogin.setOnClickListener(this);
			tvLogin.setBackground(getResources().getDrawable(
					R.drawable.btn_click));
		} else {
			tvLogin.setClickable(false);
			tvLogin.setEnabled(false);
			tvLogin.setBackgroundColor(getResources().getColor(
					R.color.btn_click));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 去注册
		case R.id.tv_login_toregister:
			startActivity(RegisterActivity.class, null);
			break;
		// 登录按钮
		case R.id.tv_login:
			phone = etPlone.getText().toString().trim();
			userPwd = etPassword.getText().toString().trim();
			// The Contest.PHONE pattern is checked on click, on top of the length rule that
			// enabled the button. No request is sent when it fails.
			if (!phone
					.matches(Contest.PHONE)) {
				showShortToast("请输入正确的手机号码！");
			} else {
				loadView();
				// Only the MD5Utils hash of the password goes into the request, under userPwd.
				params = new RequestParams();
				params.addBodyParameter("phone", phone);
				// 密码进行MD5加密
				params.addBodyParameter("userPwd",
						MD5Utils.GetMD5Code(userPwd));
				ClientHttp.getInstance()
						.postMonth(
								"http://203.0.113.10:8080/BlueBaseServer/user/login.do",
								params, handler, 1);
			}
			break;
		// 忘记密码
		case R.id.tv_login_forgetRegister:
			// 传递标示到下一页面，因为设置密码和忘记密码为同一页面，用一个ID区分
			bundle = new Bundle();
			bundle.putString("key", "forgetRegister");
			startActivity(SetPasswordActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Every reply's obj is turned into text first. Contest.FAIL and Contest.ERROR mark a
			// failure, and any other text is the payload.
			message = msg.obj.toString();
			switch (msg.what) {
			// 登录
			case 1:
				if (message.equals(Contest.FAIL)
						|| message.equals(Contest.ERROR)) {
					endView();
					// FAIL shows a fixed prompt, while ERROR shows the reply text itself.
					message = message.equals(Contest.FAIL) ? "登录失败，请检查输入是否正确!"
							: msg.obj.toString();
					showShortToast(message);
					return;
				}
				try {
					Shared.writeString(getApplicationContext(), "phone",
							etPlone.getText().toString().trim());// 存储手机号码
					Shared.writeString(getApplicationContext(), "userInfo",
							message);// 存储最新登录用户的信息
					// 声明User对象
					BlueApplication.user = BlueApplication.mapper.readValue(message, User.class);
					if (BlueApplication.user != null) {
						// 启动极光推送
						JPushInterface.resumePush(getApplicationContext());
						// The alias is first cleared and then set to the user id, so pushes are
						// addressed to this account. Neither result is checked.
						JPushInterface.setAlias(getApplicationContext(), "",
								null);
						JPushInterface.setAlias(getApplicationContext(), String
								.valueOf(BlueApplication.user.getUserId()),
								new TagAliasCallback() {
									@Override
									public void gotResult(int arg0,
											String arg1, Set<String> arg2) {

									}
								});

						 ////用户统计  
						 MobclickAgent.onProfileSignIn(String.valueOf(BlueApplication.user.getUserId()));   
						//登录环信
						EMChatManager.getInstance().login(phone,BlueApplication.user.getChatPwd() ,new EMCallBack() {//回调
							// This runs after the chat login succeeds. An empty user type means no
							// role has been chosen yet, so ChoosePortActivity is started without
							// finishing this screen.
							@Override
							public void onSuccess() {
								//登录到环信成功
								if(TextUtils.isEmpty(BlueApplication.user.getUserType())){
									startActivity(ChoosePortActivity.class, null);
								}else{
								// Any type other than recruit is treated as a job seeker.
								if (BlueApplication.user.getUserType().equals(
										"recruit")) {
									RecruitUser recruitUser = Shared
											.getRecruitUser(getApplicationContext());
									// 本地存储的招聘者为空或者本地存储的招聘者id与现在登录的用户id不相同
									if (recruitUser == null
											|| BlueApplication.user
													.getUserId() != recruitUser
													.getUser().getUserId()) {
										// The cached recruiter is reused only when it exists and
										// its user id equals the logged-in id. Otherwise it is
										// fetched, and the reply arrives as code 2.
										params = new RequestParams();
										params.addBodyParameter(
												"userId",
												String.valueOf(BlueApplication.user
														.getUserId()));
										ClientHttp
												.getInstance()
												.postMonth(
														"http://203.0.113.10:8080/BlueBaseServer/personalController/findRecruitUser.do",
														params, handler, 2);
									} else {
										startActivity(RecuritMainActivity.class,
												null);
										finish();
									}
								} else {
									// 求职者
									JobUser jobUser = Shared
											.getJobUser(getApplicationContext());
									// 本地存储的求职者为空或者本地存储的求职者id与现在登录的用户id不相同
									if (jobUser == null
											|| BlueApplication.user
													.getUserId() != jobUser
													.getUser().getUserId()) {
										// The job seeker follows the same rule as the recruiter,
										// with the fetched profile arriving as code 3.
										params = new RequestParams();
										params.addBodyParameter(
												"userId",
												String.valueOf(BlueApplication.user
														.getUserId()));
										ClientHttp
												.getInstance()
												.postMonth(
														"http://203.0.113.10:8080/BlueBaseServer/personalController/findJobUser.do",
														params, handler, 3);
									} else {
										startActivity(LookJobMainActivity.class,
												null);
										finish();
									}
								}
								}
									}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {
								// The chat error callback posts its work to the UI thread, so
								// endView and the toast run on the main thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										endView();
										showShortToast("登录失败！");
									}
								});
							}
						});
					} else {
						showShortToast("登录失败！");
					}
				} catch (Exception e) {
					// Parsing or storage failures in the login step end here, with the same toast
					// as a chat failure.
					e.printStackTrace();
					endView();
					showShortToast("登录失败！");
				}
				break;
			// 招聘者
			case 2:
				// When the server has no recruiter profile, the editor opens flagged as a first
				// visit instead of the main screen.
				if (message.equals(Contest.FAIL)
						|| message.equals(Contest.ERROR)) {
					bundle = new Bundle();
					bundle.putString("isFirst", "isFirst");
					startActivity(UpdateRecruitUserActivity.class, bundle);
					finish();
					return;
				}
				// 将查询到的招聘者信息存入本地
				Shared.writeString(getApplicationContext(), "recruitUser",
						message);
				startActivity(RecuritMainActivity.class, null);
				finish();
				break;
			// 求职者
			case 3:
				if (message.equals(Contest.FAIL)
						|| message.equals(Contest.ERROR)) {
					bundle = new Bundle();
					bundle.putString("isFirst", "isFirst");
					startActivity(UpdateJobUserActivity.class, bundle);
					finish();
					return;
				}
				// 将查询到的求职者信息存入本地
				Shared.writeString(getApplicationContext(), "jobUser", message);
				// The job user is read back through Shared after the write. A missing résumé, or
				// one whose job user id differs, is fetched with code 4. For example, a cached
				// résumé for job user 7 with a reply for 7 goes straight to the main screen, while
				// a reply for 9 triggers a fetch.
				JobUser jobUser = Shared.getJobUser(getApplicationContext());
				Resume resume = Shared.getResume(getApplicationContext());
				if (resume == null) {
					searchResume(String.valueOf(jobUser.getJobUserId()));
				} else if (resume != null
						&& jobUser.getJobUserId() != resume.getJobUser()
								.getJobUserId()) {
					searchResume(String.valueOf(jobUser.getJobUserId()));
				} else {
					startActivity(LookJobMainActivity.class, null);
					finish();
				}
				break;
			case 4:
				// On FAIL or ERROR the résumé is stored as null, so a job seeker with no résumé
				// still reaches the main screen.
				Shared.writeString(getApplicationContext(), "resume", message.equals(Contest.FAIL)
						|| message.equals(Contest.ERROR) ? null : message);
				startActivity(LookJobMainActivity.class, null);
				finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 查询用户简历
	 * 
	 * @param jobUserId
	 */
	private void searchResume(String jobUserId) {
		// Reuses the inherited params field, replacing any earlier request's parameters. The reply
		// comes back with what 4.
		params = new RequestParams();
		params.addBodyParameter("jobUserId", jobUserId);
		ClientHttp
				.getInstance()
				.postMonth(
						"http://203.0.113.10:8080/BlueBaseServer/resumeController/findByUserId.do",
						params, handler, 4);
	}

	@Override
	protected void onResume() {
		// Forwards resume to push and analytics before the superclass call.
		JPushInterface.onResume(getApplicationContext());
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// endView is called on every pause, whichever request is still pending.
		endView();
		JPushInterface.onPause(getApplicationContext());
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
