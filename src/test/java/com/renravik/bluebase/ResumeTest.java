/*
 * Robolectric tests fill a job seeker's resume through its sub-screens, using helpers from
 * SeekerTest and BlueTest. One test walks every sub-screen and checks the saved resume on the 'my
 * resume' screen; the other triggers each validation toast in turn. Work and education entries
 * share one driver, entry(), which takes one of two id arrays laid out in the same order.
 */
package com.renravik.bluebase;

import static com.renravik.bluebase.SeekerTest.choose;
import static com.renravik.bluebase.SeekerTest.date;
import static com.renravik.bluebase.SeekerTest.edit;
import static com.renravik.bluebase.SeekerTest.row;
import static com.renravik.bluebase.SeekerTest.rows;
import static com.renravik.bluebase.SeekerTest.sort;
import static com.renravik.bluebase.SeekerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import com.renravik.bluebase.activity.lookjob.resume.AddResumeActivity;
import com.renravik.bluebase.activity.lookjob.user.LookJobUserActivity;

import org.junit.Test;

import java.util.List;
import java.util.Set;

/**
 * 求职者简历：首次打开时创建，经各子页面填写，工作与教育经历增改删，保存后在“我的简历”中显示
 */
public class ResumeTest extends BlueTest {
	/** 工作与教育经历：添加入口、列表、两个名称行、起止日期、描述、保存、删除 */
	static final int[] WORK = { R.id.LL_addRes_addJobtime, R.id.lv_addRes_position, R.id.RL_addjob_company, R.id.RL_addjob_position,
			R.id.tv_addjob_startTime, R.id.tv_addjob_endTime, R.id.et_addjob_des, R.id.tv_addjob_save, R.id.tv_addjob_del };
	/**
	 * Same nine-slot order as WORK: 0 add row, 1 list, 2 and 3 name rows, 4 and 5 dates, 6
	 * description, 7 save, 8 delete.
	 */
	static final int[] SCHOOL = { R.id.LL_addRes_addschool, R.id.lv_addRes_education, R.id.RL_addEDU_school, R.id.RL_addEDU_profession,
			R.id.tv_addEDU_startTime, R.id.tv_addEDU_endTime, R.id.et_addEDU_des, R.id.tv_addEDU_save, R.id.tv_addEDU_del };

