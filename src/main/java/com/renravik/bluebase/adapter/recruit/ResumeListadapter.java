/*
 * Binds ResumeModel entries to rows of the resume_item layout, showing each resume's wanted job,
 * pay, city, time, schooling, name, sex and e-mail with a round picture. Rows are reused through a
 * ViewHolder kept in the row tag. The picture goes through the application's shared image loader,
 * with its URL cached as the image view's tag to avoid reloading. All rows are disabled whenever
 * BlueApplication.statement equals 1.
 */
package com.renravik.bluebase.adapter.recruit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.model.ResumeModel;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView1;

import java.util.List;

public class ResumeListadapter extends BaseAdapter {

	// 上下文
	private Context context = null;
	// LayoutInflater
	private LayoutInflater inflater = null;
	// 列表
	private List<ResumeModel> list = null;
	/**
	 * Holds the entry of the latest getView call; it is overwritten on each call and read only
	 * within that call.
	 */
	private ResumeModel resumeModel = null;

	/**
	 * The list is kept by reference, not copied, and a null list gives zero rows.
	 */
	public ResumeListadapter(Context context, List<ResumeModel> list) {
		this.list = list;
		this.context = context;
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
		// Child views are looked up only on first inflation; recycled rows reuse them from the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.resume_item, null);

			holder.tv_jobName = (TextView1) convertView
					.findViewById(R.id.tv_resumeitem_jobName);
			holder.tv_money = (TextView1) convertView
					.findViewById(R.id.tv_resumeitem_money);
			holder.tv_city = (TextView1) convertView
					.findViewById(R.id.tv_resumeitem_city);
			holder.tv_jobtime = (TextView1) convertView
					.findViewById(R.id.tv_resumeitem_jobtime);
			holder.tv_schooling = (TextView1) convertView
					.findViewById(R.id.tv_resumeitem_schooling);
			holder.tv_userName = (TextView1) convertView
					.findViewById(R.id.tv_resumeitem_username);
			holder.tv_sex = (TextView1) convertView
					.findViewById(R.id.tv_resumeitem_sex);
			holder.tv_email = (TextView1) convertView
					.findViewById(R.id.tv_resumeitem_email);
			holder.img_uerPic = (RoundImageView) convertView
					.findViewById(R.id.riv_resumeitem_userPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		resumeModel = list.get(position);
		// Every field is rewritten because recycled rows keep the previous item's values; a null
		// entry leaves them unchanged.
		if (resumeModel != null) {
			holder.tv_jobName.setTag(resumeModel.getJobUserId());// 设置id为Tag，点击的时候传递
			holder.tv_jobName.setText(resumeModel.getLookjobName());
			holder.tv_money.setText(resumeModel.getMoney());
			holder.tv_city.setText(resumeModel.getLookjobCity());
			holder.tv_jobtime.setText(resumeModel.getLookjobTime());
			holder.tv_schooling.setText(resumeModel.getSchooling());
			holder.tv_userName.setText(resumeModel.getUserName());
			holder.tv_sex.setText(resumeModel.getUserSex());
			holder.tv_email.setText(resumeModel.getEmail());
			// 设置图片
			if (!TextUtils.isEmpty(resumeModel.getUserPic())) {
				// A tag equal to the URL means the view already shows this picture, so no load
				// starts. A different URL replaces the tag first and then starts the load.
				if (!resumeModel.getUserPic().equals(
						holder.img_uerPic.getTag())) {
					holder.img_uerPic.setTag(resumeModel.getUserPic());
					BlueApplication.imageLoader.displayImage(
							resumeModel.getUserPic(), new ImageViewAware(
									holder.img_uerPic, false), BlueApplication.options);
				}
			} else {
				// Resetting the tag to null ensures the next non-empty URL always loads into this
				// view.
				holder.img_uerPic.setTag(null);
				holder.img_uerPic.setImageResource(R.drawable.userpic_default);
			}
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean isEnable = true;
		// Any value of statement other than 1 leaves rows enabled.
		if (BlueApplication.statement == 1) {
			isEnable = false;
		}
		return isEnable;
	}

	private class ViewHolder {
		TextView1 tv_jobName;
		TextView1 tv_money;
		TextView1 tv_city;
		TextView1 tv_jobtime;
		TextView1 tv_schooling;
		TextView1 tv_userName;
		TextView1 tv_sex;
		TextView1 tv_email;
		RoundImageView img_uerPic;
	}
}
