/*
 * Robolectric tests drive the recruiter side of the app end to end. Helpers start the activities
 * named by the intents the app fires, answer picker popups by dragging, feed gallery picks and
 * wait for toasts. Tests that need resumes first publish them as fresh job seekers through the
 * resume screen. Each test creates its own accounts, and the @Before step empties the static lists
 * that the list screens share, so rows from one test do not appear in the next. Most steps idle
 * the main looper or call waitFor after a click, because queued work must finish before views are
 * read.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.renravik.bluebase.activity.lookjob.resume.AddResumeActivity;
import com.renravik.bluebase.activity.recruit.addjob.SendJobActivity;
import com.renravik.bluebase.activity.recruit.user.MyCollResumeActivity;
import com.renravik.bluebase.activity.recruit.user.MyRecruitJobActivity;
import com.renravik.bluebase.activity.recruit.user.RecuritMainActivity;
import com.renravik.bluebase.activity.recruit.user.UpdateRecruitUserActivity;
import com.renravik.entity.Jobsort;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Base64;

/**
 * 招聘者：主页各栏、简历列表与搜索、简历详情、个人资料、身份认证、消息；求职者的简历经应用填写
 */
public class RecruiterTest extends BlueTest {
	/**
	 * Decoded once; gallery() wraps these bytes in a new ByteArrayInputStream for every pick,
	 * because one stream can be read only once.
	 */
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
	/**
	 * Gives each gallery pick its own media Uri. It is static and never reset, so the numbers keep
	 * growing across tests in one run (1, 2, 3...).
	 */
	static int pics;

	/** 每个测试如同新启动的应用进程：清空页面间共用的静态列表 */
	@Before
	public void freshProcess() {
		MyRecruitJobActivity.ListAll.clear();
		MyCollResumeActivity.listAll.clear();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		// Runs everything already posted to the main looper, so handlers queued by a click or an
		// activity result have run before the test reads views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 启动 intent 所指页面并保留其控制器（用于返回、销毁） */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static ActivityController<Activity> start(Intent intent) {
		try {
			// The target class is resolved from the intent's component, so Robolectric builds
			// exactly the activity type the app asked for; setClass rebinds the component to the
			// test application.
			Class c = Class.forName(intent.getComponent().getClassName());
			intent.setClass(app(), c);
			// setup() takes the activity through create, start, post-create, resume and visible,
			// so the returned screen is ready for clicks.
			return (ActivityController<Activity>) Robolectric.buildActivity(c, intent).setup();
		} catch (ClassNotFoundException e) {
			// A class missing from the classpath fails the test as an assertion instead of a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	/** 从相册选一张图：应答 ACTION_PICK，内容 Uri 的数据是一张小 PNG */
	static void gallery(Activity screen, int row) {
		click(screen, row);
		// The clicked row must have launched ACTION_PICK; the test then plays the gallery by
		// returning RESULT_OK with a content Uri whose stream yields the PNG bytes.
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pre-increment makes the first Uri of a run end in /1.
		Uri uri = Uri.parse("content://media/external/images/media/" + ++pics);
		shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PNG));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	/** 当前弹出的底部窗口 */
	static View popup(PopupWindow before) {
		PopupWindow[] p = new PopupWindow[1];
		// Polls until the latest popup differs from the one seen before the click and is showing;
		// the one-element array lets the lambda pass the window back out.
		waitFor("popup", () -> (p[0] = shadowOf(app()).getLatestPopupWindow()) != before && p[0].isShowing());
		return p[0].getContentView();
	}

	/** 打开选择器，滚到第 index 项并确定 */
	static void pick(Activity screen, int row, int index) {
		PopupWindow before = shadowOf(app()).getLatestPopupWindow();
		click(screen, row);
		View v = popup(before), picker = v.findViewById(R.id.pickerscrlllview);
		// Treats one picker item as 40 scaled-density units; at scaledDensity 2 one step is 80 px.
		float space = 40 * picker.getResources().getDisplayMetrics().scaledDensity;
		// A downward drag of 100 items pins the picker at its top, so the next drag starts from
		// item 0 whatever was selected before.
		drag(picker, 100 * space);
		// Drags up by index items, less a quarter item; for index 2 at 80 px per item, dy = 20 -
		// 160 = -140 px.
		drag(picker, space / 4 - index * space);
		v.findViewById(R.id.picker_yes).performClick();
		idle();
	}

	/** 按下、分步拖动 dy、抬起 */
	static void drag(View v, float dy) {
		// All events share one down time and are 10 ms apart, so the gesture lasts 210 ms; x stays
		// at 10 and y starts at the view's middle.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Twenty equal MOVE steps; with dy = -3000 each step moves 150 px up.
		for (int i = 1; i <= 20; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + dy * i / 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 10, y + dy, 0));
		idle();
	}

