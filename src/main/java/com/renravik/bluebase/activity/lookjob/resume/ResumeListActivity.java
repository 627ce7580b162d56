/*
 * Shows a pull-to-refresh list of resumes under three filter headers, with pages fetched through
 * the inherited searchData and every reply handled in one Handler. Each request carries a what
 * code that picks the handler branch: 1 for the first load, a retry or a filter reload; 2 for
 * pull-down; 3 for the next page; 4 for a chosen filter, which empties the list and issues a
 * code-1 request. The reply string is stored in the inherited message field, and refrences reads
 * it from there.
 */
package com.renravik.bluebase.activity.lookjob.resume;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.renravik.bluebase.adapter.recruit.ResumeListadapter;
import com.renravik.bluebase.utils.Contest;
import com.renravik.model.ResumeModel;
import com.renravik.view.OnRefreshListener;
import com.renravik.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历列表
 * 
 */
public class ResumeListActivity extends BaseActivity implements View.OnClickListener {

	/** 筛选 **/
	@ViewInject(R.id.tv_JL_money)
	private TextView jobmoney;
	@ViewInject(R.id.tv_JL_time)
	private TextView jobtime;
	@ViewInject(R.id.tv_JL_schooling)
	private TextView jobschooling;
	@ViewInject(R.id.RL_JL_money)
	private RelativeLayout rlmoney;
	@ViewInject(R.id.RL_JL_time)
	private RelativeLayout rltime;
	@ViewInject(R.id.RL_JL_schooling)
	private RelativeLayout rlschooling;
	/** 刷新 **/
	@ViewInject(R.id.RLV_JL_joblist)
	private RefreshListView jobList;
	// 数据源
	private List<ResumeModel> list;
	/**
	 * The adapter is given this list once. It is cleared and refilled in place, never replaced, so
	 * the adapter always sees the current rows.
	 */
	private List<ResumeModel> ListAll = new ArrayList<ResumeModel>();

	/** actionbar **/
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.tv_head_right)
	private TextView headRight;
	@ViewInject(R.id.img_right)
	private ImageView imgRight;
	// 加载失败
	@ViewInject(R.id.img_offine)
	private ImageView offine;

	/** 变量 **/
	private int page = 1;
	// adapter
	private ResumeListadapter lookJobAadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The inflated root is kept in parentView so it can be passed to getDialog when a filter
		// header is tapped.
		parentView = getLayoutInflater().inflate(R.layout.activity_job_list,
				null);
		setContentView(parentView);
		BlueApplication.getIntense().addActivity(this);
		initView();
		load();
	}

	// initview
	private void initView() {

		ViewUtils.inject(this);
		imgBack.setVisibility(View.GONE);
		imgRight.setOnClickListener(this);
		rlmoney.setOnClickListener(this);
		rltime.setOnClickListener(this);
		rlschooling.setOnClickListener(this);
		offine.setOnClickListener(this);
		headTitle.setText(R.string.resume_list);
		imgRight.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_search));
		// The adapter wraps ListAll itself, so notifyDataSetChanged after each change is enough to
		// redraw.
		lookJobAadapter = new ResumeListadapter(getApplicationContext(),
				ListAll);
		jobList.setAdapter(lookJobAadapter);
		jobList.setDividerHeight(0);
		jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView jobName = (TextView) view
						.findViewById(R.id.tv_resumeitem_jobName);
				// Rows whose name view has no tag are ignored. Otherwise the tag's text goes to
				// the detail screen as jobUserId.
				if (jobName.getTag() != null) {
					bundle = new Bundle();
					bundle.putString("jobUserId", jobName.getTag().toString());
					startActivity(ResumeDetailActivity.class, bundle);
				}
			}
		});
		jobList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				BlueApplication.statement = 1;
				// Pull-down always restarts at page 1. The old rows stay until a reply parses, and
				// only then does refrences clear them.
				page = 1;
				searchData("ResumeListActivity", page, handler, 2, null);
			}

			@Override
			public void onLoadMoring() {
				BlueApplication.statement = 1;
				// Page advances before the request. If it fails, refrences rolls it back, so from
				// page 2 a failed load-more leaves page at 2 and the next attempt asks for 3
				// again.
				page++;
				searchData("ResumeListActivity", page, handler, 3, null);
			}
		});

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			Log.v("tag", message);
			switch (msg.what) {

			// Code 1 appends without clearing, so a fresh list depends on case 4 having emptied
			// ListAll first. On FAIL the rows are left as they are; only ERROR shows the offline
			// image, which the user taps to retry.
			case 1:
				try {
					if (message.equals(Contest.FAIL)
							|| message.equals(Contest.ERROR)) {

						if (message.equals(Contest.ERROR)) {
							offine.setVisibility(View.VISIBLE);
						}
						lookJobAadapter.notifyDataSetChanged();
						break;
					}
					offine.setVisibility(View.GONE);
					// 解析返回数据
					list = BlueApplication.mapper.readValue(message,
							analyze(ResumeModel.class));
					ListAll.addAll(list);
					lookJobAadapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					// A reply that does not parse is treated like a network error and shows the
					// offline image.
					offine.setVisibility(View.VISIBLE);
				}

				break;
			case 2:
				refrences(Contest.UP);
				break;
			case 3:
				refrences(Contest.ON);
				break;
			case 4:
				// A filter choice restarts from page 1 with an empty list and requests with code
				// 1, so the reply lands in case 1.
				page = 1;
				ListAll.clear();
				lookJobAadapter.notifyDataSetChanged();
				searchData("ResumeListActivity", page, handler, 1, null);
			}
		}
	};

	/**
	 * Finishes a pull-down (UP) or load-more (ON) reply held in message. The refresh indicator is
	 * stopped and statement reset before any check, so both happen on every outcome.
	 */
	private void refrences(String type) {
		try {
			jobList.onRefreshFinish();
			BlueApplication.statement = 0;
			if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
				if (type.equals(Contest.ON)) {
					--page;
				}
				return;
			}
			// 解析返回数据
			list = BlueApplication.mapper.readValue(message,
					analyze(ResumeModel.class));

			// Only a successful pull-down replaces the rows; a load-more appends to them.
			if (type.equals(Contest.UP)) {
				ListAll.clear();
			}
			ListAll.addAll(list);

			lookJobAadapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			if (type.equals(Contest.ON)) {
				--page;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_JL_money:

			// Each dialog is given the header text view it writes to, plus code 4, which triggers
			// the reload in the handler.
			getDialog(parentView, jobmoney, "selectmoney", handler, 4);
			break;
		case R.id.RL_JL_time:

			getDialog(parentView, jobtime, "selectjobTime", handler, 4);
			break;
		case R.id.RL_JL_schooling:
			getDialog(parentView, jobschooling, "selectschooling", handler, 4);
			break;
		case R.id.img_right:
			searchByKeyword("resume");
			break;
		case R.id.img_offine:
			load();
			break;

		default:
			break;
		}

	}

	// 加载
	private void load() {

		loadView();
		// Uses the current page, so a retry after a failure asks for the same page again.
		searchData("ResumeListActivity", page, handler, 1, null);
	}
}
