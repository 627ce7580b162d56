/*
 * Shows a static about screen with no window title bar, sets its header text from a string
 * resource, and closes when the back area is tapped.
 */
package com.renravik.bluebase.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;

public class AboutUsActivity extends Activity {
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	private void initView(){
		// Runs after setContentView so that the annotated header views exist to be looked up.
		ViewUtils.inject(this);
		headTitle.setText(R.string.about);
		imgBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