	/** 做完 action 后出现提示 toast */
	static void toast(Runnable action, String toast) {
		// The count is read before the action so an identical toast shown earlier cannot satisfy
		// the wait; a new toast and matching latest text are both required.
		int n = ShadowToast.shownToastCount();
		action.run();
		waitFor("toast " + toast, () -> ShadowToast.shownToastCount() > n && toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 主页某一栏的页面，以主页建的 Intent 启动 */
	static ActivityController<Activity> tab(TabActivity main, String tag) {
		// Reads the intent the tab host registered for that tag and launches it as its own
		// controller, outside the embedded TabActivity content.
		return start(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	/** 点击一项，启动其 intent 所指的页面 */
	static ActivityController<Activity> go(Activity screen, int id) {
		click(screen, id);
		return start(nextStarted());
	}

	/** 列表的数据行数（不计刷新头尾） */
	static int rows(ListView list) {
		// Header and footer views are not counted; the tests read data rows from adapter position
		// 1, after the header.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View row(AdapterView<?> list, int position) {
		// Builds a fresh row with no recycled view, so the text reflects the adapter's current
		// data rather than what is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static String cell(AdapterView<?> list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	static void clickRow(AdapterView<?> list, int position) {
		// Waits until the adapter holds that position, because list data may still be loading.
		waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** 视图树中第一个该类型（且文字相同）的视图 */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> type, String text) {
		// With text null only the type must match; with text given the view is cast to TextView,
		// so type must be a TextView subtype.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
			return (T) root;
		// Depth-first in child order, so the result is the first match in a pre-order walk of the
		// tree.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** 填写子页面的各项文字（id, 文字, ...）后点 save，结果交回 parent */
	static void fill(Activity parent, int row, int save, Object... fields) {
		click(parent, row);
		Intent started = nextStarted();
		Activity child = follow(started);
		// fields must alternate an Integer id and a String text; an odd count or other types
		// throw.
		for (int i = 0; i < fields.length; i += 2)
			type(child, (Integer) fields[i], (String) fields[i + 1]);
		click(child, save);
		back(parent, started, child);
	}

	/** 新求职者经简历页填写并发布简历；工作经验、学历、薪资都取第 k 项，返回手机号 */
	static String seeker(String jobName, int k) {
		String phone = newPhone();
		newUser(phone, "resume");
		AddResumeActivity add = open(AddResumeActivity.class, null);
		// The resume is created in the background after the screen opens, so every answer waits
		// until the resume field is set.
		waitFor("resume created", () -> add.resume != null);
		// Each answer delivers a result with that request code to the row's screen: 1 for
		// industry, 2 for job name, 3 for skills, 0 for city and 8 for self-assessment.
		answer(add, R.id.RL_addRes_business, 1, sort());
		answer(add, R.id.RL_addRes_jobname, 2, new Intent().putExtra("data", jobName));
		answer(add, R.id.RL_addRes_technology, 3, new Intent().putExtra("LabelName", "Java_Android"));
		answer(add, R.id.rel_sendjob_city, 0, new Intent().putExtra("city", "北京"));
		answer(add, R.id.tv1_addRes_assess, 8, new Intent().putExtra("assess", "踏实肯干"));
		// k picks the same index in three pickers; the tests expect index 1 as '3000以下' salary,
		// index 2 as '3000-5000', '1年以下' and '中专', and index 3 as '5000-8000', '1-3年' and '大专'.
		pick(add, R.id.RL_addRes_jobTime, k);
		pick(add, R.id.RL_addRes_schooling, k);
		pick(add, R.id.RL_addRes_money, k);
		pick(add, R.id.rel_sendjob_jobtype, 1);
		fill(add, R.id.LL_addRes_addJobtime, R.id.tv_addjob_save, R.id.tv_addjob_company, "蓝基科技", R.id.tv_addjob_position, "工程师",
				R.id.tv_addjob_startTime, "2015年01月01日", R.id.tv_addjob_endTime, "2016年01月01日", R.id.et_addjob_des, "做安卓");
		fill(add, R.id.LL_addRes_addschool, R.id.tv_addEDU_save, R.id.tv_addEDU_school, "北京大学", R.id.tv_addEDU_profession, "计算机",
				R.id.tv_addEDU_startTime, "2011年09月01日", R.id.tv_addEDU_endTime, "2015年07月01日", R.id.et_addEDU_des, "本科");
		click(add, R.id.tv_head_right);
		// Publishing is complete when the screen finishes; the returned phone is later checked as
		// the seeker's chat user id and used to log in.
		waitFor("resume published", add::isFinishing);
		return phone;
	}

	/** 行业页答出的“软件开发” */
	static Intent sort() {
		Jobsort sort = new Jobsort();
		sort.setJobsort_id(101);
		sort.setName("软件开发");
		// The detail test expects a resume skill row built as 'Java_Android' to show Android at
		// position 1 of the skill grid.
		sort.setSkill("Java,Android,iOS,C++,Python,MySQL,Linux");
		Bundle b = new Bundle();
		b.putSerializable("jobSort", sort);
		return new Intent().putExtras(b);
	}

	/** 本测试独有的标记，作关键字 */
	static String tag() {
		// Drops the first five characters of a new phone number; for 13800001234 the tag is
		// K01234.
		return "K" + newPhone().substring(5);
	}

	/** 新招聘者，返回其主页 */
	static RecuritMainActivity recruiter(String phone) {
		return follow(newUser(phone, "recruit"));
	}

	@Test
	public void mainTabsSwitchWithTheBottomBar() {
		RecuritMainActivity main = recruiter(newPhone());
		TabHost tabs = main.getTabHost();
		assertEquals("招聘", tabs.getCurrentTabTag());
		assertEquals("人才", text(main, R.id.tv_main_jobs));
		click(main, R.id.lin_main_news);
		assertEquals("消息", tabs.getCurrentTabTag());
		// The selected tab label takes the getcode_head color, and the others take main_normal.
		assertEquals(main.getColor(R.color.getcode_head), ((TextView) main.findViewById(R.id.tv_main_news)).getCurrentTextColor());
		assertEquals(main.getColor(R.color.main_normal), ((TextView) main.findViewById(R.id.tv_main_jobs)).getCurrentTextColor());
		click(main, R.id.lin_main_me);
		assertEquals("我的", tabs.getCurrentTabTag());
		click(main, R.id.lin_main_jobs);
		assertEquals("招聘", tabs.getCurrentTabTag());
		String[][] screens = { { "招聘", "简历列表" }, { "消息", "消息" }, { "我的", "我的" } };
		// Each tab's page is launched from its own intent and its header title checked.
		for (String[] s : screens)
			assertEquals(s[1], text(tab(main, s[0]).get(), R.id.tv_head_title));
	}

	@Test
	public void resumeListPagesRefreshesFiltersAndSearches() {
		String tag = tag();
		String[] names = new String[11];
		// Eleven resumes fill one page of ten plus one more; i % 2 + 1 gives names[10] k = 1 and
		// names[9] k = 2.
		for (int i = 0; i < names.length; i++)
			seeker(names[i] = tag + "安卓" + i, i % 2 + 1);
		Activity list = tab(recruiter(newPhone()), "招聘").get();
		ListView rows = list.findViewById(R.id.RLV_JL_joblist);
		waitFor("first page", () -> rows(rows) == 10);
		// The last published resume comes first: names[10] is row 1 and names[0] is row 11 once
		// the second page loads.
		assertEquals(names[10], cell(rows, 1, R.id.tv_resumeitem_jobName));
		assertEquals("3000以下", cell(rows, 1, R.id.tv_resumeitem_money));
		// Dragging up 3000 px pulls the footer, which loads the next page.
		drag(rows, -3000);
		waitFor("next page", () -> rows(rows) > 10);
		assertEquals(names[0], cell(rows, 11, R.id.tv_resumeitem_jobName));
		// Dragging down twice returns the list to its top and pulls the refresh header; the wait
		// expects the list cut back to one page of ten.
		drag(rows, 3000);
		drag(rows, 3000);
		waitFor("refreshed", () -> rows(rows) == 10);
		int[] filters = { R.id.RL_JL_money, R.id.RL_JL_time, R.id.RL_JL_schooling };
		for (int f : filters) {
			// Index 2 of each filter is the option that the k = 2 seekers chose.
			pick(list, f, 2);
			// 换条件时清空的列表立即通知给列表视图
			assertEquals(rows.getAdapter().getCount(), rows.getCount());
			waitFor("filtered", () -> rows(rows) > 0);
		}
		assertEquals("3000-5000", text(list, R.id.tv_JL_money));
		// names[9] is the newest resume with k = 2, so it leads the filtered list.
		assertEquals(names[9], cell(rows, 1, R.id.tv_resumeitem_jobName));
		for (int i = 1; i <= rows(rows); i++) {
			assertTrue(cell(rows, i, R.id.tv_resumeitem_money).matches("3000-5000|不限"));
			assertTrue(cell(rows, i, R.id.tv_resumeitem_jobtime).matches("1年以下|不限"));
			assertTrue(cell(rows, i, R.id.tv_resumeitem_schooling).matches("中专|不限"));
		}
		for (int f : filters) {
			// Index 0 clears each filter and restores its label, as the next assertion checks.
			pick(list, f, 0);
			waitFor("unfiltered", () -> rows(rows) > 0);
		}
		assertEquals("薪水经验学历", text(list, R.id.tv_JL_money) + text(list, R.id.tv_JL_time) + text(list, R.id.tv_JL_schooling));
		assertEquals(names[10], cell(rows, 1, R.id.tv_resumeitem_jobName));
		View search = searchBox(list);
		((TextView) search.findViewById(R.id.et_search)).setText(tag);
		search.findViewById(R.id.tv_search_btnSearch).performClick();
		Intent found = nextStarted();
		assertEquals(tag, found.getStringExtra("keyword"));
		ListView result = start(found).get().findViewById(R.id.RLV_JL_joblist);
		waitFor("found", () -> rows(result) == 10);
		assertEquals(names[10], cell(result, 1, R.id.tv_resumeitem_jobName));
		drag(result, -3000);
		waitFor("next found page", () -> rows(result) > 10);
		// A fresh search screen for names[0] alone must start from page 1 and find exactly that
		// one resume.
		ListView one = start(new Intent(found).putExtra("keyword", names[0])).get().findViewById(R.id.RLV_JL_joblist);
		waitFor("new search on page 1", () -> rows(one) == 1);
		assertEquals(names[0], cell(one, 1, R.id.tv_resumeitem_jobName));
	}

	static View searchBox(Activity list) {
		PopupWindow before = shadowOf(app()).getLatestPopupWindow();
		click(list, R.id.img_right);
		return popup(before);
	}

	@Test
	public void keywordSearchRefusesBadKeywordsAndSaysWhenNothingMatches() {
		Activity list = tab(recruiter(newPhone()), "招聘").get();
		View search = searchBox(list);
		TextView box = search.findViewById(R.id.et_search);
		// Cases: an empty keyword, a hyphen, and an 11-character keyword, one over the limit of
		// 10.
		String[][] bad = { { "", "请输入要搜索的关键字！" }, { "安卓-java", "只允许中文、字母和数字，请不要输入特殊字符" }, { "安卓开发工程师招聘人才", "输入的关键字不要大于10个！" } };
		for (String[] b : bad) {
			box.setText(b[0]);
			toast(() -> search.findViewById(R.id.tv_search_btnSearch).performClick(), b[1]);
		}
		box.setText(tag() + "无");
		search.findViewById(R.id.tv_search_btnSearch).performClick();
		// The tag plus 无 matches nothing, so the result screen toasts while it starts, inside the
		// toast wait.
		toast(() -> start(nextStarted()), "没有搜寻到符合的简历。");
	}

	@Test
	public void resumeDetailShowsCollectsSharesChatsAndRecordsTheView() {
		String name = tag() + "安卓";
		// k = 3 gives the expected salary 5000-8000, experience 1-3年 and schooling 大专.
		String phone = seeker(name, 3);
		RecuritMainActivity main = recruiter(newPhone());
		ListView rows = tab(main, "招聘").get().findViewById(R.id.RLV_JL_joblist);
		waitFor("list", () -> rows(rows) > 0);
		clickRow(rows, 1);
		ActivityController<Activity> detail = start(nextStarted());
		Activity shown = detail.get();
		waitFor("resume", () -> name.equals(text(shown, R.id.tv_resume_jobName)));
		assertEquals("张三 软件开发 5000-8000 1-3年 大专 全职 踏实肯干", String.join(" ", text(shown, R.id.tv_resume_userName), text(shown, R.id.tv_resume_business),
				text(shown, R.id.tv_resume_money), text(shown, R.id.tv_resume_jobTime), text(shown, R.id.tv_resume_schooling), text(shown, R.id.tv_resume_jobtype),
				text(shown, R.id.tv_resume_des)));
		AdapterView<?> skills = shown.findViewById(R.id.gridview_resume_skill), work = shown.findViewById(R.id.lv_resume_positionlist),
				school = shown.findViewById(R.id.lv_resume_educationlist);
		assertEquals("Android", cell(skills, 1, R.id.tv_skill_item));
		assertEquals("蓝基科技 工程师", cell(work, 0, R.id.tv_position_company) + " " + cell(work, 0, R.id.tv_position_name));
		assertEquals("北京大学 计算机", cell(school, 0, R.id.tv_position_company) + " " + cell(school, 0, R.id.tv_position_name));
		// Collecting flips the button label to 取消.
		toast(() -> click(shown, R.id.tv_resume_collecation), "收藏成功！");
		assertEquals("取消", text(shown, R.id.tv_resume_collecation));
		click(shown, R.id.img_right);
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share chooser wraps a text intent whose text contains an uploaded resume path.
		assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("/upload/"));
		click(shown, R.id.tv_resume_comment);
		Intent chat = nextStarted();
		assertEquals("com.easemob.chatuidemo.activity.ChatActivity", chat.getComponent().getClassName());
		// The chat screen receives the seeker's phone as its user id.
		assertEquals(phone, chat.getStringExtra("userId"));
		click(shown, R.id.img_back);
		assertTrue(shown.isFinishing());
		// The detail controller is destroyed so only the collection screen stays live.
		detail.pause().stop().destroy();
		ActivityController<Activity> coll = go(tab(main, "我的").get(), R.id.rl_recruitUser_coll);
		ListView colls = coll.get().findViewById(R.id.RlV_coll_list);
		waitFor("collected", () -> rows(colls) == 1);
		assertEquals(name, cell(colls, 1, R.id.tv_resumeitem_jobName));
		clickRow(colls, 1);
		Intent again = nextStarted();
		// Rows opened from the collection list carry type coll.
		assertEquals("coll", again.getStringExtra("type"));
		Activity reopened = start(again).get();
		waitFor("collected label", () -> "取消".equals(text(reopened, R.id.tv_resume_collecation)));
		toast(() -> click(reopened, R.id.tv_resume_collecation), "取消成功！");
		// Pausing and resuming makes the collection screen reload, and the uncollected resume is
		// gone.
		coll.pause().resume();
		assertEquals(0, rows(colls));
		// Logs in as the seeker and opens the notices, where exactly two must appear: one view and
		// one collect.
		ListView news = go(tab(follow(login(phone, "123456")), "消息").get(), R.id.Rel_news_Notice).get().findViewById(R.id.list_Noticelist);
		waitFor("news", () -> rows(news) == 2);
		assertEquals("查看了您的简历", cell(news, 1, R.id.TV2_Jnoticeitem_type));
		assertEquals("收藏了您的简历", cell(news, 2, R.id.TV2_Jnoticeitem_type));
	}

	@Test
	public void profileSavesCompanySizeEmailAndPhoto() {
		ActivityController<Activity> me = tab(recruiter(newPhone()), "我的");
		Activity profile = go(me.get(), R.id.rl_recruitUser_ziliao).get();
		fill(profile, R.id.rel_recruituser_company, R.id.tv_head_right, R.id.et_company, "蓝基科技");
		// All three basic pages edit the same et_company field.
		fill(profile, R.id.rel_recruituser_size, R.id.tv_head_right, R.id.et_company, "100-200");
		fill(profile, R.id.rel_recruituser_email, R.id.tv_head_right, R.id.et_company, "hr@lanji.cn");
		gallery(profile, R.id.rel_recruituser_pic);
		toast(() -> click(profile, R.id.tv_recruituser_keep), "保存成功！");
		assertTrue(profile.isFinishing());
		me.pause().resume();
		Activity m = me.get();
		// The size is shown with 人 appended.
		assertEquals("蓝基科技 100-200人", text(m, R.id.tv2_recruitUser_CompanyName) + " " + text(m, R.id.tv2_recruitUser_CompanyScale));
		// The photo view's tag holds the uploaded picture path.
		assertTrue(String.valueOf(m.findViewById(R.id.iv_recruitUser_userPic).getTag()).contains("/upload/"));
		Activity again = go(m, R.id.rl_recruitUser_ziliao).get();
		assertEquals("hr@lanji.cn", text(again, R.id.tv1_recruituser_email));
	}

	@Test
	public void basicScreenRefusesEmptyLongAndMalformedInput() {
		recruiter(newPhone());
		Activity profile = open(UpdateRecruitUserActivity.class, null);
		// The long company name is 21 characters, the long size 11 and the long email 56, each one
		// over its limit.
		String[][] cases = { { "company", "", "请输入公司名称！" }, { "company", "蓝基科技蓝基科技蓝基科技蓝基科技蓝基科技蓝", "公司名称字数不能大于20个！" },
				{ "size", "一百到两百", "不能输入中文！" }, { "size", "10000-20000", "公司规模字数不能大于10个！" }, { "size", "", "请输入公司规模！" },
				{ "email", "hr@lanji", "请输入正确的邮箱！" }, { "email", "hr" + "x".repeat(45) + "@lanji.cn", "邮箱字数不能大于50个！" } };
		int[] rows = { R.id.rel_recruituser_company, R.id.rel_recruituser_size, R.id.rel_recruituser_email };
		for (String[] c : cases) {
			// Maps the case kind to its profile row.
			click(profile, rows[c[0].equals("company") ? 0 : c[0].equals("size") ? 1 : 2]);
			Activity basic = follow(nextStarted());
			type(basic, R.id.et_company, c[1]);
			toast(() -> click(basic, R.id.tv_head_right), c[2]);
			// A refused input leaves the basic screen open.
			assertTrue(!basic.isFinishing());
		}
	}

	@Test
	public void verificationNeedsBothIdPicturesThenTheRowPostsJobs() {
		ActivityController<Activity> me = tab(recruiter(newPhone()), "我的");
		Activity carId = go(me.get(), R.id.rl_recruitUser_recurit).get();
		assertEquals("身份认证", text(carId, R.id.tv_head_title));
		// With neither picture chosen, and then with only the front, submission is refused.
		toast(() -> click(carId, R.id.tv_head_right), "请选择身份证正面和反面照片！");
		gallery(carId, R.id.iv_carId_Position);
		toast(() -> click(carId, R.id.tv_head_right), "请选择身份证正面和反面照片！");
		gallery(carId, R.id.iv_carId_Behind);
		toast(() -> click(carId, R.id.tv_head_right), "提交成功！");
		assertTrue(carId.isFinishing());
		// After submission the same row starts SendJobActivity instead of the verification screen.
		me.pause().resume();
		click(me.get(), R.id.rl_recruitUser_recurit);
		assertEquals(SendJobActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
