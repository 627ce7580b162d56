/*
 * Settings menu. Taps open the change-password, feedback and about screens, start a file download,
 * or log out through BlueApplication.toLogin. The download reports back to the handler. A message
 * with what 2 carries a file path that is handed to the package installer, and what 3 shows a
 * failure toast.
 */
package com.renravik.bluebase.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.http.ClientHttp;

import java.io.File;

/** 设置页面 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	// 修改密码
	@ViewInject(R.id.rel_setting_updatePWD)
	private RelativeLayout relUpdatePwd;
	// 意见反馈
	@ViewInject(R.id.rel_setting_feedback)
	private RelativeLayout relFeedback;
	// 新版本下载
	@ViewInject(R.id.rel_setting_version)
	private RelativeLayout relVersion;
	// 关于我们
	@ViewInject(R.id.rel_setting_about)
	private RelativeLayout relAbout;
	// 退出登录
	@ViewInject(R.id.tv_setting_exitLogin)
	private TextView tvExitLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		BlueApplication.getIntense().addActivity(this);
		loding = "dialog";
		ViewUtils.inject(this);
		headTitle.setText(R.string.setting);
		imgBack.setOnClickListener(this);
		relUpdatePwd.setOnClickListener(this);
		relFeedback.setOnClickListener(this);
		relVersion.setOnClickListener(this);
		relAbout.setOnClickListener(this);
		tvExitLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rel_setting_updatePWD:
			// Starts SetPasswordActivity with no extras, so that screen runs in change-password
			// mode.
			startActivity(SetPasswordActivity.class, null);
			break;
		case R.id.rel_setting_feedback:
			startActivity(FeedbackActivity.class, null);
			break;
		case R.id.rel_setting_version:
			// Shows the loading view before the download starts. The handler closes it when any
			// message arrives.
			loadView();
			ClientHttp.getInstance().downFile(handler);
			break;
		case R.id.rel_setting_about:
			startActivity(AboutUsActivity.class, null);
			break;
		case R.id.tv_setting_exitLogin:
			BlueApplication.getIntense().toLogin();
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// endView runs for every message, including what values other than 2 and 3, which are
			// otherwise ignored.
			endView();
			switch (msg.what) {
			// 下载完成，安装新版本
			case 2:
				// msg.obj must hold the local file path as text. The APK MIME type lets the system
				// package installer handle the file.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(msg.obj.toString())),
						"application/vnd.android.package-archive");
				// NEW_TASK is added so the installer starts in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case 3:
				showShortToast("下载失败");
				break;
			}
		};
	};
}
