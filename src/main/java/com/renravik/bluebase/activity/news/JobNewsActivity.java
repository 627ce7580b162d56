/*
 * Shows a pull-to-refresh list of the stored job user's messages in two tabs: job and recruitment
 * news, and system news. Each tab posts a paged request through ClientHttp, passing the handler
 * and a what code. Code 1 is a first load, which builds a fresh adapter. Code 2 is a load more,
 * which goes through refrences and appends. Both tabs share the page counter and the one list
 * view, so switching tab resets page to 1 and empties the other tab's lists. Replies arrive as
 * text in the inherited message field, where the FAIL and ERROR markers mark failed requests.
 */
package com.renravik.bluebase.activity.news;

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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.adapter.news.JobNewsAdapter;
import com.renravik.bluebase.adapter.news.JobSystemNewsAdapter;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.JobUser;
import com.renravik.entity.News;
import com.renravik.entity.Resume;
import com.renravik.model.JobNewsModel;
import com.renravik.view.OnRefreshListener;
import com.renravik.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/** 职位消息 */
public class JobNewsActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.iv_notice_imgColl)
	private ImageView imgColl;
	@ViewInject(R.id.img_offine)
	private ImageView rel_offine;
	@ViewInject(R.id.tv_notice_User)
	private TextView noticeUser;// 求职招聘
	@ViewInject(R.id.tv_notice_System)
	private TextView noticeSystem;// 系统信息
	@ViewInject(R.id.list_Noticelist)
	private RefreshListView noticelist;
	private JobNewsAdapter noticeListAdapter;// 求职招聘
	private JobSystemNewsAdapter sysnoticeListAdapter;// 系统信息

	/**
	 * list and sysList hold only the newest parsed page; listAll and sysListAll gather every page
	 * and are the lists the adapters display, so clearing them and notifying empties the view.
	 */
	private List<JobNewsModel> listAll = new ArrayList<JobNewsModel>();
	private List<JobNewsModel> list = new ArrayList<JobNewsModel>();
	private List<News> sysListAll = new ArrayList<News>();
	private List<News> sysList = new ArrayList<News>();

	/**
	 * The next page number sent to the server, starting at 1; load more raises it before the
	 * request, and refrences lowers it again when the reply fails.
	 */
	private int page = 1;
	private int tab = 1;// 1 职位招聘消息 2 系统消息

	private JobUser jobUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_list);
		BlueApplication.getIntense().addActivity(this);
		initView();
		searchJobs(1);
	}

	private void initView() {
		ViewUtils.inject(this);
		rel_offine.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		noticeUser.setOnClickListener(this);
		noticeSystem.setOnClickListener(this);
		headTitle.setText(R.string.Notice);
		// Without a stored user both search methods do nothing, so the list stays empty.
		jobUser = Shared.getJobUser(getApplicationContext());
		noticelist.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				BlueApplication.statement = 1;
				Message message = new Message();
				message.what = 3;
				message.obj = "";
				handler.sendMessage(message);
			}

			@Override
			public void onLoadMoring() {
				if (networkAvailable) {
					BlueApplication.statement = 1;
					// For example, page 1 becomes 2 and page 2 is requested with what code 2; on a
					// FAIL reply it drops back to 1, so the next pull asks for page 2 again.
					page++;
					if (tab == 1) {
						searchJobs(2);
					} else {
						searchSysJobs(2);
					}
				}
			}
		});
		noticelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the job tab opens details; taps on system items are ignored.
				if (tab == 1) {// 职位招聘消息
					TextView tv_userName = (TextView) view
							.findViewById(R.id.TV2_Jnoticeitem_name);
					Resume resume = Shared.getResume(getApplicationContext());
					// The name view's tag carries the recruit id; without it, or without a stored
					// resume, nothing opens.
					if (tv_userName.getTag()!=null&&resume != null) {
						Intent intent = new Intent(JobNewsActivity.this,JobNewsDetailActivity.class);
						intent.putExtra("recruitId", tv_userName.getTag().toString());
						intent.putExtra("jobName", resume.getJobName());
						JobNewsActivity.this.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Handles what code 2 (load more): appends the parsed page to the current tab's gathered list,
	 * creating and attaching the adapter only if none exists yet, otherwise just notifying it. A
	 * parse exception is printed and leaves statement unreset, because the reset comes after
	 * parsing.
	 */
	private void refrences() {
		try {
			noticelist.onRefreshFinish();
			if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
				page--;
			} else if (tab == 1) {// 职位消息
				list = BlueApplication.mapper.readValue(message,analyze(JobNewsModel.class));
				listAll.addAll(list);
				if (noticeListAdapter == null) {
					noticeListAdapter = new JobNewsAdapter(getApplicationContext(), listAll);
					noticelist.setAdapter(noticeListAdapter);
				}
				noticeListAdapter.notifyDataSetChanged();
			} else {
				sysList = BlueApplication.mapper.readValue(message,analyze(News.class));
				sysListAll.addAll(sysList);
				if (sysnoticeListAdapter == null) {
					sysnoticeListAdapter = new JobSystemNewsAdapter(getApplicationContext(),sysListAll);
					noticelist.setAdapter(sysnoticeListAdapter);
				}
				sysnoticeListAdapter.notifyDataSetChanged();
			}
			BlueApplication.statement = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a page of job news for the stored user and shows the loading view, which the handler
	 * and onPause later end.
	 */
	private void searchJobs(int what){
		if(jobUser!=null){
			this.loadView();
			params=new RequestParams();
			params.addBodyParameter("jobUserId",String.valueOf(jobUser.getJobUserId()));
			params.addBodyParameter("page",String.valueOf(page));
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/resumeNewsController/findJobNews.do",params, handler, what);
		}
	}
	/** 系统消息 */
	private void searchSysJobs(int what){
		// Needs a stored user, yet its body sends only the page and a type of 1.
		if(jobUser!=null){
			this.loadView();
			params=new RequestParams();
			params.addBodyParameter("page",String.valueOf(page));
			params.addBodyParameter("type","1");
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/news/finNews.do",params, handler, what);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply first ends the loading view, then its text is kept in message so that
			// refrences can read it.
			endView();
			message=msg.obj.toString();
			switch (msg.what) {
			// What code 1, a first load: ERROR shows the offline image, which retries on click;
			// FAIL shows the imgColl image and refreshes the adapters only when both exist;
			// success hides both images and attaches a new adapter over the gathered list.
			case 1:
				try {
					if (message.equals(Contest.FAIL)||message.equals(Contest.ERROR)) {
						if(message.equals(Contest.ERROR)){
							rel_offine.setVisibility(View.VISIBLE);
						}else{
							if(noticeListAdapter!=null&&sysnoticeListAdapter!=null){
								noticeListAdapter.notifyDataSetChanged();
								sysnoticeListAdapter.notifyDataSetChanged();
							}
							imgColl.setVisibility(View.VISIBLE);
						}
					} else {
						rel_offine.setVisibility(View.GONE);
						imgColl.setVisibility(View.GONE);
						if (tab == 1) {// 职位消息
							list = BlueApplication.mapper.readValue(message,analyze(JobNewsModel.class));
							listAll.addAll(list);
							noticeListAdapter = new JobNewsAdapter(getApplicationContext(), listAll);
							noticelist.setAdapter(noticeListAdapter);
						} else {
							sysList = BlueApplication.mapper.readValue(message,analyze(News.class));
							sysListAll.addAll(sysList);
							sysnoticeListAdapter = new JobSystemNewsAdapter(getApplicationContext(),sysListAll);
							noticelist.setAdapter(sysnoticeListAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				refrences();
				break;
			case 3:
				noticelist.onRefreshFinish();
				BlueApplication.statement = 0;
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_offine:
			if (tab == 1) {
				searchJobs(1);
			} else {
				searchSysJobs(1);
			}
			break;
		case R.id.img_back:
			this.finish();
			break;
		case R.id.tv_notice_User:// 求职招聘
			// Tapping the tab already shown does nothing, so its list and page are kept.
			if (tab != 1) {
				page = 1;
				tab = 1;
				sysList.clear();
				sysListAll.clear();
				if (sysnoticeListAdapter != null) {
					sysnoticeListAdapter.notifyDataSetChanged();
				}
				searchJobs(1);
			}
			break;
		case R.id.tv_notice_System:// 系统信息
			if (tab != 2) {
				page = 1;
				tab = 2;
				list.clear();
				listAll.clear();
				if (noticeListAdapter != null) {
					noticeListAdapter.notifyDataSetChanged();
				}
				searchSysJobs(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Ends any loading view left open by a request still in flight when the screen leaves the
		// foreground.
		this.endView();
		super.onPause();
	}
}
