/*
 * One screen serves both change-password and forgot-password flows, and the "key" extra picks the
 * mode. Submitting validates the phone number and password length, then posts the phone and the
 * MD5 hash of the new password. On "success", forgot mode simply closes the screen and change mode
 * calls BlueApplication.toLogin. Any other reply is shown as a toast.
 */
package com.renravik.bluebase.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/** 修改密码、忘记密码（key为forgetRegister时为忘记密码） */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	// 手机号码
	@ViewInject(R.id.et_setpwd_plone)
	private EditText etPlone;
	// 新密码
	@ViewInject(R.id.et_setpwd_pwd)
	private EditText etPwd;
	// 提交
	@ViewInject(R.id.tv_setpwd_submit)
	private TextView tvSubmit;
	// 是否从登录页面（忘记密码）进入
	private boolean forget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_password);
		BlueApplication.getIntense().addActivity(this);
		loding = "dialog";
		ViewUtils.inject(this);
		bundle = getIntent().getExtras();
		// Missing extras or any other key value select change-password mode, so forget is true
		// only for the exact string "forgetRegister".
		forget = bundle != null && "forgetRegister".equals(bundle.getString("key"));
		headTitle.setText(forget ? R.string.forget_password : R.string.update_password);
		imgBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_setpwd_submit:
			String phone = etPlone.getText().toString().trim();
			String pwd = etPwd.getText().toString().trim();
			// Same rules as registration: the phone must match Contest.PHONE, and the trimmed
			// password needs at least six characters ("12345" fails, "123456" passes).
			if (!phone.matches(Contest.PHONE)) {
				showShortToast("请输入正确的手机号码！");
			} else if (pwd.length() <= 5) {
				showShortToast("请输入6位以上的密码！");
			} else {
				loadView();
				params = new RequestParams();
				params.addBodyParameter("phone", phone);
				// Only the MD5 hash of the new password is sent.
				params.addBodyParameter("userPwd", MD5Utils.GetMD5Code(pwd));
				ClientHttp.getInstance().postMonth(
						"http://203.0.113.10:8080/BlueBaseServer/user/updatePwd.do",
						params, handler, 1);
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the loading view before the reply is checked.
			endView();
			message = msg.obj.toString();
			// Only the exact reply "success" counts as success.
			if (message.equals("success")) {
				showShortToast("密码修改成功！");
				if (forget) {
					finish();
				} else {
					// 用新密码重新登录
					BlueApplication.getIntense().toLogin();
				}
			} else {
				// The server's reply text is shown as is.
				showShortToast(message);
			}
		};
	};
}
