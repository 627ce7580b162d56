/*
 * Drives a recruiter posting jobs through the screens, then checks what job seekers and the
 * recruiter see afterwards. Each sub-screen of the posting form is handled in one of two ways.
 * Either it is walked through (started, used, and its result handed back with back), or answer
 * feeds a ready result straight into the form. Many helpers come from RecruiterTest. New seekers
 * are made with newUser, and the recruiter logs in again to see how a job looks after a change.
 */
package com.renravik.bluebase;

import static com.renravik.bluebase.RecruiterTest.cell;
import static com.renravik.bluebase.RecruiterTest.clickRow;
import static com.renravik.bluebase.RecruiterTest.fill;
import static com.renravik.bluebase.RecruiterTest.find;
import static com.renravik.bluebase.RecruiterTest.gallery;
import static com.renravik.bluebase.RecruiterTest.go;
import static com.renravik.bluebase.RecruiterTest.pick;
import static com.renravik.bluebase.RecruiterTest.recruiter;
import static com.renravik.bluebase.RecruiterTest.row;
import static com.renravik.bluebase.RecruiterTest.rows;
import static com.renravik.bluebase.RecruiterTest.sort;
import static com.renravik.bluebase.RecruiterTest.start;
import static com.renravik.bluebase.RecruiterTest.tab;
import static com.renravik.bluebase.RecruiterTest.tag;
import static com.renravik.bluebase.RecruiterTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renravik.bluebase.activity.recruit.addjob.SendJobActivity;
import com.renravik.bluebase.activity.recruit.user.MyRecruitJobActivity;
import com.renravik.bluebase.activity.recruit.user.RecuritMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 招聘者发布、修改职位，我的职位标记过期，职位消息与系统消息
 */
public class PostJobTest extends BlueTest {

	@Before
	public void freshProcess() {
		// ListAll is static and survives between tests. Clearing it makes the recruiter's job list
		// start empty, as in a fresh process.
		MyRecruitJobActivity.ListAll.clear();
	}

	/** 发布页各子页面的答复直接交给发布页，发布一个职位 */
	static void postJob(String name) {
		Activity send = open(SendJobActivity.class, null);
		// The result codes pair each row with its answer: 1 for business, 3 for labels, 2 for job
		// name, 4 for city, 5 for address and 6 for description.
		answer(send, R.id.rel_sendjob_business, 1, sort());
		answer(send, R.id.rel_sendjob_technology, 3, new Intent().putExtra("LabelName", "Java"));
		answer(send, R.id.rel_sendjob_jobname, 2, new Intent().putExtra("data", name));
		answer(send, R.id.rel_sendjob_city, 4, new Intent().putExtra("city", "北京"));
		answer(send, R.id.rel_sendjob_address, 5, new Intent().putExtra("address", "国贸").putExtra("longitude", "116.4592").putExtra("latitude", "39.9088"));
		answer(send, R.id.et_sendjob_jobdes, 6, new Intent().putExtra("jobdes", "负责安卓开发"));
		// The salary, experience, schooling and job-type choices each take option 1.
		for (int row : new int[] { R.id.rel_sendjob_money, R.id.rel_sendjob_jobask, R.id.rel_sendjob_schooling, R.id.rel_sendjob_jobtype })
			pick(send, row, 1);
		type(send, R.id.et_sendjob_welfare, "五险一金");
		click(send, R.id.tv_head_right);
		// The form finishes only when posting succeeds.
		waitFor("job posted", send::isFinishing);
	}

	/** 求职者的职位列表 */
	static ListView seekerJobs(Intent seekerMain) {
		ListView jobs = tab(follow(seekerMain), "职位").get().findViewById(R.id.RLV_JL_joblist);
		// The list fills asynchronously, so the wait is for any row at all.
		waitFor("jobs", () -> rows(jobs) > 0);
		return jobs;
	}