	@Test
	public void resumeIsCreatedFilledSavedAndShown() {
		newUser(newPhone(), "resume");
		AddResumeActivity add = firstOpen();
		Intent started = start(add, R.id.rel_sendjob_city);
		Activity city = follow(started);
		tap(city.findViewById(R.id.list), R.id.tv_city_item, "广东");
		tap(city.findViewById(R.id.listView3), R.id.tv_city_item, "广州");
		back(add, started, city);
		started = start(add, R.id.RL_addRes_business);
		Activity business = follow(started);
		AbsListView sorts = business.findViewById(R.id.lv_business_list);
		// Waits for the industry list to load before tapping an entry.
		waitFor("industries", () -> rows(sorts, R.id.tv_business_name).contains("IT/互联网"));
		tap(sorts, R.id.tv_business_name, "IT/互联网");
		Intent childStarted = nextStarted();
		Activity child = follow(childStarted);
		AbsListView grid = child.findViewById(R.id.gv_businessChild);
		waitFor("sub-industries", () -> rows(grid, R.id.tv_businesschild).contains("软件开发"));
		tap(grid, R.id.tv_businesschild, "软件开发");
		// The sub-industry result goes back to the industry screen first, then the industry
		// screen's result goes to the resume.
		back(business, childStarted, child);
		back(add, started, business);
		started = start(add, R.id.RL_addRes_technology);
		Activity label = follow(started);
		AbsListView labels = label.findViewById(R.id.gv_lable_businessChild);
		for (String skill : new String[] { "Java", "Android" })
			row(labels, R.id.tv_businesschild, skill).findViewById(R.id.tv_businesschild).performClick();
		click(label, R.id.tv_head_right);
		back(add, started, label);
		edit(add, R.id.RL_addRes_jobname, "安卓工程师");
		int[] pickers = { R.id.RL_addRes_jobTime, R.id.RL_addRes_schooling, R.id.RL_addRes_money, R.id.rel_sendjob_jobtype };
		// These choices yield 1-3年, 本科, 5000-8000 and 全职 in the saved resume.
		int[] choices = { 3, 4, 3, 1 };
		for (int i = 0; i < 4; i++) {
			click(add, pickers[i]);
			choose(choices[i]);
		}
		started = start(add, R.id.tv1_addRes_assess);
		Activity assess = follow(started);
		type(assess, R.id.et_jobdes, "热爱编程");
		click(assess, R.id.tv_head_right);
		back(add, started, assess);
		// 工作经历、教育经历：添加、修改、删除
		entry(add, WORK, null, "蓝海科技");
		entry(add, WORK, null, "白云公司");
		entry(add, WORK, "蓝海科技", "蓝海集团");
		entry(add, WORK, "白云公司", null);
		assertEquals(List.of("蓝海集团"), rows(add.findViewById(WORK[1]), R.id.tv_position_company));
		entry(add, SCHOOL, null, "北京大学");
		entry(add, SCHOOL, null, "南开大学");
		entry(add, SCHOOL, "北京大学", "清华大学");
		entry(add, SCHOOL, "南开大学", null);
		assertEquals(List.of("清华大学"), rows(add.findViewById(SCHOOL[1]), R.id.tv_position_company));
		click(add, R.id.tv_head_right);
		waitFor("saved", add::isFinishing);
		click(open(LookJobUserActivity.class, null), R.id.RL_LJU_Resume);
		Activity look = follow(nextStarted());
		int[] ids = { R.id.tv_resume_business, R.id.tv_resume_jobName, R.id.tv_resume_jobTime, R.id.tv_resume_schooling, R.id.tv_resume_money,
				R.id.tv_resume_jobtype, R.id.tv_resume_des };
		String[] want = { "软件开发", "安卓工程师", "1-3年", "本科", "5000-8000", "全职", "热爱编程" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(want[i], text(look, ids[i]));
		assertEquals(Set.of("Java", "Android"), Set.copyOf(rows(look.findViewById(R.id.gridview_resume_skill), R.id.tv_skill_item)));
		assertEquals(List.of("蓝海集团"), rows(look.findViewById(R.id.lv_resume_positionlist), R.id.tv_position_company));
		assertEquals(List.of("清华大学"), rows(look.findViewById(R.id.lv_resume_educationlist), R.id.tv_position_company));
		// date() months count from 0: 2010, 8, 1 shows as 2010年09月01日 and 2014, 6, 1 as
		// 2014年07月01日.
		assertEquals("2010年09月01日-2014年07月01日", rows(look.findViewById(R.id.lv_resume_educationlist), R.id.tv_position_time).get(0));
	}

	@Test
	public void resumeRulesRefuseMissingOrWrongParts() {
		newUser(newPhone(), "resume");
		AddResumeActivity add = firstOpen();
		click(add, R.id.tv_head_right);
		waitForToast("请选择行业方向！");
		click(add, R.id.RL_addRes_technology);
		waitForToast("请先选择行业方向!");
		answer(add, R.id.RL_addRes_business, 1, new Intent().putExtra("jobSort", sort("Java,Android,iOS,C++,Python,MySQL")));
		Activity label = follow(start(add, R.id.RL_addRes_technology));
		click(label, R.id.tv_head_right);
		waitForToast("请选择技能！");
		// Six skills against a limit of five trigger the refusal.
		for (String skill : "Java,Android,iOS,C++,Python,MySQL".split(","))
			row(label.findViewById(R.id.gv_lable_businessChild), R.id.tv_businesschild, skill).findViewById(R.id.tv_businesschild).performClick();
		waitForToast("最多可选5个！");
		click(follow(start(add, R.id.tv1_addRes_assess)), R.id.tv_head_right);
		waitForToast("请输入自我评价！");
		Activity work = follow(start(add, R.id.LL_addRes_addJobtime));
		click(work, R.id.tv_addjob_save);
		waitForToast("请输入公司名称");
		click(work, R.id.tv_addjob_endTime);
		// An end date chosen before any start date is refused.
		date(work, 2014, 0, 1);
		waitForToast("请先选择开始日期！");
		click(work, R.id.tv_addjob_startTime);
		date(work, 2015, 0, 1);
		click(work, R.id.tv_addjob_endTime);
		date(work, 2014, 0, 1);
		waitForToast("开始日期不能大于结束日期");
		// After a start of 2015 and an end of 2014 are refused, the end date is cleared.
		assertEquals("", text(work, R.id.tv_addjob_endTime));
		// 其余齐全而没有教育经历
		answer(add, R.id.RL_addRes_technology, 3, new Intent().putExtra("LabelName", "Java"));
		answer(add, R.id.RL_addRes_jobname, 2, new Intent().putExtra("data", "安卓工程师"));
		answer(add, R.id.tv1_addRes_assess, 8, new Intent().putExtra("assess", "热爱编程"));
		// Fills the shown experience, schooling and salary text directly with 不限, so education is
		// the only missing part.
		for (int id : new int[] { R.id.tv1_addRes_jobTime, R.id.tv1_addRes_schooling, R.id.tv1_addRes_money })
			type(add, id, "不限");
		click(add, R.id.tv_head_right);
		waitForToast("请添加教育经历！");
		assertFalse(add.isFinishing());
	}

	/** 在“我的”中首次点简历：打开填写页并在后台创建简历 */
	static AddResumeActivity firstOpen() {
		click(open(LookJobUserActivity.class, null), R.id.RL_LJU_Resume);
		AddResumeActivity add = follow(nextStarted());
		waitFor("resume created", () -> add.resume != null);
		return add;
	}

	static Intent start(Activity screen, int id) {
		click(screen, id);
		return nextStarted();
	}

	/** 新加（row 为 null）或编辑 row 行经历：name 为 null 时删除，否则第一项改为 name 后保存 */
	static void entry(AddResumeActivity add, int[] ids, String row, String name) {
		// A null row adds a new entry; otherwise the matching row's edit control is clicked.
		if (row == null)
			click(add, ids[0]);
		else
			row(add.findViewById(ids[1]), R.id.tv_position_company, row).findViewById(R.id.lin_position_update).performClick();
		Intent started = nextStarted();
		Activity page = follow(started);
		if (name == null)
			click(page, ids[8]);
		else {
			edit(page, ids[2], name);
			// Only new entries get the second name, dates and description; edits change just the
			// first name.
			if (row == null) {
				edit(page, ids[3], "软件");
				click(page, ids[4]);
				date(page, 2010, 8, 1);
				click(page, ids[5]);
				date(page, 2014, 6, 1);
				type(page, ids[6], "表现优秀");
			}
			click(page, ids[7]);
		}
		waitFor("entry done", page::isFinishing);
		back(add, started, page);
	}
}
