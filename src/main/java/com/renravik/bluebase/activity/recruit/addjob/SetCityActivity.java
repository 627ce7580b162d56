/*
 * Shows a cascading province-and-city menu built from the local database and returns the chosen
 * city to the screen that opened it. The menu posts the choice to handler as message 1. The
 * handler sends it back under result code 4 when the caller passed type "recruit", and under 0
 * otherwise.
 */
package com.renravik.bluebase.activity.recruit.addjob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.entity.city.Area;
import com.renravik.view.CascadingMenuView;
import com.renravik.view.DBhelper;

import java.util.ArrayList;

public class SetCityActivity extends BaseActivity
{

	/**
	 * Points to the most recently created instance; it is assigned in onCreate.
	 */
	public static SetCityActivity setCityActivity;

	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.lin_setcity)
	private LinearLayout setcity;

	private DBhelper dBhelper;
	private ArrayList<Area> provinceList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCityActivity = this;
		setContentView(R.layout.set_city);
		BlueApplication.getIntense().addActivity(this);
		initView();
	}

	private void initView()
	{
		ViewUtils.inject(this);
		headTitle.setText(R.string.set_city);
		dBhelper = new DBhelper(this);
		provinceList = dBhelper.getProvince();
		// The menu and the back listener are set up only when extras exist; the handler reads this
		// stored bundle again to choose the result code.
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			String type = bundle.getString("type");

			CascadingMenuView view = new CascadingMenuView(this, provinceList,
					handler, type);
			setcity.addView(view);
			imgBack.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}

	}

	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				// A null choice is ignored and the screen stays open.
				if (msg.obj != null)
				{
					Intent intent = new Intent(SetCityActivity.this,
							SendJobActivity.class);
					intent.putExtra("city", msg.obj.toString().trim());
					// SendJobActivity acts only on code 4, so a caller that did not pass type
					// "recruit" gets no city set.
					setResult("recruit".equals(bundle.getString("type")) ? 4 : 0, intent);
					finish();
				}
			}

		};
	};

}
