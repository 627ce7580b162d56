/*
 * Drives the job seeker's side of the app end to end under Robolectric. A recruiter first posts
 * jobs through the real posting screen, and then a seeker lists, filters, searches, opens,
 * collects and messages about them. The last digits of a fresh phone number tag each name, so rows
 * left by other tests never match. Static helpers at the end fake the gestures the tests need:
 * scrolling a list to its end, pulling it to refresh and dragging the picker wheel. They read list
 * rows by building each adapter view afresh. Most steps use follow(nextStarted()) to reach
 * whatever screen the previous click started, so calls must follow the order in which screens
 * appear.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.renravik.activity.Map.MapMarkActivity;
import com.renravik.activity.Map.RouteActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.ChoosePortActivity;
import com.renravik.bluebase.activity.lookjob.resume.AddResumeActivity;
import com.renravik.bluebase.activity.lookjob.resume.ResumeDetailActivity;
import com.renravik.bluebase.activity.lookjob.resume.ResumeListActivity;
import com.renravik.bluebase.activity.lookjob.user.LookJobUserActivity;
import com.renravik.bluebase.activity.lookjob.user.MyCollJobActivity;
import com.renravik.bluebase.activity.lookjob.user.UpdateJobUserActivity;
import com.renravik.bluebase.activity.news.NewsActivity;
import com.renravik.bluebase.activity.recruit.addjob.SendJobActivity;
import com.renravik.bluebase.activity.recruit.recreitjob.RecruitDetailActivity;
import com.renravik.bluebase.activity.recruit.recreitjob.RecruitListActivity;
import com.renravik.bluebase.activity.recruit.recreitjob.SearchRecruitActivity;
import com.renravik.bluebase.utils.GetGPS;
import com.renravik.entity.Jobsort;
import com.renravik.view.PickerScrollView;
import com.renravik.view.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 求职者：主页标签、职位列表、搜索、职位详情、收藏、消息；职位由招聘者经发布页发布
 */
public class SeekerTest extends BlueTest {

	/**
	 * Runs before each test; statement must start at 0 because more() and the refresh waits poll
	 * for it to be 0 again.
	 */
	@Before
	public void clearStatics() {
		// 静态的定位、收藏列表和刷新状态会留到下一个测试
		GetGPS.longitude = GetGPS.latitude = GetGPS.address = null;
		MyCollJobActivity.listAll.clear();
		BlueApplication.statement = 0;
	}

	@Test
	public void bottomBarSwitchesTabs() {
		TabActivity main = follow(newUser(newPhone(), "resume"));
		click(main, R.id.lin_main_news);
		assertEquals("消息", main.getTabHost().getCurrentTabTag());
		// Each bar call checks all three icons and all three label colours, so a switch that left
		// another tab highlighted also fails.
		bar(main, R.drawable.folder2, R.drawable.news, R.drawable.user2, R.id.tv_main_news);
		click(main, R.id.lin_main_me);
		assertEquals("我的", main.getTabHost().getCurrentTabTag());
		bar(main, R.drawable.folder2, R.drawable.news2, R.drawable.user, R.id.tv_main_me);
		click(main, R.id.lin_main_jobs);
		assertEquals("职位", main.getTabHost().getCurrentTabTag());
		bar(main, R.drawable.folder, R.drawable.news2, R.drawable.user2, R.id.tv_main_jobs);
	}

