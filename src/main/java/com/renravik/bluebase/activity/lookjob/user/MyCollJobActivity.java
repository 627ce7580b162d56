/*
 * Lists the current user's collected jobs in a pull-to-refresh list, paging through a server
 * endpoint. The first load waits for a location fix: getgps asks GetGPS to post what 0 to the
 * handler, which then requests page 1 (what 1) unless jobs are already held. Load-more increments
 * the page and posts what 2, which refrences handles, while pull-down only ends the refresh
 * animation. Results go into the static listAll, which the adapter displays and which, together
 * with the static page counter, outlives this activity instance.
 */
package com.renravik.bluebase.activity.lookjob.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renravik.bluebase.utils.GetGPS;
import com.renravik.model.JobsModel;
import com.renravik.view.OnRefreshListener;
import com.renravik.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollJobActivity extends BaseActivity implements View.OnClickListener {

	private List<JobsModel> list = null;
	/**
	 * Static, so its contents remain between visits, and a non-empty list at startup skips the
	 * first request.
	 */
	public static List<JobsModel> listAll = new ArrayList<JobsModel>();
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.RlV_coll_list)
	private RefreshListView listview;
	@ViewInject(R.id.iv_coll_imgColl)
	private ImageView img_coll;
	@ViewInject(R.id.img_offine)
	private ImageView rel_offine;

	/**
	 * Static page number sent with each request. It is incremented before a load-more and
	 * decremented again when that load fails.
	 */
	private static int page = 1;
	private RecruitJobAdapter recruitJobAdapter = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message must carry a non-null obj, because it is turned into a string before
			// the switch; the pull-down message sets an empty string for this reason.
			message = msg.obj.toString();

			switch (msg.what) {
			case 0:
				// When jobs are already held from an earlier visit, the list is only redrawn
				// instead of fetched again.
				if (listAll.size() == 0) {
					searchColl(1);
				} else {
					endView();
					recruitJobAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				try {
					endView();
					// ERROR shows the offline image, whose click retries through getgps. FAIL
					// shows the empty-collection image instead.
					if (message.equals(Contest.FAIL)
							|| message.equals(Contest.ERROR)) {
						if (message.equals(Contest.ERROR))
							rel_offine.setVisibility(View.VISIBLE);
						else
							img_coll.setVisibility(View.VISIBLE);
					} else {
						rel_offine.setVisibility(View.GONE);
						img_coll.setVisibility(View.GONE);
						// The reply is parsed as a JSON list of JobsModel through the shared
						// mapper and appended to listAll, not swapped in for it. A parse failure
						// is printed and leaves the list unchanged.
						list = BlueApplication.mapper
								.readValue(message,
										analyze(JobsModel.class));
						listAll.addAll(list);
						recruitJobAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:// 上拉加载ok
				refrences(Contest.ON);
				break;
			case 3:// 下拉刷新ok
				listview.onRefreshFinish();
				BlueApplication.statement = 0;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coll);
		BlueApplication.getIntense().addActivity(this);
		initView();
		getgps();
	}

	private void initView() {
		ViewUtils.inject(this);
		headTitle.setText(R.string.coll);
		rel_offine.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		// The adapter receives the location known at this moment, and later fixes do not reach it
		// through this call.
		recruitJobAdapter = new RecruitJobAdapter(getApplicationContext(),
				listAll, GetGPS.getIntesen().longitude,
				GetGPS.getIntesen().latitude);
		listview.setAdapter(recruitJobAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				TextView jobName = (TextView) view.findViewById(R.id.tv_JLI_jobName);
				// The job id is read from the tag of the row's name view, and rows without a tag
				// are ignored.
				if (jobName.getTag() != null) {
					Intent intent = new Intent(MyCollJobActivity.this,
							RecruitDetailActivity.class);
					intent.putExtra("jobsId", jobName.getTag().toString());
					intent.putExtra("userType", "resume");
					intent.putExtra("type", "coll");
					startActivity(intent);
				}
			}
		});
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				// statement is set to 1 while a refresh or load-more runs, and back to 0 in the
				// what 3 case and in refrences.
				BlueApplication.statement = 1;
				Message message = new Message();
				message.what = 3;
				message.obj = "";
				handler.sendMessage(message);
			}

			@Override
			public void onLoadMoring() {
				BlueApplication.statement = 1;
				// Example: after page 1, a load-more requests page 2. If that reply is FAIL or
				// ERROR, refrences sets page back to 1, so the next attempt asks for page 2 again.
				page++;
				searchColl(2);
			}
		});
	}

	private void refrences(String msgs) {
		try {
			listview.onRefreshFinish();
			BlueApplication.statement = 0;
			if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
				page--;
			} else {
				list = BlueApplication.mapper.readValue(
						message, analyze(JobsModel.class));
				listAll.addAll(list);
				recruitJobAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void searchColl(int what) {
		// With no logged-in user no request is sent, so no reply reaches the handler.
		if (BlueApplication.user!=null) {
			params = new RequestParams();
			params.addBodyParameter("userId", String
					.valueOf(BlueApplication.user.getUserId()));
			params.addBodyParameter("page", String.valueOf(page));
			ClientHttp.getInstance().postMonth(
					"http://203.0.113.10:8080/BlueBaseServer/collJobsController/findCollJobs.do", params,
					handler, what);
		}
	}

	private void getgps() {
		// networkAvailable comes from BaseActivity. When offline, the location request is skipped,
		// and the offline image is shown only if no jobs are held.
		if (networkAvailable) {
			loadView();
			GetGPS.getIntesen().getLocation(getApplicationContext(), handler, 0);
		} else {
			if (listAll.size() == 0) {
				rel_offine.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_offine:
			getgps();
			break;
		}
	}

	@Override
	protected void onResume() {
		// Redraws the list on return, because listAll may have changed while another screen was in
		// front.
		if (recruitJobAdapter != null) {
			recruitJobAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
