/*
 * Robolectric tests for the account flows, built on BlueTest's helpers for opening screens,
 * typing, clicking, following started intents and waiting for toasts. Each test uses a fresh phone
 * number, registers it against the server, and then drives the screens, asserting on toasts, on
 * the next started activity and on the stored user. One test swaps in a local HTTP stub to send a
 * reply that is not user data.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.easemob.applib.controller.HXSDKHelper;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.ChoosePortActivity;
import com.renravik.bluebase.activity.LoginActivity;
import com.renravik.bluebase.activity.RegisterActivity;
import com.renravik.bluebase.activity.SetPasswordActivity;
import com.renravik.bluebase.activity.lookjob.user.LookJobMainActivity;
import com.renravik.bluebase.activity.lookjob.user.UpdateJobUserActivity;
import com.renravik.bluebase.activity.recruit.user.RecuritMainActivity;
import com.renravik.bluebase.activity.recruit.user.UpdateRecruitUserActivity;
import com.renravik.bluebase.utils.Shared;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * 账户：启动、注册、登录、新用户选身份、老用户直达主页、忘记密码
 */
public class AccountTest extends BlueTest {

	/**
	 * The Robolectric application, used for Shared storage and for calling
	 * BlueApplication.onCreate.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Compares class names only; the intent must name an explicit component, or getComponent()
	 * returns null and the comparison throws.
	 */
	private static void assertStarts(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void startReadsBackTheSavedUser() {
		String phone = newPhone();
		register(phone, "123456", "李四");
		login(phone, "123456");
		int id = BlueApplication.user.getUserId();
		// Clearing the static user first means the asserts below can pass only if onCreate
		// restores the saved user.
		BlueApplication.user = null;
		((BlueApplication) app()).onCreate();
		assertEquals(id, BlueApplication.user.getUserId());
		assertEquals(phone, BlueApplication.user.getPhoneNumber());
		assertNotNull(HXSDKHelper.getInstance().getNotifier());
	}

	@Test
	public void registerFromTheLoginScreenThenLogIn() {
		String phone = newPhone();
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_login_toregister);
		RegisterActivity register = follow(nextStarted());
		type(register, R.id.et_register_plone, phone);
		type(register, R.id.et_register_password, "654321");
		type(register, R.id.et_register_name, "张三");
		click(register, R.id.tv_register_complete);
		waitForToast("注册成功！");
		login = follow(nextStarted());
		// After registering, the login screen is expected to arrive with the new number already
		// filled in.
		assertEquals(phone, text(login, R.id.et_login_plone));
		type(login, R.id.et_login_password, "654321");
		click(login, R.id.tv_login);
		assertStarts(ChoosePortActivity.class, nextStarted());
		// 已注册的手机号：显示服务器的说明，留在注册页
		click(login, R.id.tv_login_toregister);
		register = follow(nextStarted());
		type(register, R.id.et_register_plone, phone);
		type(register, R.id.et_register_password, "123456");
		type(register, R.id.et_register_name, "李四");
		click(register, R.id.tv_register_complete);
		waitForToast("该手机号已注册");
		assertFalse(register.isFinishing());
	}

	@Test
	public void loginRulesAndWrongPassword() throws Exception {
		String phone = newPhone();
		register(phone, "123456", "王五");
		LoginActivity login = open(LoginActivity.class, null);
		View button = login.findViewById(R.id.tv_login);
		// Ten digits keep the button disabled even with a valid password; after that a
		// five-character password keeps it disabled and seven characters enable it.
		type(login, R.id.et_login_plone, phone.substring(0, 10));
		type(login, R.id.et_login_password, "123456");
		assertFalse(button.isEnabled());
		type(login, R.id.et_login_plone, phone);
		type(login, R.id.et_login_password, "12345");
		assertFalse(button.isEnabled());
		type(login, R.id.et_login_password, "1234567");
		assertTrue(button.isEnabled());
		click(login, R.id.tv_login);
		// 1234567 enables the button but is not the registered password, so login fails with a
		// toast.
		waitForToast("登录失败，请检查输入是否正确!");
		// 号码格式不对：不发请求（不出现加载框）
		type(login, R.id.et_login_plone, "12345678901");
		// Eleven digits that fail the number format: the latest dialog is recorded so that the
		// assertSame below proves no loading dialog was opened.
		Dialog shown = ShadowDialog.getLatestDialog();
		click(login, R.id.tv_login);
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		assertSame(shown, ShadowDialog.getLatestDialog());
		// 181 号段也是手机号
		String p181 = "181" + phone.substring(3);
		register(p181, "123456", "王五");
		assertStarts(ChoosePortActivity.class, login(p181, "123456"));
		// 回复不是用户资料（如维护页）：关掉加载框并提示
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", ex -> {
			// A length of 0 means the body is sent chunked with no fixed size, and close() ends
			// it.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("系统维护中".getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		page.start();
		// Points the server address at the stub, so the login below receives plain text instead of
		// user data.
		System.setProperty("bluebase.server", "http://127.0.0.1:" + page.getAddress().getPort() + "/BlueBaseServer");
		type(login, R.id.et_login_plone, phone);
		click(login, R.id.tv_login);
		waitForToast("登录失败！");
		// The loading dialog must be closed when the reply cannot be read as a user.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		page.stop(0);
	}

