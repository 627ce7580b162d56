/*
 * Shows the top-level job categories in a list and returns the one the user finally picks to the
 * screen that started this one. onCreate builds the view and posts a request with id "0". The
 * handler parses the JSON reply into the list field, re-attaches a BusinessAdapter and wires item
 * clicks. A click reads the Jobsort stored as the row's tag and opens BusinessChildActivity for a
 * result. When that child returns result code 1, the chosen Jobsort is passed back up with result
 * code 1 and this screen closes.
 */
package com.renravik.bluebase.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.recruit.addjob.SendJobActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.entity.Jobsort;
import com.renravik.view.TextView2;

import java.util.List;

/**
 * 
 * @ClassName: BusinessActivity 
 * @Description: 分类页面
 */
public class BusinessActivity extends BaseActivity {
	// 标题
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	// 返回
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	// 列表
	@ViewInject(R.id.lv_business_list)
	private ListView listView;

	// 数据集合
	private List<Jobsort> list = null;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business);
		// 将当前页面添加到应用的页面管理中
		BlueApplication.getIntense().addActivity(this);
		// 初始化数据
		initView();
	}

	// 初始化数据
	private void initView() {
		// 设置控件与布局文件对应
		ViewUtils.inject(this);
		// 设置标题
		headTitle.setText(R.string.title_style);
		// The list is still null here, so getCount yields 0 and the list stays empty until the
		// reply arrives.
		listView.setAdapter(new BusinessAdapter());

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 请求服务器
		params = new RequestParams(); // 参数
		// Id "0" asks for the top level; BusinessChildActivity sends a parent's jobsort_id to the
		// same endpoint to get that parent's children.
		params.addBodyParameter("id", "0");
		// loadView runs before the request and endView runs first in the handler, so the two calls
		// bracket each request.
		loadView();
		// 上传参数到服务器
		ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/jobsort/findJobSort.do", params, handler, 1);
	}

	// 返回数据获取
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// 接收数据解析
			if (msg.what == 1) {
				try {
					endView();
					message = msg.obj.toString();
					// Any reply other than the FAIL or ERROR markers is treated as a JSON array of
					// Jobsort. A parse failure lands in the catch, and because list is assigned
					// only after readValue succeeds, the previous list stays in place.
					if (!message.equals(Contest.FAIL) && !message.equals(Contest.ERROR)) {
						list = BlueApplication.mapper.readValue(message, analyze(Jobsort.class));

						// A new adapter is set so the view re-reads the freshly assigned list.
						listView.setAdapter(new BusinessAdapter());
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// 点击后获取tag即Jobsort，然后进入子分类页面
								TextView2 name = (TextView2) view.findViewById(R.id.tv_business_name);
								// getView sets this tag on every row, so it is the Jobsort shown
								// at the clicked position.
								if (name.getTag() != null) {
									Jobsort jobSort = (Jobsort) name.getTag();
									bundle = new Bundle();
									bundle.putSerializable("jobSort", jobSort);
									startForResultActivity(BusinessChildActivity.class, bundle, 1);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * 监听请求返回数据
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with data, as BusinessChildActivity sets after a pick, is forwarded.
		// A back press in the child returns no such result, so this screen stays open.
		if (resultCode == 1 && data != null) {
			Jobsort jobSort = (Jobsort) data.getExtras().getSerializable("jobSort");
			// The intent only carries the extras to setResult; the caller receives the chosen
			// Jobsort under "jobSort" with result code 1.
			Intent intent = new Intent(this, SendJobActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("jobSort", jobSort);
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 分类填充适配器
	 * 
	 * @ClassName: BusinessAdapter
	 * @Description: 填充
	 */
	public class BusinessAdapter extends BaseAdapter {

		// 填充数据
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Rows are inflated only when no recycled view is offered; otherwise the
				// ViewHolder saved in the view's tag is reused.
				convertView = LayoutInflater.from(BusinessActivity.this).inflate(R.layout.business_item, null);
				holder.name = (TextView2) convertView.findViewById(R.id.tv_business_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getName());
			// The row's text view carries its Jobsort as a tag, so the item click can recover it
			// without indexing into list.
			holder.name.setTag(list.get(position));
			return convertView;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, not the Jobsort; clicks read the tag instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			private TextView2 name;
		}

	}
}
