/*
 * Lets a signed-in user pick a role, recruiter or job seeker, and records the choice on the
 * server. Either text view sets userType and calls show, which posts the user id and type with
 * reply code 1. On a success reply the handler copies the type into the shared user, saves that
 * user as JSON under userInfo, writes null under the chosen role's cached keys, and opens that
 * role's profile editor flagged as a first visit. Any other reply text is shown as a toast and the
 * screen stays open.
 */
package com.renravik.bluebase.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.lookjob.user.UpdateJobUserActivity;
import com.renravik.bluebase.activity.recruit.user.UpdateRecruitUserActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Shared;

public class ChoosePortActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_choose_recruit)
	private TextView chooserecruit;
	@ViewInject(R.id.tv_choose_job)
	private TextView choosejob;

	/**
	 * Holds resume or recruit from the last click. The handler reads it when the reply arrives, so
	 * it must be set before show posts the request.
	 */
	private String userType = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_choose_port);

		initView();

		loding = "loding";
	}

	// 初始化视图
	private void initView() {

		ViewUtils.inject(this);

		chooserecruit.setOnClickListener(this);
		choosejob.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_choose_job:
			userType = "resume";
			show();
			break;
		case R.id.tv_choose_recruit:
			userType="recruit";
			show();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Uses the inherited params field. The reply comes back to handler with what 1.
	 */
	private void show() {
		loadView();
		params = new RequestParams();
		params.addBodyParameter("userId",
				String.valueOf(BlueApplication.user.getUserId()));
		params.addBodyParameter("userType",
				userType);
		ClientHttp
				.getInstance()
				.postMonth(
						"http://203.0.113.10:8080/BlueBaseServer/user/updateUserType.do",
						params, handler, 1);
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and can touch views.
	 * Messages with any other what skip straight to the superclass call.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					endView();
					message = msg.obj.toString();
					if (message.equals("success")) {
						BlueApplication.user.setUserType(userType);
						Shared.writeString(getApplicationContext(),
								"userInfo",BlueApplication.mapper.writeValueAsString(BlueApplication.user));
						// isFirst tells the editor it was reached from role selection. Any type
						// other than recruit, which here can only be resume, takes the job seeker
						// branch, where both jobUser and resume are written as null.
						bundle = new Bundle();
						bundle.putString("isFirst", "isFirst");
						if (userType.equals("recruit")) {
							Shared.writeString(getApplicationContext(),
									"recruitUser", null);
							startActivity(UpdateRecruitUserActivity.class,
									bundle);
							finish();
						} else {
							Shared.writeString(getApplicationContext(),
									"jobUser", null);
							Shared.writeString(getApplicationContext(),
									"resume", null);
							startActivity(UpdateJobUserActivity.class, bundle);
							finish();
						}

					} else {
						showShortToast(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};

	};

}
