/*
 * Calls ClientHttp.postMonth directly. A main-thread Handler copies each reply, and post checks
 * that the reply carries the request's what value. One test logs in through the screens, then
 * checks a normal reply, a FAIL reply for a wrong password, and that a stale token clears the user
 * and starts the login screen. The other test points at a closed port and checks for ERROR, plus
 * the toasts the login and settings screens show when they cannot connect.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.LoginActivity;
import com.renravik.bluebase.activity.SettingActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;

import org.junit.Test;

/**
 * ClientHttp：回复连同序号交给 Handler，空回复为 FAIL，连不上为 ERROR，令牌失效回登录页
 */
public class ClientHttpTest extends BlueTest {
	private Message reply;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the Looper recycles the Message after handleMessage returns.
			reply = new Message();
			reply.copyFrom(msg);
		}
	};

	private Message post(String path, String... pairs) {
		RequestParams params = new RequestParams();
		// Parameters arrive as key/value pairs, so they are read two at a time.
		for (int i = 0; i < pairs.length; i += 2) {
			params.addBodyParameter(pairs[i], pairs[i + 1]);
		}
		reply = null;
		// 7 is passed as the what value; the assertion below checks that it comes back unchanged.
		ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/" + path, params, handler, 7);
		waitFor("a reply", () -> reply != null);
		assertEquals(7, reply.what);
		return reply;
	}

	@Test
	public void repliesReachTheHandler() {
		String phone = newPhone();
		register(phone, "123456", "周八");
		login(phone, "123456");
		// 登录后的请求带上令牌
		assertTrue(post("parameterController/findParameter.do", "type", "3").obj.toString().startsWith("["));
		assertSame(Contest.FAIL, post("user/login.do", "phone", phone, "userPwd", "wrong").obj);
		// Replacing the token makes the next call fail authorisation. ClientHttp then clears the
		// user and starts the login screen.
		BlueApplication.user.setToken("stale");
		assertEquals("toLogin", post("parameterController/findParameter.do", "type", "3").obj);
		assertNull(BlueApplication.user);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void unreachableServerGivesError() {
		System.setProperty("bluebase.server", unreachable());
		assertSame(Contest.ERROR, post("user/login.do", "phone", newPhone()).obj);
		// 登录页原样显示 ERROR 的文字；下载失败另有提示
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_login_plone, newPhone());
		type(login, R.id.et_login_password, "123456");
		click(login, R.id.tv_login);
		waitForToast("网络连接失败，请稍后再试");
		click(open(SettingActivity.class, null), R.id.rel_setting_version);
		waitForToast("下载失败");
	}
}
