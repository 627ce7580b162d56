/*
 * Binds a list of JobsModel entries to rows of the job_list_item layout, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Each row shows the job's text fields and the
 * poster's picture, which is loaded through the application's shared image loader. When both
 * constructor coordinates are present, the row also shows a distance computed from them. Tapping a
 * row's map area looks the job up by id and opens MapMarkActivity with its coordinates and
 * company. Rows are disabled whenever BlueApplication.statement equals 1.
 */
package com.renravik.bluebase.adapter.recruit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.renravik.activity.Map.MapMarkActivity;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.utils.MapDistance;
import com.renravik.model.JobsModel;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView1;

import java.util.List;

/**
 * 所有用户职位列表的适配器
 */
public class RecruitJobAdapter extends BaseAdapter {
	// 上下文
	private Context context = null;
	// LayoutInflater
	private LayoutInflater inflater = null;
	// 列表
	private List<JobsModel> list = null;
	// 地图定位获取的经纬度
	private String longitude = null;
	private String latitude = null;

	/**
	 * The caller's list is kept by reference, not copied, and a null list gives zero rows. A null
	 * longitude or latitude hides the distance in every row.
	 */
	public RecruitJobAdapter(Context context, List<JobsModel> list, String longitude, String latitude) {
		this.list = list;
		this.context = context;
		this.longitude = longitude;
		this.latitude = latitude;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the ViewHolder in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.job_list_item, null);

			holder.tv_jobName = (TextView1) convertView.findViewById(R.id.tv_JLI_jobName);
			holder.tv_distance = (TextView1) convertView.findViewById(R.id.tv_JLI_distance);
			holder.tv_money = (TextView1) convertView.findViewById(R.id.tv_JLI_money);
			holder.tv_city = (TextView1) convertView.findViewById(R.id.tv_JLI_city);
			holder.tv_jobtime = (TextView1) convertView.findViewById(R.id.tv_JLI_jobtime);
			holder.tv_schooling = (TextView1) convertView.findViewById(R.id.tv_JLI_schooling);
			holder.tv_userName = (TextView1) convertView.findViewById(R.id.tv_JLI_username);
			holder.tv_company = (TextView1) convertView.findViewById(R.id.tv_JLI_company);
			holder.tv_address = (TextView1) convertView.findViewById(R.id.tv_JLI_address);

			holder.img_uerPic = (RoundImageView) convertView.findViewById(R.id.riv_JLI_userPic);

			holder.lin_mapMark = (LinearLayout) convertView.findViewById(R.id.LL_JLI_mapMark);

			holder.imgLocation = (ImageView) convertView.findViewById(R.id.iv_JLI_location);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row still holds the previous item's values, so every field is rewritten here;
		// a null entry leaves the row showing the old item's data.
		JobsModel jobs = list.get(position);
		if (jobs != null) {
			holder.tv_jobName.setTag(jobs.getJobsId());// 设置id为Tag，点击的时候传递
			holder.tv_jobName.setText(jobs.getJobName());
			holder.tv_money.setText(jobs.getMoney());
			holder.tv_city.setText(jobs.getJobCity());
			holder.tv_jobtime.setText(jobs.getJobTime());
			holder.tv_schooling.setText(jobs.getSchooling());
			holder.tv_userName.setText(jobs.getUserName());
			holder.tv_company.setText(jobs.getCompany());
			holder.tv_address.setText(jobs.getAddress());
			// 有定位时显示距离
			if (longitude != null && latitude != null) {
				holder.imgLocation.setVisibility(View.VISIBLE);
				holder.tv_distance.setText(
						MapDistance.getDistance(longitude, latitude, jobs.getLongitude(), jobs.getLatitude()));
			} else {
				holder.imgLocation.setVisibility(View.GONE);
				holder.tv_distance.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(jobs.getUserPic())) {
				// 设置图片
				if (!jobs.getUserPic().equals(holder.img_uerPic.getTag())) {
					holder.img_uerPic.setTag(jobs.getUserPic());
					BlueApplication.imageLoader.displayImage(jobs.getUserPic(), new ImageViewAware(holder.img_uerPic, false),
							BlueApplication.options);
				}
			} else {
				// Clearing the tag makes the next row with a URL always load it into this view.
				holder.img_uerPic.setTag(null);
				holder.img_uerPic.setImageResource(R.drawable.userpic_default);
			}

			// The job id travels in the tag, so the listener reads whichever id the row holds at
			// tap time.
			holder.lin_mapMark.setTag(jobs.getJobsId());
			holder.lin_mapMark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						int lens = list.size();
						for (int i = 0; i < lens; i++) {
							// Each job whose id equals the tag parsed as an int starts
							// MapMarkActivity, so duplicate ids in the list start one activity per
							// match.
							if (list.get(i).getJobsId() == Integer.parseInt(v.getTag().toString())) {
								Intent intent = new Intent(context, MapMarkActivity.class);
								intent.putExtra("longitude", list.get(i).getLongitude());
								intent.putExtra("latitude", list.get(i).getLatitude());
								intent.putExtra("company", list.get(i).getCompany());
								// NEW_TASK lets the start succeed when the stored context is not
								// an Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}
					}
				}
			});
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean isEnable = true;
		// Any value of statement other than 1 leaves every row enabled.
		if (BlueApplication.statement == 1) {
			isEnable = false;
		}
		return isEnable;
	}

	private class ViewHolder {
		ImageView imgLocation;

		TextView1 tv_jobName;
		TextView1 tv_distance;
		TextView1 tv_money;
		TextView1 tv_city;
		TextView1 tv_jobtime;
		TextView1 tv_schooling;
		TextView1 tv_userName;
		TextView1 tv_company;
		TextView1 tv_address;
		RoundImageView img_uerPic;
		LinearLayout lin_mapMark;
	}
}
