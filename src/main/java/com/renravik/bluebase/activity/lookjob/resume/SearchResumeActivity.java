/*
 * Lists resumes that match a keyword taken from the launch extras, with the same filter headers,
 * pull-to-refresh and paging as the main resume list. The keyword is written into headTitle and
 * read back from it on every searchData call, so the title text is the search term. One Handler
 * takes every reply, and its what code picks the branch: 1 for the first load, a retry or a filter
 * reload; 2 for pull-down; 3 for the next page; 4 for a chosen filter, which clears ListAll and
 * reloads with code 1. Each reply string is stored in the inherited message field before refrences
 * reads it.
 */
package com.renravik.bluebase.activity.lookjob.resume;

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
import com.renravik.bluebase.adapter.recruit.ResumeListadapter;
import com.renravik.bluebase.utils.Contest;
import com.renravik.model.ResumeModel;
import com.renravik.view.OnRefreshListener;
import com.renravik.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看简历
 */
public class SearchResumeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 筛选本地变量
	 * */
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
	/**
	 * 刷新
	 * */
	@ViewInject(R.id.RLV_JL_joblist)
	private RefreshListView jobList;
	// 数据源
	private List<ResumeModel> list;
	/**
	 * The adapter shows this list directly. It is cleared and refilled in place, never replaced.
	 */
	private List<ResumeModel> ListAll = new ArrayList<ResumeModel>();

	/**
	 * actionbar
	 * */
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;

	@ViewInject(R.id.img_offine)
	private ImageView offine;

	// 页码
	private int page = 1;
	// adapter
	private ResumeListadapter lookJobAadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The root is kept in parentView so the filter dialogs can be given it.
		parentView = getLayoutInflater().inflate(R.layout.activity_job_list, null);
		setContentView(parentView);
		BlueApplication.getIntense().addActivity(this);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		ViewUtils.inject(this);
		// On this screen the back button is active and closes the screen.
		imgBack.setOnClickListener(this);
		rlmoney.setOnClickListener(this);
		rltime.setOnClickListener(this);
		rlschooling.setOnClickListener(this);
		offine.setOnClickListener(this);
		lookJobAadapter = new ResumeListadapter(getApplicationContext(), ListAll);
		jobList.setAdapter(lookJobAadapter);
		jobList.setDividerHeight(0);
		jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView jobName = (TextView) view.findViewById(R.id.tv_resumeitem_jobName);
				// A row opens the detail screen only if its name view carries a tag, which is
				// passed on as jobUserId.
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
				// Restarts at page 1. The existing rows are cleared only once a reply parses.
				page = 1;
				searchData("SearchResumeActivity", page, handler, 2, headTitle.getText().toString().trim());
			}

			@Override
			public void onLoadMoring() {
				BlueApplication.statement = 1;
				// A failed load-more decrements it again.
				page++;
				searchData("SearchResumeActivity", page, handler, 3, headTitle.getText().toString().trim());
			}
		});

		bundle = getIntent().getExtras();
		// Without extras the title is never set, and no request is made until a pull or a filter
		// starts one.
		if (bundle != null) {
			headTitle.setText(bundle.getString("keyword"));
			load();
		}
	}

	/**
	 * 处理网络请求
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			switch (msg.what) {

			case 1:
				try {
					// An ERROR shows the offline image and leaves the adapter untouched. A FAIL
					// instead shows a toast saying no matching resumes were found.
					if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
						if (message.equals(Contest.ERROR)) {
							offine.setVisibility(View.VISIBLE);
							break;
						}
						showShortToast("没有搜寻到符合的简历。");
						lookJobAadapter.notifyDataSetChanged();
						break;
					}
					offine.setVisibility(View.GONE);
					// 解析返回数据
					list = BlueApplication.mapper.readValue(message, analyze(ResumeModel.class));
					// Appends. A filter reload has already emptied ListAll in case 4, but a retry
					// after an error adds to whatever is already shown.
					ListAll.addAll(list);
					lookJobAadapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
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
				// When a filter is chosen, the search goes back to page 1 with an empty list and
				// reuses the title keyword.
				page = 1;
				ListAll.clear();
				lookJobAadapter.notifyDataSetChanged();
				searchData("SearchResumeActivity", page, handler, 1, headTitle.getText().toString().trim());
				break;
			}
		}
	};

	/**
	 * 刷新
	 */
	private void refrences(String type) {
		// Handles a pull-down (UP) or load-more (ON) reply from message. The indicator is stopped
		// and statement reset before any check, so they happen on every outcome.
		try {
			jobList.onRefreshFinish();
			BlueApplication.statement = 0;
			if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
				// Undoes the page advance, so a failed request for page 3 leaves page at 2 for the
				// next try.
				if (type.equals(Contest.ON)) {
					--page;
				}
				return;
			}
			// 解析返回数据
			list = BlueApplication.mapper.readValue(message, analyze(ResumeModel.class));

			if (type.equals(Contest.UP)) {
				ListAll.clear();
			}
			ListAll.addAll(list);

			lookJobAadapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure also rolls back a load-more.
			if (type.equals(Contest.ON)) {
				--page;
			}
		}

	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_JL_money:

			// Code 4 makes the handler reload once the dialog has set the filter text.
			getDialog(parentView, jobmoney, "selectmoney", handler, 4);
			break;
		case R.id.RL_JL_time:

			getDialog(parentView, jobtime, "selectjobTime", handler, 4);
			break;
		case R.id.RL_JL_schooling:
			getDialog(parentView, jobschooling, "selectschooling", handler, 4);
			break;
		case R.id.img_back:
			finish();
			break;

		case R.id.img_offine:
			load();
			break;

		default:
			break;
		}

	}

	/**
	 * 加载
	 */
	private void load() {

		loadView();
		// Uses the current page and the keyword held in the title.
		searchData("SearchResumeActivity", page, handler, 1, headTitle.getText().toString().trim());
	}
}
