/*
 * Covers the settings screen reached from a new seeker's Me page: changing the password and
 * logging in with it, and sending typed or spoken feedback. It also covers opening About,
 * downloading a new version for install, and logging out. settings() opens the main tabs, Me and
 * Settings in that order and keeps the first two in fields, so the logout test can check that all
 * three are finishing.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renravik.bluebase.activity.AboutUsActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.FeedbackActivity;
import com.renravik.bluebase.activity.LoginActivity;
import com.renravik.bluebase.activity.SetPasswordActivity;
import com.renravik.bluebase.activity.SettingActivity;
import com.renravik.bluebase.activity.lookjob.user.LookJobMainActivity;
import com.renravik.bluebase.activity.lookjob.user.LookJobUserActivity;
import com.renravik.bluebase.utils.Shared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 设置：修改密码、意见反馈（含语音输入）、关于我们、新版本下载、退出登录
 */
public class SettingsTest extends BlueTest {
	/**
	 * Set by settings() on each call; logOutClearsTheUserAndFinishesTheScreens checks that both
	 * are finishing.
	 */
	private Activity tabs, me;

	/** 新求职者进入主页，从“我的”页右上角打开设置 */
	private SettingActivity settings(String phone) {
		tabs = follow(newUser(phone, "resume"));
		me = open(LookJobUserActivity.class, null);
		click(me, R.id.img_right);
		return follow(nextStarted());
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		String phone = newPhone();
		SettingActivity settings = settings(phone);
		click(settings, R.id.rel_setting_updatePWD);
		SetPasswordActivity set = follow(nextStarted());
		assertEquals("修改密码", text(set, R.id.tv_head_title));
		type(set, R.id.et_setpwd_plone, phone);
		type(set, R.id.et_setpwd_pwd, "abc123");
		click(set, R.id.tv_setpwd_submit);
		waitForToast("密码修改成功！");
		// Success returns to login and finishes settings; logging in with the new password then
		// lands on the seeker main screen.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertEquals(LookJobMainActivity.class.getName(), login(phone, "abc123").getComponent().getClassName());
	}

	@Test
	public void feedbackTypedOrSpokenReachesTheServer() {
		SettingActivity settings = settings(newPhone());
		click(settings, R.id.rel_setting_feedback);
		FeedbackActivity feedback = follow(nextStarted());
		type(feedback, R.id.et_feedback_code, "QQ 10001");
		click(feedback, R.id.tv_feedback_btncomment);
		// With contact details but no content, the submit is refused at once, so the latest toast
		// is read directly without waiting.
		assertEquals("请输入您宝贵的意见！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_feedback_content, "找工作很方便");
		click(feedback, R.id.tv_feedback_btncomment);
		waitForToast("意见提交成功！");
		assertTrue(feedback.isFinishing());
		// 语音输入：对话框里说的话进入意见框
		click(settings, R.id.rel_setting_feedback);
		FeedbackActivity spoken = follow(nextStarted());
		click(spoken, R.id.img_right);
		Dialog voice = ShadowDialog.getLatestDialog();
		// The voice dialog's touchable views are scanned: the text field receives the spoken words
		// and the 确定 button confirms them.
		for (View v : voice.getWindow().getDecorView().getTouchables()) {
			if (v instanceof EditText) {
				((EditText) v).setText("希望多些职位，谢谢。");
			} else if ("确定".equals(((Button) v).getText().toString())) {
				v.performClick();
			}
		}
		assertEquals("希望多些职位，谢谢。", text(spoken, R.id.et_feedback_content));
		type(spoken, R.id.et_feedback_code, "13800000000");
		// Reset so that the identical success toast from the first submit cannot satisfy this
		// wait.
		ShadowToast.reset();
		click(spoken, R.id.tv_feedback_btncomment);
		waitForToast("意见提交成功！");
		assertTrue(spoken.isFinishing());
	}

	@Test
	public void aboutUsOpens() {
		click(settings(newPhone()), R.id.rel_setting_about);
		AboutUsActivity about = follow(nextStarted());
		assertEquals("关于我们", text(about, R.id.tv_head_title));
	}

	@Test
	public void newVersionDownloadsAndIsOfferedForInstall() {
		click(settings(newPhone()), R.id.rel_setting_version);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// 下载到应用自己的目录，不在公共存储
		assertEquals(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "BlueProject.apk"), apk);
		// The downloaded file must be non-empty.
		assertTrue(apk.length() > 0);
	}

	@Test
	public void logOutClearsTheUserAndFinishesTheScreens() {
		SettingActivity settings = settings(newPhone());
		click(settings, R.id.tv_setting_exitLogin);
		// Logging out finishes the main tabs, the Me page and settings, then clears the in-memory
		// user and the stored userInfo.
		assertTrue(tabs.isFinishing() && me.isFinishing() && settings.isFinishing());
		assertNull(BlueApplication.user);
		assertNull(Shared.readString(RuntimeEnvironment.getApplication(), "userInfo"));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
