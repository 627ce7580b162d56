package com.renravik.bluebase.activity.recruit.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.recruit.recreitjob.RecruitDetailActivity;
import com.renravik.bluebase.adapter.recruit.RecruitJobAdapter;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.model.JobsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘管理
 */
@SuppressLint("HandlerLeak")
public class MyRecruitJobActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;

	@ViewInject(R.id.lv_joblist_list)
	private ListView jobList;
	@ViewInject(R.id.img_offine)
	private ImageView rel_offine;
	@ViewInject(R.id.iv_joblist_imgColl)
	private ImageView imgColl;
	public static List<JobsModel> ListAll = new ArrayList<JobsModel>();

	private RecruitJobAdapter recruitJobAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.my_job_list);
		BlueApplication.getIntense().addActivity(this);
		initView();
		if (ListAll.size() == 0) {
			searchJobs(1);
		}

	}

	private void initView() {
		ViewUtils.inject(this);
		headTitle.setText(R.string.position_Administration);
		rel_offine.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		recruitJobAdapter = new RecruitJobAdapter(getApplicationContext(),
				ListAll, null, null);
		jobList.setAdapter(recruitJobAdapter);
		jobList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView jobName = (TextView) view
						.findViewById(R.id.tv_JLI_jobName);
				if (jobName.getTag() != null) {
					Intent in = new Intent(MyRecruitJobActivity.this,
							RecruitDetailActivity.class);
					in.putExtra("jobsId", jobName.getTag().toString());
					in.putExtra("userType", "recruit");
					startActivity(in);
				}
			}

		});
	}

	@SuppressWarnings("unchecked")
	private void searchJobs(final int flag) {
		if (BlueApplication.user != null) {
			loadView();
			String url = "http://203.0.113.10:8080/BlueBaseServer/jobController/findJobsByUserId.do";
			params = new RequestParams();
			params.addBodyParameter("userId",
					String.valueOf(BlueApplication.user.getUserId()));
			ClientHttp.getInstance().postMonth(url, params, handler, flag);
		}
	}

	@SuppressLint("Handler Leak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			if (msg.what == 1) {
				try {
					if (!(message.equals(Contest.FAIL) || message
							.equals(Contest.ERROR))) {
						rel_offine.setVisibility(View.GONE);
						imgColl.setVisibility(View.INVISIBLE);
						ListAll = BlueApplication.mapper.readValue(message,
								analyze(JobsModel.class));

						recruitJobAdapter = new RecruitJobAdapter(
								getApplicationContext(), ListAll, null, null);

						jobList.setAdapter(recruitJobAdapter);
					} else {
						if (message.equals(Contest.ERROR)) {
							rel_offine.setVisibility(View.VISIBLE);
						} else {
							imgColl.setVisibility(View.VISIBLE);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_offine:
			searchJobs(1);
			break;
		case R.id.img_back:
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		if (recruitJobAdapter != null) {
			recruitJobAdapter.notifyDataSetChanged();
		}

		super.onResume();
	}

}