	/** 底栏三个图标依次为 jobs、news、me，文字 on 为选中色 */
	static void bar(Activity main, int jobs, int news, int me, int on) {
		// icons and texts are parallel arrays in jobs, news, me order, indexed by the same i as
		// want.
		int[] icons = { R.id.iv_main_jobs, R.id.iv_main_news, R.id.iv_main_me }, texts = { R.id.tv_main_jobs, R.id.tv_main_news, R.id.tv_main_me };
		int[] want = { jobs, news, me };
		for (int i = 0; i < 3; i++) {
			// Comparing ConstantState rather than Drawable objects matches two drawables loaded
			// from the same resource, because getDrawable returns a new instance on each call.
			assertEquals(main.getDrawable(want[i]).getConstantState(), ((ImageView) main.findViewById(icons[i])).getDrawable().getConstantState());
			// Only the label whose id equals on must show getcode_head; the other two must show
			// main_normal.
			assertEquals(main.getColor(texts[i] == on ? R.color.getcode_head : R.color.main_normal), ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
		}
	}

	@Test
	public void jobListPagesRefreshesAndFilters() {
		String tag = newPhone().substring(6);
		recruiter(newPhone(), "蓝海科技");
		// Posted first, so with the newest-first order asserted below it becomes the eleventh job
		// and lands on the second page. Its top salary, experience and degree are also what each
		// filter picks.
		postJob("博士岗" + tag, "20000以上", "10年以上", "博士");
		for (int i = 1; i <= 10; i++)
			postJob("职位" + i + "_" + tag, "5000-8000", "1-3年", "本科");
		newUser(newPhone(), "resume");
		RecruitListActivity screen = open(RecruitListActivity.class, null);
		RefreshListView list = screen.findViewById(R.id.RLV_JL_joblist);
		// The first page holds ten rows: the ten later jobs, newest first, so 职位10 is on top and
		// 职位1 is last.
		waitFor("first page", () -> rows(list).size() == 10);
		assertEquals("职位10_" + tag, rows(list).get(0));
		assertEquals("职位1_" + tag, rows(list).get(9));
		more(list);
		assertEquals("博士岗" + tag, rows(list).get(10));
		// 翻到空页为止：空页不改变列表，之后仍能再加载
		for (int n = 0; n != rows(list).size();) {
			n = rows(list).size();
			more(list);
		}
		// Every row is distinct, so paging past the end appended no job twice.
		assertEquals(rows(list).size(), new HashSet<>(rows(list)).size());
		pull(list);
		// A pull drops the extra pages and reloads only the first ten rows.
		waitFor("refreshed", () -> rows(list).size() == 10);
		assertEquals("职位10_" + tag, rows(list).get(0));
		// 选第一项“不限”清除筛选，标题回到原文字
		int[][] filters = { { R.id.RL_JL_money, R.id.tv_JL_money }, { R.id.RL_JL_time, R.id.tv_JL_time }, { R.id.RL_JL_schooling, R.id.tv_JL_schooling } };
		String[] chosen = { "20000以上", "10年以上", "博士" }, cleared = { "薪水", "经验", "学历" };
		// For each filter, choose(6) picks the value listed in chosen, which keeps 博士岗 and drops
		// 职位10; choose(0) then clears the filter again.
		for (int i = 0; i < 3; i++) {
			click(screen, filters[i][0]);
			choose(6);
			// Idle the main looper so the popup's selection handler has updated the header and the
			// adapter before they are read.
			shadowOf(Looper.getMainLooper()).idle();
			// ListView.getCount lags the adapter until the list is notified of a data change, so
			// equal counts show that the filtered data was announced.
			assertEquals(list.getAdapter().getCount(), list.getCount());
			assertEquals(chosen[i], text(screen, filters[i][1]));
			waitFor("filtered", () -> rows(list).contains("博士岗" + tag) && !rows(list).contains("职位10_" + tag));
			click(screen, filters[i][0]);
			choose(0);
			assertEquals(cleared[i], text(screen, filters[i][1]));
			waitFor("unfiltered", () -> rows(list).contains("职位10_" + tag));
		}
		// 首次加载失败后，下拉刷新成功即显示职位
		RefreshListView again = offline(() -> open(RecruitListActivity.class, null)).findViewById(R.id.RLV_JL_joblist);
		// The first load failed offline, so only this pull brings in the first page.
		pull(again);
		waitFor("refreshed after a failed first load", () -> rows(again).size() == 10);
	}

	@Test
	public void keywordSearchFindsJobsAndRefusesBadKeywords() {
		String tag = newPhone().substring(6);
		recruiter(newPhone(), "蓝海科技");
		postJob("Kt" + tag + "开发", "5000-8000", "1-3年", "本科");
		postJob("测试" + tag, "5000-8000", "1-3年", "本科");
		newUser(newPhone(), "resume");
		RecruitListActivity screen = open(RecruitListActivity.class, null);
		// Each pair is a refused keyword and its toast: an empty keyword, one containing a symbol,
		// and one that is too long.
		String[][] refused = { { "", "请输入要搜索的关键字！" }, { "Kt&" + tag, "只允许中文、字母和数字，请不要输入特殊字符" },
				{ "Kt" + tag + "1234", "输入的关键字不要大于10个！" } };
		for (String[] bad : refused) {
			View popup = search(screen, bad[0]);
			waitForToast(bad[1]);
			// After a refusal the search popup must still be showing; its back button then closes
			// it before the next keyword is tried.
			assertTrue(app().getLatestPopupWindow().isShowing());
			popup.findViewById(R.id.img_back).performClick();
		}
		// None of the refused keywords started a results screen.
		assertNull(app().getNextStartedActivity());
		search(screen, "Kt" + tag);
		// The results screen's title echoes the keyword, and only the job whose name contains it
		// is listed; the 测试 job must not appear.
		Activity found = follow(nextStarted());
		assertEquals("Kt" + tag, text(found, R.id.tv_head_title));
		ListView list = found.findViewById(R.id.RLV_JL_joblist);
		waitFor("found", () -> rows(list).equals(List.of("Kt" + tag + "开发")));
		// 首次搜索失败后，下拉刷新成功即显示职位
		RefreshListView again = offline(() -> open(SearchRecruitActivity.class, new Intent().putExtra("keyword", "Kt" + tag))).findViewById(R.id.RLV_JL_joblist);
		pull(again);
		waitFor("found after a failed first search", () -> rows(again).equals(List.of("Kt" + tag + "开发")));
	}

	/** 在搜索弹出框中搜索 keyword */
	static View search(Activity screen, String keyword) {
		// img_right opens the search popup, taken here as the latest popup window recorded by the
		// shadow application.
		click(screen, R.id.img_right);
		View popup = app().getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.et_search)).setText(keyword);
		popup.findViewById(R.id.tv_search_btnSearch).performClick();
		// The popup is returned so the caller can close it after a refused keyword.
		return popup;
	}

	@Test
	public void jobDetailShowsCollectsSharesAndRecordsTheView() throws Exception {
		// The boss phone is kept so the test can log in as the recruiter afterwards and read the
		// notices.
		String name = "架构师" + newPhone().substring(6), boss = newPhone();
		recruiter(boss, "蓝海科技");
		postJob(name, "20000以上", "5-10年", "硕士");
		newUser(newPhone(), "resume");
		// A controller is kept, not just the activity, so the test can later drive the detail
		// screen through pause, stop and destroy.
		ActivityController<RecruitDetailActivity> shown = detail(name);
		RecruitDetailActivity detail = shown.get();
		// ids and want are parallel arrays. want holds the values given to postJob and recruiter,
		// plus today's date in yyyy-MM-dd as the posting time.
		int[] ids = { R.id.tv2_JD_jobtype, R.id.tv1_JD_JDmoney, R.id.tv1_JD_JDcity, R.id.tv1_JD_JDworkyear, R.id.tv1_JD_JDschooling,
				R.id.tv1_JD_company, R.id.tv1_JD_companySize, R.id.tv1_JD_email, R.id.tv1_JD_address, R.id.tv1_JD_welfare, R.id.tv1_JD_jobdes,
				R.id.tv1_JD_time };
		String[] want = { "(全职)", "20000以上", "北京", "5-10年", "硕士", "蓝海科技", "100-200人", "hr@lanhai.com", "国贸", "五险一金",
				"负责" + name + "的开发", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) };
		for (int i = 0; i < ids.length; i++)
			assertEquals(want[i], text(detail, ids[i]));
		// Collecting toggles the button text to 取消, and clicking again toggles it back to 收藏.
		click(detail, R.id.tv_JD_coll);
		waitForToast("收藏成功！");
		assertEquals("取消", text(detail, R.id.tv_JD_coll));
		click(detail, R.id.tv_JD_coll);
		waitForToast("取消成功！");
		assertEquals("收藏", text(detail, R.id.tv_JD_coll));
		// 分享：截图上传，分享面板带回复的图片地址
		click(detail, R.id.img_right);
		Intent sheet = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
		String shared = ((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The share text ends in an image URL on the local host; reading a non-empty body from it
		// proves the screenshot was uploaded.
		assertTrue(shared, shared.startsWith("分享好的职位！ http://127.0.0.1"));
		try (InputStream in = new URL(shared.substring(shared.indexOf("http"))).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		// 离开详情页为招聘者记下“查看”消息（收藏时已记下“收藏”）
		shown.pause().stop().destroy();
		login(boss, "123456");
		ListView list = news();
		// Newest notice first: the view, recorded when the screen was destroyed, lists above the
		// earlier collect.
		waitFor("viewed", () -> rows(list, R.id.TV2_Rnoticeitem_type).equals(List.of("查看了您发布的职位：" + name, "收藏了您发布的职位：" + name)));
	}

	@Test
	public void chatNeedsAResumeThenNamesTheRecruiter() {
		String name = "运维" + newPhone().substring(6);
		recruiter(newPhone(), "蓝海科技");
		postJob(name, "5000-8000", "1-3年", "本科");
		newUser(newPhone(), "resume");
		RecruitDetailActivity detail = detail(name).get();
		// With no resume yet, the chat button is refused with a toast.
		click(detail, R.id.tv_JD_comment);
		waitForToast("请先完善个人简历！");
		resume("Java开发");
		click(detail, R.id.tv_JD_comment);
		Activity chat = follow(nextStarted());
		// The chat screen's first content child holds the title and the job name as its first two
		// children. The title carries the name 王经理 that recruiter() registers.
		ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("与王经理聊天", ((TextView) root.getChildAt(0)).getText().toString());
		// The job name shown comes from the seeker's resume, not from the posted job.
		assertEquals("Java开发", ((TextView) root.getChildAt(1)).getText().toString());
	}

	@Test
	public void companyMapAndRouteThere() {
		String name = "地图" + newPhone().substring(6);
		recruiter(newPhone(), "蓝海科技");
		postJob(name, "5000-8000", "1-3年", "本科");
		newUser(newPhone(), "resume");
		// A fake last-known GPS fix near the posted office. It is set before the list opens so the
		// rows can show a distance to it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.91);
		here.setLongitude(116.46);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		RecruitListActivity screen = open(RecruitListActivity.class, null);
		RefreshListView list = screen.findViewById(R.id.RLV_JL_joblist);
		waitFor("job", () -> rows(list).contains(name));
		View row = row(list, R.id.tv_JLI_jobName, name);
		assertEquals("150米", ((TextView) row.findViewById(R.id.tv_JLI_distance)).getText().toString());
		row.findViewById(R.id.LL_JLI_mapMark).performClick();
		MapMarkActivity map = follow(nextStarted());
		// The map screen shows a marker titled with the company name at the coordinates given in
		// postJob.
		Marker mark = ((MapView) map.findViewById(R.id.map_mark)).getMap().getMarkers().get(0);
		assertEquals("蓝海科技", mark.getTitle());
		// The tolerance is tiny, so the coordinates must arrive unrounded.
		assertEquals(39.9088, mark.getPosition().latitude, 1e-9);
		assertEquals(116.4592, mark.getPosition().longitude, 1e-9);
		// The job list is still alive behind the map screen, so its row can be tapped directly.
		tap(list, R.id.tv_JLI_jobName, name);
		RecruitDetailActivity detail = follow(nextStarted());
		waitFor("detail", () -> name.equals(text(detail, R.id.tv2_JD_JDname)));
		click(detail, R.id.tv_JD_bus);
		RouteActivity route = follow(nextStarted());
		// The route goal is prefilled with the job's address.
		assertEquals("国贸", text(route, R.id.autotextview_roadsearch_goals));
		ListView paths = route.findViewById(R.id.list);
		// Bus results are ready once the first row shows a fare other than 0元; walking results are
		// a single row at 0元.
		waitFor("bus paths", () -> !rows(paths, R.id.tv_bus_money).isEmpty() && !rows(paths, R.id.tv_bus_money).get(0).equals("0元"));
		tap(paths, R.id.tv_bus_line, rows(paths, R.id.tv_bus_line).get(0));
		Activity steps = follow(nextStarted());
		// Tapping a bus path opens a steps screen that shows the same line text.
		assertEquals(rows(paths, R.id.tv_bus_line).get(0), text(steps, R.id.tv_bus_line));
		click(route, R.id.imagebtn_roadsearch_tab_walk);
		waitFor("walk paths", () -> rows(paths, R.id.tv_bus_money).equals(List.of("0元")));
	}

	@Test
	public void collectedJobsFollowTheDetailAndOpenTheJob() {
		String tag = newPhone().substring(6);
		recruiter(newPhone(), "蓝海科技");
		postJob("甲" + tag, "5000-8000", "1-3年", "本科");
		postJob("乙" + tag, "5000-8000", "1-3年", "本科");
		newUser(newPhone(), "resume");
		MyCollJobActivity none = open(MyCollJobActivity.class, null);
		// Before anything is collected, the empty-state image is visible.
		waitFor("nothing collected", () -> none.findViewById(R.id.iv_coll_imgColl).getVisibility() == View.VISIBLE);
		for (String name : new String[] { "甲" + tag, "乙" + tag }) {
			RecruitDetailActivity shown = detail(name).get();
			click(shown, R.id.tv_JD_coll);
			waitFor("collect " + name, () -> "取消".equals(text(shown, R.id.tv_JD_coll)));
		}
		LookJobUserActivity me = open(LookJobUserActivity.class, null);
		click(me, R.id.RL_LJU_coll);
		MyCollJobActivity coll = follow(nextStarted());
		RefreshListView list = coll.findViewById(R.id.RlV_coll_list);
		List<String> both = List.of("乙" + tag, "甲" + tag);
		// The most recently collected job comes first.
		waitFor("collected", () -> rows(list).equals(both));
		pull(list);
		// Neither a refresh nor a further page may add or duplicate rows; exactly the two
		// collected jobs remain.
		waitFor("refreshed", () -> BlueApplication.statement == 0);
		more(list);
		assertEquals(both, rows(list));
		tap(list, R.id.tv_JLI_jobName, "甲" + tag);
		RecruitDetailActivity detail = follow(nextStarted());
		waitFor("collected job", () -> "取消".equals(text(detail, R.id.tv_JD_coll)));
		click(detail, R.id.tv_JD_coll);
		// Un-collecting from the detail screen removes the row from the already open list, and
		// collecting again restores it, all without reopening the list.
		waitFor("dropped", () -> rows(list).equals(List.of("乙" + tag)));
		click(detail, R.id.tv_JD_coll);
		waitFor("back", () -> rows(list).size() == 2);
	}

	@Test
	public void profileIsSavedAndShownOnMe() throws Exception {
		newUser(newPhone(), "resume");
		click(open(LookJobUserActivity.class, null), R.id.RL_LJU_ziliao);
		UpdateJobUserActivity profile = follow(nextStarted());
		click(profile, R.id.rel_jobuserinfo_sex);
		// The second sex option, shown as 女 on the Me page later.
		choose(1);
		click(profile, R.id.rel_jobuserinfo_birthday);
		// Month 4 is May because months count from 0, hence the 1995-05-20 checked below.
		date(profile, 1995, 4, 20);
		refuse(profile, R.id.rel_jobuserinfo_email, "", "请输入个人邮箱！");
		refuse(profile, R.id.rel_jobuserinfo_email, "zhang@", "请输入正确的邮箱！");
		// This address has 31 characters, one over the limit of 30.
		refuse(profile, R.id.rel_jobuserinfo_address, "北京市海淀区中关村大街一号院二号楼三单元四层五室六号工位七号座", "住址字数不能大于30个！");
		edit(profile, R.id.rel_jobuserinfo_email, "zhang@mail.com");
		edit(profile, R.id.rel_jobuserinfo_address, "北京市海淀区");
		// A small real PNG is written so the picked image can be decoded and uploaded.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		answer(profile, R.id.rel_jobuserinfo_pic, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		click(profile, R.id.tv_jobuserinfo_keep);
		waitForToast("保存成功！");
		LookJobUserActivity me = open(LookJobUserActivity.class, null);
		assertEquals("女", text(me, R.id.tv_LJU_sex));
		assertEquals("1995-05-20", text(me, R.id.tv_LJU_Birthday));
		// The avatar view's tag holds the uploaded picture's URL; reading a non-empty body from it
		// proves the upload.
		String pic = (String) me.findViewById(R.id.riv_LJU_userPic).getTag();
		try (InputStream in = new URL(pic).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		// A fresh profile screen shows the saved email and address, so they were stored and not
		// just held by the old screen.
		UpdateJobUserActivity again = open(UpdateJobUserActivity.class, null);
		assertEquals("zhang@mail.com", text(again, R.id.tv_jobuserinfo_email));
		assertEquals("北京市海淀区", text(again, R.id.tv_jobuserinfo_address));
	}

	@Test
	public void messagesShowJobAndSystemNewsAndOpenTheJob() {
		String tag = newPhone().substring(6), boss = newPhone(), me = newPhone();
		recruiter(boss, "蓝海科技");
		newUser(me, "resume");
		resume("安卓" + tag);
		// 尚无求职消息；系统消息连不上时点图重试系统消息；回到求职消息，列表随之清空
		ListView none = news();
		Activity screen = (Activity) none.getContext();
		// Only the switch to system news happens offline; the retry click below runs with the
		// connection back.
		offline(() -> {
			click(screen, R.id.tv_notice_System);
			return screen;
		});
		click(screen, R.id.img_offine);
		// Once the retry succeeds, the system tab lists three notices.
		waitFor("system news", () -> rows(none, R.id.TV2_JSysnoticeitem_title).size() == 3);
		click(screen, R.id.tv_notice_User);
		// As in the job list test, equal counts show that the list was told about its changed
		// data.
		assertEquals(none.getAdapter().getCount(), none.getCount());
		// 招聘者在简历列表中查看并收藏这份简历
		login(boss, "123456");
		ResumeListActivity resumes = open(ResumeListActivity.class, null);
		ListView rlist = resumes.findViewById(R.id.RLV_JL_joblist);
		waitFor("resume", () -> rows(rlist, R.id.tv_resumeitem_jobName).contains("安卓" + tag));
		tap(rlist, R.id.tv_resumeitem_jobName, "安卓" + tag);
		// A controller is kept so the resume screen can be destroyed below, as the job detail test
		// does for jobs.
		ActivityController<ResumeDetailActivity> seen = Robolectric.buildActivity(ResumeDetailActivity.class, nextStarted()).setup();
		waitFor("resume shown", () -> "收藏".equals(text(seen.get(), R.id.tv_resume_collecation)));
		click(seen.get(), R.id.tv_resume_collecation);
		waitForToast("收藏成功！");
		// Ending the resume screen records the view, which lists above the earlier collect notice.
		seen.pause().stop().destroy();
		login(me, "123456");
		ListView list = news();
		waitFor("job news", () -> rows(list, R.id.TV2_Jnoticeitem_type).equals(List.of("查看了您的简历", "收藏了您的简历")));
		// Only two notices exist, so a further page adds nothing.
		more((RefreshListView) list);
		assertEquals(2, rows(list, R.id.TV2_Jnoticeitem_type).size());
		click((Activity) list.getContext(), R.id.tv_notice_System);
		waitFor("system news", () -> rows(list, R.id.TV2_JSysnoticeitem_title).equals(List.of("简历完善提醒", "安全求职提示", "欢迎使用蓝基")));
		click((Activity) list.getContext(), R.id.tv_notice_User);
		waitFor("job news again", () -> rows(list, R.id.TV2_Jnoticeitem_type).size() == 2);
		// 该招聘者尚无职位
		tap(list, R.id.TV2_Jnoticeitem_name, "王经理");
		follow(nextStarted());
		// Tapping a notice's sender name leads to that recruiter's jobs; with none posted yet,
		// only a toast appears.
		waitForToast("该用户还未发布职位。");
		login(boss, "123456");
		postJob("安卓开发" + tag, "8000-12000", "3-5年", "本科");
		login(me, "123456");
		// news() is reopened after switching users, so the notices are fetched again for the
		// seeker.
		ListView again = news();
		waitFor("job news", () -> rows(again, R.id.TV2_Jnoticeitem_type).size() == 2);
		tap(again, R.id.TV2_Jnoticeitem_name, "王经理");
		Activity job = follow(nextStarted());
		waitFor("job", () -> ("安卓开发" + tag).equals(text(job, R.id.tv2_JD_JDname)));
		assertEquals("蓝海科技", text(job, R.id.tv1_JD_company));
	}

	/** 消息标签页中点“通知”，返回其消息列表 */
	static ListView news() {
		// The notice list belongs to the screen started by tapping Rel_news_Notice, not to
		// NewsActivity itself.
		NewsActivity news = open(NewsActivity.class, null);
		click(news, R.id.Rel_news_Notice);
		return follow(nextStarted()).findViewById(R.id.list_Noticelist);
	}

	/** 注册招聘者并填好公司资料 */
	static void recruiter(String phone, String company) {
		// Every recruiter is named 王经理 with password 123456, which the chat and news tests match
		// against.
		register(phone, "123456", "王经理");
		ChoosePortActivity port = follow(login(phone, "123456"));
		click(port, R.id.tv_choose_recruit);
		Activity profile = follow(nextStarted());
		edit(profile, R.id.rel_recruituser_company, company);
		// The size is entered as 100-200 and shown on job details as 100-200人.
		edit(profile, R.id.rel_recruituser_size, "100-200");
		edit(profile, R.id.rel_recruituser_email, "hr@lanhai.com");
		click(profile, R.id.tv_recruituser_keep);
		// Takes the screen started by saving, so the caller's next nextStarted() gets its own
		// screen.
		nextStarted();
	}

	/** 经单项编辑页输入并保存 */
	static void edit(Activity parent, int row, String text) {
		click(parent, row);
		Intent started = nextStarted();
		Activity basic = follow(started);
		// The single-item edit screen reuses one text field, et_company, whatever the row.
		type(basic, R.id.et_company, text);
		click(basic, R.id.tv_head_right);
		// Both the starting intent and the edit screen go to back, which returns to parent after
		// the save.
		back(parent, started, basic);
	}

	/** 单项编辑页不收 text */
	static void refuse(Activity parent, int row, String text, String toast) {
		click(parent, row);
		Activity basic = follow(nextStarted());
		type(basic, R.id.et_company, text);
		click(basic, R.id.tv_head_right);
		waitForToast(toast);
		// Unlike edit, nothing returns to parent; the edit screen must stay open after the
		// refusing toast.
		assertFalse(basic.isFinishing());
	}

	/** 从职位列表点开职位 name 的详情，等其加载 */
	static ActivityController<RecruitDetailActivity> detail(String name) {
		RecruitListActivity screen = open(RecruitListActivity.class, null);
		RefreshListView list = screen.findViewById(R.id.RLV_JL_joblist);
		waitFor("job " + name, () -> rows(list).contains(name));
		tap(list, R.id.tv_JLI_jobName, name);
		// Built from the started intent with setup(), so the detail has been created, started and
		// resumed, and the caller controls the rest of its lifecycle.
		ActivityController<RecruitDetailActivity> shown = Robolectric.buildActivity(RecruitDetailActivity.class, nextStarted()).setup();
		// The detail loads its data after it appears; it is ready once the job name is shown.
		waitFor("detail", () -> name.equals(text(shown.get(), R.id.tv2_JD_JDname)));
		return shown;
	}

	/** 在弹出的日期选择中选定日期（月从 0 起） */
	static void date(Activity screen, int year, int month, int day) {
		FragmentManager fm = ((FragmentActivity) screen).getSupportFragmentManager();
		// The picker is a DialogFragment tagged SlideDateTimePicker that appears after the row
		// click, so the test waits for it.
		waitFor("date picker", () -> fm.findFragmentByTag("SlideDateTimePicker") != null);
		Dialog dialog = ((DialogFragment) fm.findFragmentByTag("SlideDateTimePicker")).getDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
		dialog.findViewById(R.id.okButton).performClick();
		// Idle so the OK handler's update reaches the screen before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 登录中的求职者新建简历并保存 */
	static void resume(String jobName) {
		// ResumeTest.firstOpen supplies the add-resume screen for the seeker who is logged in.
		AddResumeActivity add = ResumeTest.firstOpen();
		answer(add, R.id.RL_addRes_business, 1, new Intent().putExtra("jobSort", sort("Java,Android")));
		answer(add, R.id.RL_addRes_technology, 3, new Intent().putExtra("LabelName", "Java_Android"));
		answer(add, R.id.RL_addRes_jobname, 2, new Intent().putExtra("data", jobName));
		answer(add, R.id.tv1_addRes_assess, 8, new Intent().putExtra("assess", "认真负责"));
		answer(add, R.id.rel_sendjob_city, 0, new Intent().putExtra("city", "北京"));
		// All four choice fields are set to 不限.
		for (int id : new int[] { R.id.tv1_addRes_jobTime, R.id.tv1_addRes_schooling, R.id.tv1_addRes_money, R.id.tv_sendjob_jobtype })
			type(add, id, "不限");
		// One school entry, 北京大学, is added through ResumeTest.
		ResumeTest.entry(add, ResumeTest.SCHOOL, null, "北京大学");
		click(add, R.id.tv_head_right);
		// The resume counts as saved once the add screen is finishing.
		waitFor("resume saved", add::isFinishing);
	}

	/** 行业选择页给出的“软件开发” */
	static Jobsort sort(String skills) {
		// A fixed industry with id 101. Skills are comma-separated here, while the technology
		// result uses underscores.
		Jobsort sort = new Jobsort();
		sort.setJobsort_id(101);
		sort.setName("软件开发");
		sort.setSkill(skills);
		return sort;
	}

	/** 登录中的招聘者经发布页发布一个职位，地址在国贸 */
	static void postJob(String name, String money, String jobTime, String schooling) {
		SendJobActivity send = open(SendJobActivity.class, null);
		answer(send, R.id.rel_sendjob_business, 1, new Intent().putExtra("jobSort", sort("Java,Android")));
		answer(send, R.id.rel_sendjob_technology, 3, new Intent().putExtra("LabelName", "Java_Android"));
		answer(send, R.id.rel_sendjob_jobname, 2, new Intent().putExtra("data", name));
		answer(send, R.id.rel_sendjob_city, 4, new Intent().putExtra("city", "北京"));
		// Every job sits at 国贸 with these coordinates, which the map test reads back from the
		// marker.
		answer(send, R.id.rel_sendjob_address, 5,
				new Intent().putExtra("longitude", "116.4592").putExtra("latitude", "39.9088").putExtra("address", "国贸"));
		// The job description embeds the name, which the detail test checks.
		answer(send, R.id.et_sendjob_jobdes, 6, new Intent().putExtra("jobdes", "负责" + name + "的开发"));
		type(send, R.id.tv_sendjob_money, money);
		type(send, R.id.tv_sendjob_jobask, jobTime);
		type(send, R.id.tv_sendjob_schooling, schooling);
		type(send, R.id.tv_sendjob_jobtype, "全职");
		type(send, R.id.et_sendjob_welfare, "五险一金");
		click(send, R.id.tv_head_right);
		// The job counts as posted once the send screen is finishing.
		waitFor("job posted", send::isFinishing);
	}

	/** 列表各行中 id 所指文字 */
	static List<String> rows(AbsListView list, int id) {
		// Each row is built afresh with getView(i, null, list), so the texts come from the
		// adapter's data and not from visible or recycled views. Rows without the id view add
		// nothing.
		List<String> texts = new ArrayList<>();
		// A list with no adapter yields an empty result, so waitFor can poll before any data
		// arrives.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
			if (t != null)
				texts.add(t.getText().toString());
		}
		return texts;
	}

	static List<String> rows(ListView list) {
		// Job lists are read by their job-name field.
		return rows(list, R.id.tv_JLI_jobName);
	}

	/** 列表中 id 所指文字为 text 的一行的位置 */
	static int at(AbsListView list, int id, String text) {
		// The first matching row wins. With no match, an AssertionError fails the test.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
			if (t != null && text.equals(t.getText().toString()))
				return i;
		}
		throw new AssertionError("no row " + text);
	}

	static View row(AbsListView list, int id, String text) {
		return list.getAdapter().getView(at(list, id, text), null, list);
	}

	/** 点列表中 id 所指文字为 text 的一行 */
	static void tap(AbsListView list, int id, String text) {
		// Cleared first, so nextStarted() after the tap returns only the screen this tap started.
		app().clearNextStartedActivities();
		int i = at(list, id, text);
		// The row's position is also passed as its id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// Idle so the started activity from the click handler is recorded before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 滑到底部，松手 */
	static void more(RefreshListView list) {
		int n = list.getCount();
		// Reporting n visible rows out of n total, starting at row 0, puts the last row on screen;
		// for 10 rows that is onScroll(list, 0, 10, 10). The idle scroll state that follows asks
		// for the next page.
		list.onScroll(list, 0, n, n);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Waits until statement is back at 0, i.e. the page request has ended.
		waitFor("a page", () -> BlueApplication.statement == 0);
	}

	/** 在顶部下拉后松手 */
	static void pull(RefreshListView list) {
		// Selecting row 0 and idling puts the list at its top before the drag.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Down at y=10, drag to y=2000, then release: a 1990-pixel pull.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	static ShadowApplication app() {
		// The shadow application exposes the latest popup and the activities that were started.
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** 在弹出的选择器中滑到第 index 项并确定 */
	static void choose(int index) {
		waitFor("picker", () -> app().getLatestPopupWindow() != null && app().getLatestPopupWindow().isShowing());
		View popup = app().getLatestPopupWindow().getContentView();
		PickerScrollView picker = popup.findViewById(R.id.pickerscrlllview);
		// One item's height: 40 scaled pixels converted with scaledDensity.
		float space = 40 * picker.getResources().getDisplayMetrics().scaledDensity;
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Dragging down by 100 items' height pins the wheel at its first item.
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100 * space, 0));
		// 先滑到第一项（停在半格处），再上滑 index 格半
		float y = (100 - index - 0.5f) * space;
		// For index 6, y is 93.5 × space, which is 6.5 items above the previous point.
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
		popup.findViewById(R.id.picker_yes).performClick();
	}
}
