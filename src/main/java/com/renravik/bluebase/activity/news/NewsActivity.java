/*
 * Messages tab. It hides the back and right header items and checks the user type. Recruiters see
 * a label about who viewed or saved their jobs and open RecruitNewsActivity from the notice row.
 * Everyone else sees a label about their resume and opens JobNewsActivity.
 */
package com.renravik.bluebase.activity.news;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.view.TextView2;

/** 消息页面 */
public class NewsActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.tv_head_right)
	private TextView headRight;
	@ViewInject(R.id.Rel_news_Notice)
	private RelativeLayout relNotice;// 通知消息
	@ViewInject(R.id.tv2_news_looktype)
	private TextView2 lookType;
	private boolean recruit;// 是否为招聘者

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news);
		BlueApplication.getIntense().addActivity(this);
		ViewUtils.inject(this);
		imgBack.setVisibility(View.GONE);
		headRight.setVisibility(View.GONE);
		headTitle.setText("消息");
		// Only the exact type "recruit" counts as a recruiter, so a null or other type takes the
		// job seeker branch.
		recruit = "recruit".equals(BlueApplication.user.getUserType());
		lookType.setText(recruit ? "谁看过、收藏了我的职位" : "谁看过、收藏了我的简历");
		relNotice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Rel_news_Notice) {
			// The screen is chosen by the flag set in onCreate, not by reading the user type
			// again.
			startActivity(recruit ? RecruitNewsActivity.class : JobNewsActivity.class, null);
		}
	}
}
