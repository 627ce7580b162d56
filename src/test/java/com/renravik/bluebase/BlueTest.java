/*
 * Base class for the Robolectric tests. It starts one in-process BlueBaseServer for the JVM and,
 * before each test, points the app at it through the bluebase.server system property. Its helpers
 * drive screens the way a user would. All waiting goes through waitFor, which idles the main
 * looper in a loop, so replies from background requests are handled on the main thread before an
 * assertion runs. Higher helpers chain the lower ones: newUser runs register, login, follow and
 * nextStarted in that order. click records the toast count that waitForToast later compares
 * against.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.ChoosePortActivity;
import com.renravik.bluebase.activity.LoginActivity;
import com.renravik.bluebase.activity.RegisterActivity;
import com.renravik.server.BlueBaseServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * 测试基类：后台替身在本机 127.0.0.1 运行，应用经 bluebase.server 指向它；回复在主线程上等待
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BlueTest {
	/**
	 * Created lazily by the first test and never stopped here, so accounts and jobs made in one
	 * test are still on the server in later tests.
	 */
	private static BlueBaseServer server;
	/**
	 * Seeded from nanoTime modulo 10^7 so that each run starts from a different counter, which
	 * keeps phone numbers from colliding with accounts left by earlier tests.
	 */
	private static int phones = (int) (System.nanoTime() % 10000000);
	/**
	 * Toast count taken just before the most recent click; waitForToast only accepts toasts shown
	 * after it.
	 */
	private static int toasts;

	@Before
	public void pointAtServer() {
		if (server == null) {
			server = BlueBaseServer.start(0);
		}
		// Set again before every test, because offline and unreachableServerGivesError overwrite
		// this property.
		System.setProperty("bluebase.server", server.getUrl());
		// 静态的登录用户和提示计数会从上一个测试留下
		BlueApplication.user = null;
		toasts = 0;
	}

	/** 一个未注册过的手机号 */
	protected static String newPhone() {
		// The modulo keeps the counter to eight digits, so the result is always 11 characters.
		// Example: phones 1234567 becomes 1234568 and formats as 13801234568.
		return String.format("138%08d", ++phones % 100000000);
	}

	/** 一个连不上的后台地址（端口刚关闭） */
	protected static String unreachable() {
		// Binds a free loopback port and closes it when the try block ends, so the returned URL
		// names a port that has no listener.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + closed.getLocalPort() + "/BlueBaseServer";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 后台连不上时做 action，等其页面显示重试图后再接回后台 */
	protected static <T extends Activity> T offline(Supplier<T> action) {
		// The real URL is saved and restored once the offline image shows, so the retry tap and
		// later requests reach the server again.
		String url = System.getProperty("bluebase.server");
		System.setProperty("bluebase.server", unreachable());
		T screen = action.get();
		// The offline image being shown is the sign that the failed request has been handled.
		waitFor("offline", () -> screen.findViewById(R.id.img_offine).isShown());
		System.setProperty("bluebase.server", url);
		return screen;
	}

	/** 空转主线程直到条件成立，最多 30 秒 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 30 s of wall time; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Runs the tasks posted to the main thread, such as handler messages from network
			// replies, then sleeps 5 ms so background threads can make progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle, so tasks posted in the same turn that made the condition true also run
		// before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 启动一个页面，直到 onResume */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		// setClass replaces any component already in the intent, so the intent always targets the
		// requested screen.
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		// setup runs the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 等待下一个被启动的页面 */
	protected static Intent nextStarted() {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it pulled. getNextStartedActivity removes that
		// intent from the queue, so each call consumes exactly one started screen.
		waitFor("a screen to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** 启动 intent 所指的页面 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Intent intent) {
		try {
			// Loads the class named by the intent's component; if no such class exists, the test
			// fails with an AssertionError.
			return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 等待上次点击之后出现某条提示 */
	protected static void waitForToast(String text) {
		// Both checks are needed. The count rules out toasts shown before the last click, and the
		// text rules out other toasts shown after it.
		waitFor("toast " + text, () -> ShadowToast.shownToastCount() > toasts && text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity screen, int id, String text) {
		TextView view = screen.findViewById(id);
		assertNotNull(view);
		view.setText(text);
	}

	/** 点击；waitForToast 只认这次点击之后的提示 */
	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull(view);
		// The count is taken before the click so that any toast the click triggers counts as new.
		toasts = ShadowToast.shownToastCount();
		view.performClick();
		// Idles the main looper so work posted by the click handler runs before the caller goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 经注册页注册一个新用户 */
	protected static void register(String phone, String pwd, String name) {
		RegisterActivity register = open(RegisterActivity.class, null);
		type(register, R.id.et_register_plone, phone);
		type(register, R.id.et_register_password, pwd);
		type(register, R.id.et_register_name, name);
		click(register, R.id.tv_register_complete);
		// The register screen finishing is the sign that registration succeeded.
		waitFor("registered", register::isFinishing);
	}

	/** 经登录页登录，返回登录后启动的页面 */
	protected static Intent login(String phone, String pwd) {
		// Clears earlier queued intents so that nextStarted returns the screen started by this
		// login.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_login_plone, phone);
		type(login, R.id.et_login_password, pwd);
		click(login, R.id.tv_login);
		return nextStarted();
	}

	/** 新用户：注册、登录、选择身份（"resume" 求职者，"recruit" 招聘者）、保存资料，返回该身份主页的 intent */
	protected static Intent newUser(String phone, String role) {
		register(phone, "123456", "张三");
		ChoosePortActivity port = follow(login(phone, "123456"));
		// Any role other than "recruit" takes the job-seeker branch.
		click(port, "recruit".equals(role) ? R.id.tv_choose_recruit : R.id.tv_choose_job);
		Activity profile = follow(nextStarted());
		click(profile, "recruit".equals(role) ? R.id.tv_recruituser_keep : R.id.tv_jobuserinfo_keep);
		return nextStarted();
	}

	/** 点击一行，由它以结果启动的页面答出 code/data */
	protected static void answer(Activity screen, int row, int code, Intent data) {
		click(screen, row);
		// Hands the started intent back with the given code and data, as if the child screen had
		// answered.
		shadowOf(screen).receiveResult(nextStarted(), code, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 子页面结束后把它的结果交还给启动它的页面 */
	protected static void back(Activity parent, Intent started, Activity child) {
		waitFor("screen to finish", child::isFinishing);
		// Delivers the child's result code and result intent to the parent's onActivityResult.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
