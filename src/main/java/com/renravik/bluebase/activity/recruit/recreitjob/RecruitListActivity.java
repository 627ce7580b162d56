/*
 * Shows the job list with pull-down refresh, load-more paging and three filter rows. Startup runs
 * load, which asks GetGPS for a location with handler code 0. Code 0 then calls searchData for the
 * current page with code 1, and that reply builds the adapter over ListAll. Pull-down and
 * load-more send codes 2 and 3 into refrences. The filter dialogs are given code 4, which resets
 * to page 1 and repeats the initial search. Each branch reads the reply text that handleMessage
 * stores in the inherited message field.
 */
package com.renravik.bluebase.activity.recruit.recreitjob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.adapter.recruit.RecruitJobAdapter;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.GetGPS;
import com.renravik.model.JobsModel;
import com.renravik.view.OnRefreshListener;
import com.renravik.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校聘直招信息列表
 */
public class RecruitListActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.img_right)
	private ImageView imgRight;
	@ViewInject(R.id.RL_JL_money)
	private RelativeLayout rlmoney;
	@ViewInject(R.id.RL_JL_time)
	private RelativeLayout rltime;
	@ViewInject(R.id.RL_JL_schooling)
	private RelativeLayout rlschooling;
	@ViewInject(R.id.tv_JL_money)
	private TextView jobmoney;
	@ViewInject(R.id.tv_JL_time)
	private TextView jobtime;
	@ViewInject(R.id.tv_JL_schooling)
	private TextView jobschooling;
	@ViewInject(R.id.img_offine)
	private ImageView offine;

	@ViewInject(R.id.RLV_JL_joblist)
	private RefreshListView jobList;
	private RecruitJobAdapter recruitJobAdapter;
	/**
	 * Backing list for the adapter; it is only cleared and appended to, never replaced, so every
	 * adapter built here keeps seeing the same instance.
	 */
	private List<JobsModel> ListAll = new ArrayList<JobsModel>();
	private List<JobsModel> list;
	/**
	 * Number of the last requested page, starting at 1; load-more raises it before the request,
	 * and refrences lowers it again if that page fails.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept in the inherited parentView field because the filter dialogs in onClick are given
		// it.
		parentView = getLayoutInflater().inflate(
				R.layout.activity_job_list, null);
		setContentView(parentView);
		BlueApplication.getIntense().addActivity(this);
		initView();
		load();
	}

	private void initView() {
		// Fills the @ViewInject fields; every view access below depends on this running first.
		ViewUtils.inject(this);
		headTitle.setText(R.string.job_list);
		// This screen has no back control, and the right-hand image becomes the search button.
		imgBack.setVisibility(View.GONE);
		imgRight.setOnClickListener(this);
		rlmoney.setOnClickListener(this);
		rltime.setOnClickListener(this);
		rlschooling.setOnClickListener(this);
		offine.setOnClickListener(this);
		imgRight.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_search));
		jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int postion, long id) {
				TextView jobName = (TextView) view
						.findViewById(R.id.tv_JLI_jobName);
				// Only rows whose job-name view carries a tag open the detail screen, with the
				// tag's text sent as jobsId.
				if (null != jobName.getTag()) {
					Intent intent = new Intent(RecruitListActivity.this,
							RecruitDetailActivity.class);
					intent.putExtra("jobsId", jobName.getTag().toString());
					intent.putExtra("userType", "resume");
					startActivity(intent);
				}
			}
		});
		jobList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				// statement is set to 1 while a refresh request is pending, and refrences resets
				// it to 0 once the reply is handled, whether it succeeded or failed.
				BlueApplication.statement = 1;
				page = 1;
				searchData("RecruitListActivity", page, handler, 2, null);
			}

			@Override
			public void onLoadMoring() {
				BlueApplication.statement = 1;
				// The page is advanced before the request and stepped back on failure: page 3
				// becomes 4, a failed reply returns it to 3, and the next load-more asks for 4
				// again.
				page = page + 1;
				searchData("RecruitListActivity", page, handler, 3, null);
			}
		});
	}

	private void refrences(String type) {
		try {
			// Runs first so the refresh indicator stops even if parsing below throws.
			jobList.onRefreshFinish();
			if (!message.equals(Contest.FAIL) && !message.equals(Contest.ERROR)) {
				list = BlueApplication.mapper.readValue(message,
						analyze(JobsModel.class));
				// A pull-down (UP) replaces all rows with page 1; a load-more (ON) appends after
				// the rows already shown.
				if (type.equals(Contest.UP)) {
					ListAll.clear();
				}
				ListAll.addAll(list);
				recruitJobAdapter.notifyDataSetChanged();
			} else {
				// A failed load-more undoes its page increment, while a failed pull-down keeps the
				// old rows on screen.
				if (type.equals(Contest.ON)) {
					page = page - 1;
				}
			}
			BlueApplication.statement = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that cannot be read counts as a failed page.
			BlueApplication.statement = 0;
			if (type.equals(Contest.ON)) {
				page = page - 1;
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be non-null for every code, including 0 from the location request,
			// because toString is called on it before the switch.
			message = msg.obj.toString();
			switch (msg.what) {
			case 0:
				// Code 0 marks the location reply; the job search for the current page starts only
				// after it arrives.
				searchData("RecruitListActivity", page, handler, 1, null);
				break;
			case 1:
				endView();
				try {
					if (!message.equals(Contest.FAIL) && !message.equals(Contest.ERROR)) {
						offine.setVisibility(View.GONE);
						list = BlueApplication.mapper.readValue(message,
								analyze(JobsModel.class));
						ListAll.addAll(list);
						// Each initial load creates the adapter (a failed one only if there is none
						// yet). The refresh paths call notifyDataSetChanged on this instance.
						recruitJobAdapter = new RecruitJobAdapter(
								getApplicationContext(), ListAll,
								GetGPS.longitude, GetGPS.latitude);
						jobList.setAdapter(recruitJobAdapter);
						jobList.setDividerHeight(0);
					} else {
						// Only ERROR brings back the offline image; FAIL just redraws the current
						// rows.
						if (message.equals(Contest.ERROR)) {
							offine.setVisibility(View.VISIBLE);
						}
						if (recruitJobAdapter == null) {
							recruitJobAdapter = new RecruitJobAdapter(
									getApplicationContext(), ListAll,
									GetGPS.longitude, GetGPS.latitude);
							jobList.setAdapter(recruitJobAdapter);
							jobList.setDividerHeight(0);
						}
						recruitJobAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				refrences(Contest.UP);
				break;
			case 3:
				refrences(Contest.ON);
				break;
			case 4:
				// A new filter restarts paging: the old rows are cleared and drawn empty at once,
				// then page 1 is fetched as an initial load with code 1.
				page = 1;
				ListAll.clear();
				if (recruitJobAdapter != null) {
					recruitJobAdapter.notifyDataSetChanged();
				}
				searchData("RecruitListActivity", page, handler, 1, null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_JL_money:
			// Each filter row passes its label view, a selection key and code 4, the code whose
			// handler branch reloads page 1.
			getDialog(parentView, jobmoney, "selectmoney", handler, 4);
			break;
		case R.id.RL_JL_time:
			getDialog(parentView, jobtime, "selectjobTime", handler, 4);
			break;
		case R.id.RL_JL_schooling:
			getDialog(parentView, jobschooling, "selectschooling", handler, 4);
			break;
		case R.id.img_right:
			searchByKeyword("recruit");
			break;
		case R.id.img_offine:
			// Tapping the offline image reruns the whole startup sequence, from the network check
			// to the location request.
			load();
			break;
		}
	}

	private void load() {
		// networkAvailable gates network use. Without it the offline image is shown, and tapping that image
		// calls load again.
		if (networkAvailable) {
			loadView();
			GetGPS.getIntesen().getLocation(getApplicationContext(), handler, 0);
		} else {
			offine.setVisibility(View.VISIBLE);
		}
	}
}
