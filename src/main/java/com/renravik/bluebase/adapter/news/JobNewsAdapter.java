/*
 * Binds JobNewsModel notices into job_notice_item rows: avatar, user name, company, content text,
 * an icon picked by notice type, and a relative time. Avatars load through the application-wide
 * image loader, and the URL is kept as the avatar view's tag to avoid loading the same image again
 * into a recycled row. Whether any row can be clicked depends only on the static
 * BlueApplication.statement, and every row follows the same answer. The recruit ID is stored as
 * the name view's tag so it can be read back from the row view.
 */
package com.renravik.bluebase.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.model.JobNewsModel;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView2;

import java.text.ParseException;
import java.util.List;

/**
 * 求职者通知页面的适配器
 * 
 */
public class JobNewsAdapter extends BaseAdapter {
	private Context context = null;
	private List<JobNewsModel> list = null;
	private LayoutInflater inflater = null;
	/**
	 * Scratch reference, overwritten on every getView call; it holds no state between rows.
	 */
	private JobNewsModel jobNewsModel = null;

	public JobNewsAdapter(Context context, List<JobNewsModel> list) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of throwing.
		return (list == null) ? 0 : list.size();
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
	public boolean isEnabled(int position) {
		// 返回true表示该item允许点击
		if (BlueApplication.statement == 1) {
			return false;
		}
		else {
			return true;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.job_notice_item, null);
			holder.TV_notice_name = (TextView2) convertView.findViewById(R.id.TV2_Jnoticeitem_name);
			holder.TV_notice_companyName = (TextView2) convertView.findViewById(R.id.TV2_Jnoticeitem_companyName);
			holder.TV_notice_type = (TextView2) convertView.findViewById(R.id.TV2_Jnoticeitem_type);
			holder.tv_time = (TextView2) convertView.findViewById(R.id.TV2_Jnoticeitem_time);
			holder.IV_notice_head = (RoundImageView) convertView.findViewById(R.id.RIV_Jnoticeitem_head);
			holder.iv_notice_image = (ImageView) convertView.findViewById(R.id.iv_Jnoticeitem_image);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a recycled view keeps what it showed last.
		jobNewsModel = list.get(position);
		if (null != jobNewsModel) {
			if (!TextUtils.isEmpty(jobNewsModel.getUserPic())) {
				// If the recycled avatar's tag already equals this URL, that image is in place and
				// the load is skipped.
				if (!jobNewsModel.getUserPic().equals(holder.IV_notice_head.getTag())) {
					holder.IV_notice_head.setTag(jobNewsModel.getUserPic());
					BlueApplication.imageLoader.displayImage(jobNewsModel.getUserPic(), new ImageViewAware(holder.IV_notice_head, false), BlueApplication.options);
				}
			}
			else {
				// The tag is cleared, so a later row with the previous URL loads it again.
				holder.IV_notice_head.setTag(null);
				holder.IV_notice_head.setImageResource(R.drawable.userpic_default);
			}
			holder.TV_notice_name.setTag(jobNewsModel.getRecruitId());
			holder.TV_notice_name.setText(jobNewsModel.getUserName());
			holder.TV_notice_companyName.setText(jobNewsModel.getCompany());
			holder.TV_notice_type.setText(jobNewsModel.getContent());
			// A type of "look" gets iconjiao, "coll" gets collection, and any other value falls
			// back to zhaopin.
			if (jobNewsModel.getType().equals("look")) {
				holder.iv_notice_image.setImageDrawable(context.getResources().getDrawable(R.drawable.iconjiao));
			}
			else if (jobNewsModel.getType().equals("coll")) {
				holder.iv_notice_image.setImageDrawable(context.getResources().getDrawable(R.drawable.collection));
			}
			else {
				holder.iv_notice_image.setImageDrawable(context.getResources().getDrawable(R.drawable.zhaopin));
			}
			try {
				// createDate is parsed with the shared formatter and shown as a relative time. On
				// a ParseException the time view is left unchanged.
				holder.tv_time.setText(DateUtils.getTimestampString(BlueApplication.formatter.parse(jobNewsModel.getCreateDate())));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflation.
	 */
	private class ViewHolder {
		private TextView2 TV_notice_name, TV_notice_companyName, TV_notice_type, tv_time;
		private ImageView iv_notice_image;
		private RoundImageView IV_notice_head;
	}

}
