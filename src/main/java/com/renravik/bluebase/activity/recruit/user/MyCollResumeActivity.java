/*
 * Shows the logged-in user's collected resumes in a pull-to-refresh list, fetched page by page
 * from the server. searchColl posts the user id and current page, and results come back through
 * the handler. Case 1 (first load or retry) shows an offline or empty image on failure, or else
 * appends the parsed resumes. Case 2 (load more) appends them or steps the page back, and case 3
 * only ends the pull-down animation. Items and page number are static, so they persist across
 * instances of this screen.
 */
package com.renravik.bluebase.activity.recruit.user;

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
import com.renravik.bluebase.activity.lookjob.resume.ResumeDetailActivity;
import com.renravik.bluebase.adapter.recruit.ResumeListadapter;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.model.ResumeModel;
import com.renravik.view.OnRefreshListener;
import com.renravik.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollResumeActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	@ViewInject(R.id.RlV_coll_list)
	private RefreshListView listview;
	@ViewInject(R.id.img_offine)
	private ImageView rel_offine;
	@ViewInject(R.id.iv_coll_imgColl)
	private ImageView img_coll;

	private ResumeListadapter lookJobAadapter = null;

	/**
	 * Static, so the page number carries over when the activity is reopened.
	 */
	private static int page = 1;
	private List<ResumeModel> list;
	/**
	 * Static and public, so the loaded list outlives this activity and is shared by every
	 * instance, and new pages are always appended.
	 */
	public static List<ResumeModel> listAll = new ArrayList<ResumeModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coll);
		BlueApplication.getIntense().addActivity(this);
		initView();
		// Fetches only when nothing is cached. Reopening the screen shows the kept list without a
		// request.
		if(listAll.size() == 0){
			searchColl(1);
		}
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		ViewUtils.inject(this);
		headTitle.setText(R.string.coll);
		rel_offine.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		lookJobAadapter = new ResumeListadapter(getApplicationContext(),
				listAll);
		listview.setAdapter(lookJobAadapter);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				TextView tv = (TextView) view
						.findViewById(R.id.tv_resumeitem_jobName);
				// Rows whose job name view carries no tag are ignored. The tag holds the id passed
				// on as "jobUserId".
				if (tv.getTag() != null) {
					bundle = new Bundle();
					bundle.putString("jobUserId", tv.getTag().toString());
					bundle.putString("type", "coll");
					startActivity(ResumeDetailActivity.class, bundle);
				}
			}
		});
		listview.setOnRefreshListener(new OnRefreshListener() {

			// Pull-down triggers no request. It only posts message 3 to stop the refresh
			// indicator.
			public void onPullDownRefresh() {
				BlueApplication.statement = 1;
				Message msg = new Message();
				msg.what = 3;
				msg.obj = "";
				handler.sendMessage(msg);
			}

			public void onLoadMoring() {
				BlueApplication.statement = 1;
				// Advances the page before requesting, and refrences steps it back if the server
				// fails.
				page = page + 1;
				searchColl(2);
			}
		});
	}

	/**
	 * endView runs before every case to close the loading indicator opened by searchColl.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			switch (msg.what) {
			case 1: {
				try {
					// ERROR shows the offline image, which retries with key 1 when tapped, while
					// FAIL shows the empty-collection image.
					if (message.equals(Contest.FAIL)
							|| message.equals(Contest.ERROR)) {
						if (message.equals(Contest.ERROR)) {
							rel_offine.setVisibility(View.VISIBLE);
						}else{
							img_coll.setVisibility(View.VISIBLE);
						}
					} else {
						rel_offine.setVisibility(View.GONE);
						img_coll.setVisibility(View.GONE);
						list = BlueApplication.mapper.readValue(message,
								analyze(ResumeModel.class));
						listAll.addAll(list);
						lookJobAadapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// A parse failure leaves listAll and the views unchanged.
					e.printStackTrace();
				}
			}
				break;
			case 2: {
				refrences();
			}
				break;
			case 3: {
				listview.onRefreshFinish();
				BlueApplication.statement = 0;
			}
				break;
			}
		}
	};

	/**
	 * Handles load-more results: stops the footer refresh, clears the statement flag, then appends
	 * the page or, on FAIL or ERROR, decrements page so the next load-more asks for the same page
	 * again.
	 */
	private void refrences() {
		try {
			listview.onRefreshFinish();
			BlueApplication.statement = 0;
			if (message.equals(Contest.FAIL)
					|| message.equals(Contest.ERROR)) {
				page--;
			} else {
				list = BlueApplication.mapper.readValue(message,
						analyze(ResumeModel.class));
				listAll.addAll(list);
				lookJobAadapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void searchColl(int key) {
		// With no logged-in user nothing is requested and no loading view is shown.
		if (BlueApplication.user != null) {
			loadView();
			params = new RequestParams();
			params.addBodyParameter("userId",
					String.valueOf(BlueApplication.user.getUserId()));
			params.addBodyParameter("page", String.valueOf(page));
			ClientHttp
					.getInstance()
					.postMonth(
							"http://203.0.113.10:8080/BlueBaseServer/collResumeController/findCollResume.do",
							params, handler, key);
		}
	}

	/**
	 * Redraws the list from listAll, which is static and public, so its contents may have changed
	 * while this screen was paused.
	 */
	@Override
	protected void onResume() {
		if (lookJobAadapter != null) {
			lookJobAadapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_offine:
			searchColl(1);
			break;
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

}