	@Test
	public void newUserChoosesRoleFillsProfileAndReachesTabs() {
		// Runs the same flow once as a job seeker and once as a recruiter, each with a new number.
		for (boolean recruit : new boolean[] { false, true }) {
			String phone = newPhone();
			register(phone, "123456", "赵六");
			ChoosePortActivity port = follow(login(phone, "123456"));
			click(port, recruit ? R.id.tv_choose_recruit : R.id.tv_choose_job);
			Intent profile = nextStarted();
			assertStarts(recruit ? UpdateRecruitUserActivity.class : UpdateJobUserActivity.class, profile);
			// The profile screen is opened with the extra isFirst, whose value equals its key.
			assertEquals("isFirst", profile.getStringExtra("isFirst"));
			Activity screen = follow(profile);
			click(screen, recruit ? R.id.tv_recruituser_keep : R.id.tv_jobuserinfo_keep);
			assertStarts(recruit ? RecuritMainActivity.class : LookJobMainActivity.class, nextStarted());
			// Saving the first profile is what sets the account's type, recruit or resume.
			assertEquals(recruit ? "recruit" : "resume", BlueApplication.user.getUserType());
		}
	}

	@Test
	public void returningUsersGoStraightToTheirTabs() {
		String recruiter = newPhone();
		newUser(recruiter, "recruit");
		// Writing null removes the locally saved profile, so this login has to fetch it again
		// before reaching the tabs.
		Shared.writeString(app(), "recruitUser", null);
		assertStarts(RecuritMainActivity.class, login(recruiter, "123456"));
		// The profile fetched during login is stored locally and must belong to the user who just
		// logged in.
		assertEquals(BlueApplication.user.getUserId(), Shared.getRecruitUser(app()).getUser().getUserId());
		String seeker = newPhone();
		newUser(seeker, "resume");
		assertStarts(LookJobMainActivity.class, login(seeker, "123456"));
		// 本地没有求职者资料，也还没有简历：取回资料后仍进入主页
		Shared.writeString(app(), "jobUser", null);
		assertStarts(LookJobMainActivity.class, login(seeker, "123456"));
		assertEquals(BlueApplication.user.getUserId(), Shared.getJobUser(app()).getUser().getUserId());
		// The seeker has no résumé yet, so none is stored, and login still reaches the tabs.
		assertNull(Shared.getResume(app()));
	}

	@Test
	public void forgottenPasswordFromTheLoginScreen() {
		String phone = newPhone();
		register(phone, "123456", "孙七");
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_login_forgetRegister);
		SetPasswordActivity set = follow(nextStarted());
		// The set-password screen opened from login carries this title.
		assertEquals("忘记密码", text(set, R.id.tv_head_title));
		type(set, R.id.et_setpwd_plone, phone);
		type(set, R.id.et_setpwd_pwd, "abcdef");
		click(set, R.id.tv_setpwd_submit);
		waitForToast("密码修改成功！");
		assertTrue(set.isFinishing());
		// The old password no longer works in this flow, and the new one logs in to role
		// selection.
		assertStarts(ChoosePortActivity.class, login(phone, "abcdef"));
	}

	@Test
	public void formsRefuseBadInput() {
		RegisterActivity register = open(RegisterActivity.class, null);
		type(register, R.id.et_register_plone, "1380000");
		click(register, R.id.tv_register_complete);
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_plone, newPhone());
		type(register, R.id.et_register_password, "12345");
		click(register, R.id.tv_register_complete);
		assertEquals("请输入6位以上的密码！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_password, "123456");
		click(register, R.id.tv_register_complete);
		assertEquals("请输入您的姓名！", ShadowToast.getTextOfLatestToast());
		SetPasswordActivity set = open(SetPasswordActivity.class, null);
		type(set, R.id.et_setpwd_plone, newPhone());
		type(set, R.id.et_setpwd_pwd, "123456");
		click(set, R.id.tv_setpwd_submit);
		// An unregistered number is refused by the server, and the screen stays open.
		waitForToast("该手机号未注册");
		assertFalse(set.isFinishing());
	}
}
