/*
 * Binds RecruitNewsModel entries into recruit_notice_item rows: avatar, name, sex, birthday,
 * content, a type icon and a relative time. Avatars load through the shared image loader. The URL
 * is kept in the avatar's tag, so a recycled row that already shows that image is not loaded
 * again. The job-seeker ID goes into the name view's tag for later lookup from the row. The static
 * BlueApplication.statement flag decides whether rows are clickable, the same for every row.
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
import com.renravik.model.RecruitNewsModel;
import com.renravik.view.RoundImageView;
import com.renravik.view.TextView2;

import java.text.ParseException;
import java.util.List;

/**
 * 发布职位那边接收到的求职者的通知的适配器
 * 
 */
public class RecruitNewsAdapter extends BaseAdapter {
	private Context context = null;
	private List<RecruitNewsModel> list = null;
	/**
	 * Per-call scratch for the entry being bound; it is reassigned on each getView.
	 */
	private RecruitNewsModel recruitNewsModel = null;
	private LayoutInflater inflater = null;

	public RecruitNewsAdapter(Context context, List<RecruitNewsModel> list) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the model; callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is inflated only when no recycled view is offered; otherwise the holder
			// comes from the view's tag.
			convertView = inflater.inflate(R.layout.recruit_notice_item, null);
			holder.tv_userName = (TextView2) convertView.findViewById(R.id.TV2_Rnoticeitem_name);
			holder.tv_userSex = (TextView2) convertView.findViewById(R.id.TV2_Rnoticeitem_userSex);
			holder.tv_birdth = (TextView2) convertView.findViewById(R.id.TV2_Rnoticeitem_birdth);
			holder.tv_type = (TextView2) convertView.findViewById(R.id.TV2_Rnoticeitem_type);
			holder.tv_time = (TextView2) convertView.findViewById(R.id.TV2_Rnoticeitem_time);
			holder.IV_notice_head = (RoundImageView) convertView.findViewById(R.id.IV_Rnoticeitem_head);
			holder.IV_recruit_img = (ImageView) convertView.findViewById(R.id.IV_Rnoticeitem_img);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike the job notice adapter, this entry is used without a null check.
		recruitNewsModel = list.get(position);
		if (!TextUtils.isEmpty(recruitNewsModel.getUserPic())) {
			// A tag equal to this URL means the recycled avatar already shows this image, so no
			// load starts.
			if (!recruitNewsModel.getUserPic().equals(holder.IV_notice_head.getTag())) {
				holder.IV_notice_head.setTag(recruitNewsModel.getUserPic());
				BlueApplication.imageLoader.displayImage(recruitNewsModel.getUserPic(), new ImageViewAware(holder.IV_notice_head, false), BlueApplication.options);
			}
		}
		else {
			// The tag is cleared, so if the old URL comes back later it is loaded again.
			holder.IV_notice_head.setTag(null);
			holder.IV_notice_head.setImageResource(R.drawable.userpic_default);
		}
		holder.tv_userName.setTag(recruitNewsModel.getJobUserId());// 将求职者ID保存在控件的TAG中
		holder.tv_userName.setText(recruitNewsModel.getUserName());
		holder.tv_userSex.setText(recruitNewsModel.getUserSex());
		holder.tv_birdth.setText(recruitNewsModel.getBirdthDay());
		holder.tv_type.setText(recruitNewsModel.getContent());

		// "look" maps to iconjiao, "coll" to collection, and any other type to zhaopin.
		if (recruitNewsModel.getType().equals("look")) {
			holder.IV_recruit_img.setImageDrawable(context.getResources().getDrawable(R.drawable.iconjiao));
		}
		else if (recruitNewsModel.getType().equals("coll")) {
			holder.IV_recruit_img.setImageDrawable(context.getResources().getDrawable(R.drawable.collection));
		}
		else {
			holder.IV_recruit_img.setImageDrawable(context.getResources().getDrawable(R.drawable.zhaopin));
		}
		try {
			// The creation date is parsed with the app-wide formatter and rendered as a relative
			// time. If parsing fails, the recycled row's previous time text stays.
			holder.tv_time.setText(DateUtils.getTimestampString(BlueApplication.formatter.parse(recruitNewsModel.getCreateDate())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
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

	/**
	 * Caches the row's child views so each lookup happens only once per inflated view.
	 */
	private class ViewHolder {
		private TextView2 tv_userName, tv_userSex, tv_birdth, tv_type, tv_time;
		private RoundImageView IV_notice_head;
		private ImageView IV_recruit_img;
	}

}