	@Test
	public void postJobThroughItsScreensThenEditItFromTheDetail() {
		String phone = newPhone(), name = tag() + "安卓开发";
		ActivityController<Activity> me = tab(recruiter(phone), "我的");
		// Before the first job, the posting row opens the ID-card screen instead of the form. Both
		// photos must be submitted first.
		Activity carId = go(me.get(), R.id.rl_recruitUser_recurit).get();
		gallery(carId, R.id.iv_carId_Position);
		gallery(carId, R.id.iv_carId_Behind);
		toast(() -> click(carId, R.id.tv_head_right), "提交成功！");
		// Pausing and resuming the tab makes it reread the state, so the same row now opens the
		// posting form.
		me.pause().resume();
		Activity send = go(me.get(), R.id.rl_recruitUser_recurit).get();

		click(send, R.id.rel_sendjob_business);
		Intent toBusiness = nextStarted();
		Activity business = follow(toBusiness);
		clickRow(business.findViewById(R.id.lv_business_list), 0);
		Intent toChild = nextStarted();
		Activity child = follow(toChild);
		clickRow(child.findViewById(R.id.gv_businessChild), 0);
		// Results go back in reverse order: from the child list to the business screen, then from
		// the business screen to the form.
		back(business, toChild, child);
		back(send, toBusiness, business);
		assertEquals("软件开发", text(send, R.id.tv_sendjob_business));

		click(send, R.id.rel_sendjob_technology);
		Intent toLabel = nextStarted();
		Activity label = follow(toLabel);
		AdapterView<?> labels = label.findViewById(R.id.gv_lable_businessChild);
		// The click goes to the chip inside the grid row, not to the row itself.
		row(labels, 1).findViewById(R.id.tv_businesschild).performClick();
		click(label, R.id.tv_lable_addLabel);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.et_skill_Name)).setText("Git");
		add.findViewById(R.id.tv_skill_ok).performClick();
		click(label, R.id.tv_head_right);
		back(send, toLabel, label);
		// The two labels may be joined in either order.
		assertTrue(text(send, R.id.tv_sendjob_technology).matches("Android_Git|Git_Android"));

		fill(send, R.id.rel_sendjob_jobname, R.id.tv_head_right, R.id.et_company, name);

		click(send, R.id.rel_sendjob_city);
		Intent toCity = nextStarted();
		Activity city = follow(toCity);
		clickRow(city.findViewById(R.id.list), 4);
		clickRow(city.findViewById(R.id.listView3), 1);
		back(send, toCity, city);
		assertEquals("深圳", text(send, R.id.tv_sendjob_city));

		click(send, R.id.rel_sendjob_address);
		Intent toMap = nextStarted();
		Activity map = follow(toMap);
		type(map, R.id.keyWord, "国贸");
		ListView places = map.findViewById(R.id.list_around_map);
		// The wait is for more rows than just the location row before row 1 is picked.
		waitFor("places", () -> places.getAdapter() != null && places.getAdapter().getCount() > 1);
		clickRow(places, 1);
		back(send, toMap, map);
		assertEquals("国贸", text(send, R.id.tv_sendjob_address));

		click(send, R.id.et_sendjob_jobdes);
		Intent toDes = nextStarted();
		Activity des = follow(toDes);
		type(des, R.id.et_jobdes, "负责安卓开发。");
		click(des, R.id.rel_jobdes_yuyin);
		Dialog voice = ShadowDialog.getLatestDialog();
		find(voice.getWindow().getDecorView(), EditText.class, null).setText("熟悉Java，会写测试。");
		find(voice.getWindow().getDecorView(), Button.class, "确定").performClick();
		// The text from the voice dialog is appended to the typed description.
		assertEquals("负责安卓开发。熟悉Java，会写测试。", text(des, R.id.et_jobdes));
		click(des, R.id.tv_head_right);
		back(send, toDes, des);

		pick(send, R.id.rel_sendjob_money, 4);
		pick(send, R.id.rel_sendjob_jobask, 3);
		pick(send, R.id.rel_sendjob_schooling, 4);
		pick(send, R.id.rel_sendjob_jobtype, 2);
		type(send, R.id.et_sendjob_welfare, "五险一金");
		click(send, R.id.tv_head_right);
		waitFor("job posted", send::isFinishing);

		ListView jobs = seekerJobs(newUser(newPhone(), "resume"));
		// The expected values follow from the options picked above, with the posted name first.
		assertEquals(name + " 8000-12000 深圳 1-3年 本科", String.join(" ", cell(jobs, 1, R.id.tv_JLI_jobName), cell(jobs, 1, R.id.tv_JLI_money),
				cell(jobs, 1, R.id.tv_JLI_city), cell(jobs, 1, R.id.tv_JLI_jobtime), cell(jobs, 1, R.id.tv_JLI_schooling)));

		ListView mine = go(tab(follow(login(phone, "123456")), "我的").get(), R.id.rl_recruitUser_job).get().findViewById(R.id.lv_joblist_list);
		waitFor("my jobs", () -> rows(mine) == 1);
		clickRow(mine, 0);
		Activity detail = start(nextStarted()).get();
		waitFor("detail", () -> name.equals(text(detail, R.id.tv2_JD_JDname)));
		// Job-type option 2 is shown as part-time, next to the picked address and the full
		// description.
		assertEquals("(兼职) 国贸 负责安卓开发。熟悉Java，会写测试。", text(detail, R.id.tv2_JD_jobtype) + " " + text(detail, R.id.tv1_JD_address) + " "
				+ text(detail, R.id.tv1_JD_jobdes));
		click(detail, R.id.tv_JD_updateJob);
		Intent toEdit = nextStarted();
		Activity edit = follow(toEdit);
		assertEquals("深圳", text(edit, R.id.tv_sendjob_city));
		fill(edit, R.id.rel_sendjob_jobname, R.id.tv_head_right, R.id.et_company, name + "2");
		click(edit, R.id.tv_head_right);
		back(detail, toEdit, edit);
		assertEquals(name + "2", text(detail, R.id.tv2_JD_JDname));
		// The edit shows up both on the detail screen and in the already open my-jobs list.
		assertEquals(name + "2", cell(mine, 0, R.id.tv_JLI_jobName));
	}

	@Test
	public void postJobRefusesMissingFieldsAndBadLabels() {
		recruiter(newPhone());
		Activity send = open(SendJobActivity.class, null);
		// Checks run in order: business first; labels need a business; then the job name.
		toast(() -> click(send, R.id.tv_head_right), "请选择行业/方向！");
		toast(() -> click(send, R.id.rel_sendjob_technology), "请先选择行业方向!");
		answer(send, R.id.rel_sendjob_business, 1, sort());
		toast(() -> click(send, R.id.tv_head_right), "请填写招聘职位！");

		Activity label = go(send, R.id.rel_sendjob_technology).get();
		toast(() -> click(label, R.id.tv_head_right), "请选择技能！");
		click(label, R.id.tv_lable_addLabel);
		Dialog add = ShadowDialog.getLatestDialog();
		toast(() -> add.findViewById(R.id.tv_skill_ok).performClick(), "请输入技能名称！");
		((EditText) add.findViewById(R.id.et_skill_Name)).setText("Kotlin");
		// "Kotlin" has six characters, one more than the limit of five.
		toast(() -> add.findViewById(R.id.tv_skill_ok).performClick(), "文字个数不能大于5！");
		AdapterView<?> labels = label.findViewById(R.id.gv_lable_businessChild);
		for (int i = 0; i < 5; i++)
			row(labels, i).findViewById(R.id.tv_businesschild).performClick();
		// Once five labels are chosen, both a sixth chip and adding a new label are refused.
		toast(() -> row(labels, 5).findViewById(R.id.tv_businesschild).performClick(), "最多可选5个！");
		toast(() -> click(label, R.id.tv_lable_addLabel), "最多可选5个！");

		Activity basic = go(send, R.id.rel_sendjob_jobname).get();
		type(basic, R.id.et_company, "安卓开发工程师安卓开发工程师安卓开发工程师");
		// The counter shows 21 characters against the limit of 20.
		assertEquals("21/20", text(basic, R.id.tv_company_basicNum));
		toast(() -> click(basic, R.id.tv_head_right), "职位名称字数不能大于20个！");

		Activity des = go(send, R.id.et_sendjob_jobdes).get();
		toast(() -> click(des, R.id.tv_head_right), "请输入职位描述！");
		click(des, R.id.rel_jobdes_yuyin);
		// Confirming the voice dialog with no text leaves the description empty.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "确定").performClick();
		assertEquals("", text(des, R.id.et_jobdes));
		// Screens whose check failed stay open.
		assertTrue(!des.isFinishing() && !basic.isFinishing());
	}

	@Test
	public void myJobsMarkOverdueAndBack() {
		String phone = newPhone(), name = tag() + "测试";
		RecuritMainActivity main = recruiter(phone);
		postJob(name);
		ListView mine = go(tab(main, "我的").get(), R.id.rl_recruitUser_job).get().findViewById(R.id.lv_joblist_list);
		waitFor("my jobs", () -> rows(mine) == 1);
		clickRow(mine, 0);
		Activity detail = start(nextStarted()).get();
		waitFor("detail", () -> name.equals(text(detail, R.id.tv2_JD_JDname)));
		assertEquals("标记过期", text(detail, R.id.tv_JD_overdue));
		click(detail, R.id.tv_JD_overdue);
		// Each click toggles the mark; here it switches to expired.
		waitFor("overdue", () -> "已过期".equals(text(detail, R.id.tv_JD_overdue)));
		ListView jobs = seekerJobs(newUser(newPhone(), "resume"));
		// An expired job is missing from a new seeker's list.
		for (int i = 1; i <= rows(jobs); i++)
			assertTrue(!name.equals(cell(jobs, i, R.id.tv_JLI_jobName)));
		ListView mineAgain = go(tab(follow(login(phone, "123456")), "我的").get(), R.id.rl_recruitUser_job).get().findViewById(R.id.lv_joblist_list);
		clickRow(mineAgain, 0);
		Activity again = start(nextStarted()).get();
		waitFor("still overdue", () -> "已过期".equals(text(again, R.id.tv_JD_overdue)));
		click(again, R.id.tv_JD_overdue);
		waitFor("not overdue", () -> "标记过期".equals(text(again, R.id.tv_JD_overdue)));
		// After the mark is removed, the job is back at row 1 for another new seeker.
		assertEquals(name, cell(seekerJobs(newUser(newPhone(), "resume")), 1, R.id.tv_JLI_jobName));
	}

	@Test
	public void messagesShowWhoViewedOrCollectedAJobAndSystemNews() {
		String phone = newPhone(), name = tag() + "消息";
		RecuritMainActivity main = recruiter(phone);
		Activity none = go(tab(main, "消息").get(), R.id.Rel_news_Notice).get();
		waitFor("no news", () -> none.findViewById(R.id.iv_notice_imgColl).isShown());
		// 系统消息连不上时点图重试的是系统消息
		offline(() -> {
			click(none, R.id.tv_notice_System);
			return none;
		});
		click(none, R.id.img_offine);
		ListView sys = none.findViewById(R.id.list_Noticelist);
		waitFor("system news", () -> rows(sys) == 3);
		click(none, R.id.tv_notice_User);
		assertEquals(sys.getAdapter().getCount(), sys.getCount());
		postJob(name);
		ListView jobs = seekerJobs(newUser(newPhone(), "resume"));
		clickRow(jobs, 1);
		ActivityController<Activity> job = start(nextStarted());
		waitFor("job", () -> name.equals(text(job.get(), R.id.tv2_JD_JDname)));
		toast(() -> click(job.get(), R.id.tv_JD_coll), "收藏成功！");
		click(job.get(), R.id.img_back);
		// The seeker's detail screen is torn down before the recruiter logs in again.
		job.pause().stop().destroy();

		Activity news = tab(follow(login(phone, "123456")), "消息").get();
		assertEquals("谁看过、收藏了我的职位", text(news, R.id.tv2_news_looktype));
		Activity list = go(news, R.id.Rel_news_Notice).get();
		ListView rows = list.findViewById(R.id.list_Noticelist);
		waitFor("news", () -> rows(rows) == 2);
		// The view comes first and the collect second, so they are rows 1 and 2.
		assertEquals("查看了您发布的职位：" + name, cell(rows, 1, R.id.TV2_Rnoticeitem_type));
		assertEquals("收藏了您发布的职位：" + name, cell(rows, 2, R.id.TV2_Rnoticeitem_type));
		assertEquals("张三", cell(rows, 1, R.id.TV2_Rnoticeitem_name));
		clickRow(rows, 1);
		// The row opens the seeker's resume; this seeker has none, so only a toast appears.
		toast(() -> start(nextStarted()), "该用户还未发布简历！");
		click(list, R.id.tv_notice_System);
		waitFor("system news", () -> rows(rows) == 3);
		// System news holds the identity-check reminder for a recruiter who has not been verified.
		assertEquals("身份认证提醒", cell(rows, 1, R.id.TV2_JSysnoticeitem_title));
	}
}
