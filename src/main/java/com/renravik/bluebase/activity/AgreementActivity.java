/*
 * Displays the registration agreement page with the header set to 注册协议 and a back area that
 * finishes the activity.
 */
package com.renravik.bluebase.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;

public class AgreementActivity extends BaseActivity {
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreement);
		// Unlike the about screen, this activity is handed to the application's addActivity before
		// its views are injected.
		BlueApplication.getIntense().addActivity(this);
		// Injection follows setContentView, because the ViewInject fields are found in the
		// inflated layout.
		ViewUtils.inject(this);
		headTitle.setText("注册协议");
		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AgreementActivity.this.finish();
			}
		});
	}
}
