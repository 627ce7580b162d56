/*
 * Shows the job seeker's home screen, built from three tabs that each run a whole activity:
 * recruit list, messages and the user page. A bottom bar switches tabs and recolors its icons and
 * labels, and a red badge sits on the messages entry. onCreate sets the layout before initeViews
 * injects the annotated views and builds the tabs, so the fields can be used only after that call.
 * On each resume the badge is recomputed from four counters kept in shared storage.
 */
package com.renravik.bluebase.activity.lookjob.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.TagMainActivity;
import com.renravik.bluebase.activity.news.NewsActivity;
import com.renravik.bluebase.activity.recruit.recreitjob.RecruitListActivity;
import com.renravik.bluebase.utils.Shared;

public class LookJobMainActivity extends TagMainActivity implements
		View.OnClickListener {
	@ViewInject(R.id.lin_main_jobs)
	private LinearLayout lin_main_jobs;
	@ViewInject(R.id.lin_main_news)
	private LinearLayout lin_main_news;
	@ViewInject(R.id.lin_main_me)
	private LinearLayout lin_main_me;
	@ViewInject(R.id.iv_main_jobs)
	private ImageView imgjobs;
	@ViewInject(R.id.iv_main_news)
	private ImageView imgnews;
	@ViewInject(R.id.tv_main_jobs)
	private TextView tvjobs;
	@ViewInject(R.id.tv_main_news)
	private TextView tvnews;
	@ViewInject(R.id.tv_main_me)
	private TextView tvme;
	private TabHost tabHost;
	@ViewInject(R.id.iv_main_me)
	private ImageView imgme;
	@ViewInject(R.id.iv_main_newsred)
	private ImageView imgnewsred;
	@ViewInject(R.id.tv_main_newNum)
	private TextView newNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView on the next line, because
		// Android rejects a feature request once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		initeViews();
		BlueApplication.getIntense().addActivity(this);
	}

	// 初始化控件
	private void initeViews() {
		// Fills every @ViewInject field from the layout that was just set, so any of these fields
		// used before this line is still null.
		ViewUtils.inject(this);
		// 绑定TabHost
		tabHost = this.getTabHost();
		// getTabHost comes from the TagMainActivity base class, and when it returns null no tabs
		// are built here.
		if (tabHost != null) {
			// /添加第一个标签Tab页
			TabHost.TabSpec tab1 = tabHost.newTabSpec("职位")
					.setIndicator("职位")
					.setContent(new Intent(this, RecruitListActivity.class));

			tabHost.addTab(tab1);
			// /添加第二个选项卡
			TabHost.TabSpec tab2 = tabHost.newTabSpec("消息")
					.setIndicator("消息")
					.setContent(new Intent(this, NewsActivity.class));
			tabHost.addTab(tab2);
			// /添加第三个标签Tab页
			TabHost.TabSpec tab3 = tabHost.newTabSpec("我的")
					.setIndicator("我的")
					.setContent(new Intent(this, LookJobUserActivity.class));

			tabHost.addTab(tab3);
			// Starts on the tab added first, the recruit list.
			tabHost.setCurrentTab(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case shows one tab and gives its own label the getcode_head color and its icon the
		// active drawable (folder, news or user), while the other two get main_normal and their
		// drawables ending in 2. Adding a tab means adding a case here and updating the existing
		// cases.
		switch (v.getId()) {
		case R.id.lin_main_jobs:
			tabHost.setCurrentTabByTag("职位");
			tvjobs.setTextColor(getResources().getColor(R.color.getcode_head));
			tvnews.setTextColor(getResources().getColor(R.color.main_normal));
			tvme.setTextColor(getResources().getColor(R.color.main_normal));
			imgjobs.setImageDrawable(getResources().getDrawable(
					R.drawable.folder));
			imgnews.setImageDrawable(getResources().getDrawable(
					R.drawable.news2));
			imgme
					.setImageDrawable(getResources()
							.getDrawable(R.drawable.user2));
			break;
		case R.id.lin_main_news:
			tabHost.setCurrentTabByTag("消息");
			tvjobs.setTextColor(getResources().getColor(R.color.main_normal));
			tvnews.setTextColor(getResources().getColor(R.color.getcode_head));
			tvme.setTextColor(getResources().getColor(R.color.main_normal));
			imgjobs.setImageDrawable(getResources().getDrawable(
					R.drawable.folder2));
			imgnews.setImageDrawable(getResources().getDrawable(
					R.drawable.news));
			imgme
					.setImageDrawable(getResources()
							.getDrawable(R.drawable.user2));
			break;
		case R.id.lin_main_me:
			tabHost.setCurrentTabByTag("我的");
			tvjobs.setTextColor(getResources().getColor(R.color.main_normal));
			tvnews.setTextColor(getResources().getColor(R.color.main_normal));
			tvme.setTextColor(getResources().getColor(R.color.getcode_head));
			imgjobs.setImageDrawable(getResources().getDrawable(
					R.drawable.folder2));
			imgnews.setImageDrawable(getResources().getDrawable(
					R.drawable.news2));
			imgme
					.setImageDrawable(getResources()
							.getDrawable(R.drawable.user));
			break;
		}

	}

	@Override
	protected void onResume() {
		// readInt returns a boxed value that is null for a missing key. Each counter is read
		// twice, once for the null test and once to unbox, and null becomes 0 so the sum below
		// cannot fail on unboxing.
		int look = Shared.readInt(getApplicationContext(), "look_resume") == null ? 0
				: Shared.readInt(getApplicationContext(), "look_resume");
		int coll = Shared.readInt(getApplicationContext(), "coll_resume") == null ? 0
				: Shared.readInt(getApplicationContext(), "coll_resume");
		int newJob = Shared.readInt(getApplicationContext(), "newJob") == null ? 0
				: Shared.readInt(getApplicationContext(), "newJob");
		int adminpush = Shared.readInt(getApplicationContext(), "adminpush") == null ? 0
				: Shared.readInt(getApplicationContext(), "adminpush");
		// The badge shows the total of the four counters. For example, look 2, coll 0, newJob 1
		// and no adminpush entry give 3. A total of 0 or less hides both the red dot and the
		// number.
		if (look + coll + newJob + adminpush > 0) {
			imgnewsred.setVisibility(View.VISIBLE);
			newNum.setVisibility(View.VISIBLE);
			newNum.setText(String.valueOf(look + coll + newJob + adminpush));
		} else {
			imgnewsred.setVisibility(View.GONE);
			newNum.setVisibility(View.GONE);
		}
		super.onResume();
	}
}
