/*
 * Shows the subcategories of the Jobsort passed in under "jobSort" as a grid and returns the
 * tapped one to BusinessActivity. initView reads the parent, titles the screen with its name and
 * posts its jobsort_id to the category endpoint. The handler parses the JSON reply into list and
 * fills the grid through BusinessChildAdapter. On a tap, it sets result code 1 with the matching
 * Jobsort and finishes.
 */
package com.renravik.bluebase.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.adapter.business.BusinessChildAdapter;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.entity.Jobsort;

import java.util.List;

/**
 * 
 * @ClassName: BusinessChildActivity
 * @Description: 一级分类下子分类页面
 */
public class BusinessChildActivity extends BaseActivity {
	// 标题
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	// 返回
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	// 列表
	@ViewInject(R.id.gv_businessChild)
	private GridView gridView;

	// 上一页面传输过来的Jobsort对象
	private Jobsort jobSort = null;

	// 数据集合
	private List<Jobsort> list = null;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_child);
		BlueApplication.getIntense().addActivity(this);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 设置控件与布局文件对应
		ViewUtils.inject(this);
		bundle = getIntent().getExtras();
		// With no extras or no jobSort, no request is made: the screen shows an empty grid and
		// only the back button acts.
		if (bundle != null) {
			jobSort = (Jobsort) bundle.getSerializable("jobSort");
			if (jobSort != null) {
				headTitle.setText(jobSort.getName());
				// 请求服务器
				params = new RequestParams(); // 参数
				params.addBodyParameter("id", String.valueOf(jobSort.getJobsort_id()));
				loadView();
				// 上传参数到服务器
				ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/jobsort/findJobSort.do", params, handler, 1);
			}
		}
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 创建handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// 接收数据解析
			if (msg.what == 1) {
				try {
					endView();
					message = msg.obj.toString();
					// Replies equal to the FAIL or ERROR markers leave the grid empty. Anything
					// else must parse as a JSON array of Jobsort, or the catch swallows the
					// exception.
					if (!message.equals(Contest.FAIL) && !message.equals(Contest.ERROR)) {
						list = BlueApplication.mapper.readValue(message, analyze(Jobsort.class));

						gridView.setAdapter(new BusinessChildAdapter(getApplicationContext(), list));
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								TextView tvBusinessName = (TextView) view.findViewById(R.id.tv_businesschild);
								Jobsort jobSort = null;
								// The tapped item is found by comparing its trimmed label with
								// each name. The loop does not stop early, so with duplicate names
								// the last match wins, and with no match a null jobSort is
								// returned.
								for (Jobsort j : list) {
									if (tvBusinessName.getText().toString().trim().equals(j.getName())) {
										jobSort = j;
									}
								}
								Intent intent = new Intent(BusinessChildActivity.this, BusinessActivity.class);
								bundle = new Bundle();
								bundle.putSerializable("jobSort", jobSort);
								intent.putExtras(bundle);
								// Result code 1 is the value BusinessActivity.onActivityResult
								// checks before passing the choice further up.
								setResult(1, intent);
								finish();
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

}
