package com.renravik.bluebase.activity.recruit.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.TagMainActivity;
import com.renravik.bluebase.activity.lookjob.resume.ResumeListActivity;
import com.renravik.bluebase.activity.news.NewsActivity;
import com.renravik.bluebase.utils.Shared;

/**
 * @ClassName: RecuritMainActivity
 * 
 *             招聘者主页
 */
public class RecuritMainActivity extends TagMainActivity implements
		OnClickListener {

	private TabHost tabHost;
	@ViewInject(R.id.iv_main_news)
	private ImageView imgnews;
	@ViewInject(R.id.iv_main_jobs)
	private ImageView imgjobs;
	@ViewInject(R.id.iv_main_me)
	private ImageView imgme;
	@ViewInject(R.id.tv_main_news)
	private TextView tvnews;
	@ViewInject(R.id.tv_main_jobs)
	private TextView tvjobs;
	@ViewInject(R.id.tv_main_me)
	private TextView tvme;
	@ViewInject(R.id.iv_main_newsred)
	private ImageView newsred;
	@ViewInject(R.id.tv_main_newNum)
	private TextView newNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.main);
		initeViews();
		BlueApplication.getIntense().addActivity(this);

	}

	@SuppressWarnings("deprecation")
	private void initeViews() {
		ViewUtils.inject(this);
		tvjobs.setText(R.string.main_people);
		tabHost = getTabHost();
		if (tabHost != null) {
			TabHost.TabSpec spec;
			Intent intent;
			intent = new Intent(this, ResumeListActivity.class);
			spec = tabHost.newTabSpec("招聘").setIndicator("招聘").setContent(intent);
			tabHost.addTab(spec);

			intent = new Intent(this, NewsActivity.class);
			spec = tabHost.newTabSpec("消息").setIndicator("消息").setContent(intent);
			tabHost.addTab(spec);

			intent = new Intent(this, RecruitJobUserActivity.class);
			spec = tabHost.newTabSpec("我的").setIndicator("我的").setContent(intent);
			tabHost.addTab(spec);
			tabHost.setCurrentTab(0);

		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_main_jobs:
			tabHost.setCurrentTabByTag("招聘");
			tvjobs.setTextColor(getResources().getColor(R.color.getcode_head));
			tvnews.setTextColor(getResources().getColor(R.color.main_normal));
			tvme.setTextColor(getResources().getColor(R.color.main_normal));
			imgjobs.setImageDrawable(getResources().getDrawable(
					R.drawable.folder));
			imgnews.setImageDrawable(getResources()
					.getDrawable(R.drawable.news2));
			imgme.setImageDrawable(getResources().getDrawable(R.drawable.user2));
			break;
		case R.id.lin_main_news:
			tabHost.setCurrentTabByTag("消息");
			tvjobs.setTextColor(getResources().getColor(R.color.main_normal));
			tvnews.setTextColor(getResources().getColor(R.color.getcode_head));
			tvme.setTextColor(getResources().getColor(R.color.main_normal));
			imgjobs.setImageDrawable(getResources().getDrawable(
					R.drawable.folder2));
			imgnews.setImageDrawable(getResources().getDrawable(R.drawable.news));
			imgme.setImageDrawable(getResources()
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
			imgme.setImageDrawable(getResources().getDrawable(R.drawable.user));

			break;

		}

	}

	@Override
	protected void onResume() {
		int look_jobs = 0;
		int coll_jobs = 0;
		int newResume = 0;
		int adminPush = 0;
		if(Shared.readInt(getApplicationContext(), "look_jobs") != null){
			 look_jobs=Shared.readInt(getApplicationContext(), "look_jobs");	
		}
		if(Shared.readInt(getApplicationContext(), "coll_jobs") != null){
			 coll_jobs=Shared.readInt(getApplicationContext(), "coll_jobs");	
		}
		if(Shared.readInt(getApplicationContext(), "newResume") != null){
			 newResume=Shared.readInt(getApplicationContext(), "newResume");	
		}
		if(Shared.readInt(getApplicationContext(), "adminpush") != null){
			 adminPush=Shared.readInt(getApplicationContext(), "adminpush");	
		}

		if ((look_jobs +coll_jobs + newResume+adminPush) > 0) {
			newsred.setVisibility(View.VISIBLE);
			newNum.setVisibility(View.VISIBLE);
			newNum.setText(String.valueOf(look_jobs +coll_jobs + newResume+adminPush));

		} else {
			newsred.setVisibility(View.GONE);
			newNum.setVisibility(View.GONE);

		}
		super.onResume();
	}

}
