/*
 * Registration screen. It validates phone number, password and name, then posts them to the server
 * with the password replaced by its MD5 hash. The handler receives the server's reply. On
 * "success" it stores the phone number under "phone" in Shared and reopens LoginActivity. Any
 * other reply is shown as a toast. The phone field carries the submitted number from onClick to
 * the handler.
 */
package com.renravik.bluebase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.MD5Utils;
import com.renravik.bluebase.utils.Shared;

/** 注册 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	// 手机号码
	@ViewInject(R.id.et_register_plone)
	private EditText etPlone;
	// 密码
	@ViewInject(R.id.et_register_password)
	private EditText etPassword;
	// 姓名
	@ViewInject(R.id.et_register_name)
	private EditText etName;
	// 完成
	@ViewInject(R.id.tv_register_complete)
	private TextView tvComplete;
	// 用户协议
	@ViewInject(R.id.tv_register_des)
	private TextView tvDes;
	/**
	 * Set on each submit tap, so the handler stores the number that was actually sent.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		BlueApplication.getIntense().addActivity(this);
		loding = "dialog";
		ViewUtils.inject(this);
		headTitle.setText(R.string.register_user);
		imgBack.setOnClickListener(this);
		tvComplete.setOnClickListener(this);
		tvDes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_register_des:
			startActivity(AgreementActivity.class, null);
			break;
		case R.id.tv_register_complete:
			phone = etPlone.getText().toString().trim();
			String pwd = etPassword.getText().toString().trim();
			String name = etName.getText().toString().trim();
			// Checks run in order and stop at the first failure: phone format, then length, then
			// name. Length is measured after trimming, so "12345" (5 characters) is rejected and
			// "123456" passes.
			if (!phone.matches(Contest.PHONE)) {
				showShortToast("请输入正确的手机号码！");
			} else if (pwd.length() <= 5) {
				showShortToast("请输入6位以上的密码！");
			} else if (TextUtils.isEmpty(name)) {
				showShortToast("请输入您的姓名！");
			} else {
				loadView();
				params = new RequestParams();
				params.addBodyParameter("phone", phone);
				// Only the MD5 hash of the password goes into the request body.
				params.addBodyParameter("userPwd", MD5Utils.GetMD5Code(pwd));
				params.addBodyParameter("userName", name);
				// The handler does not check what, so request code 1 is only passed through.
				ClientHttp.getInstance().postMonth(
						"http://203.0.113.10:8080/BlueBaseServer/user/register.do",
						params, handler, 1);
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading view is closed before the reply is checked, so it closes on both success
			// and failure.
			endView();
			// msg.obj has to be non-null here because toString is called on it directly.
			message = msg.obj.toString();
			if (message.equals("success")) {
				showShortToast("注册成功！");
				Shared.writeString(getApplicationContext(), "phone", phone);
				// 登录页在onCreate中读取手机号，重新打开使其显示
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				// With CLEAR_TOP, any activities above an existing LoginActivity are removed. A
				// standard-mode LoginActivity instance is recreated rather than reused, so its
				// onCreate runs again.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// Any reply other than "success" is shown to the user unchanged as the error text.
				showShortToast(message);
			}
		};
	};
}
