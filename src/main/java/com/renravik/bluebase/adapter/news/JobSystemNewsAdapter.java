/*
 * Binds system notices (News) into job_system_notice_item rows with a title, content, a fixed icon
 * and a creation time. Unlike the other notice adapters, getItem returns the News entry itself.
 * Clickability is controlled by the shared BlueApplication.statement flag in the same way as the
 * job notice list. The time is written twice, a plain date first and then a relative time that
 * replaces it when parsing succeeds.
 */
package com.renravik.bluebase.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.utils.ConvertDateUtils;
import com.renravik.entity.News;
import com.renravik.view.TextView2;

import java.text.ParseException;
import java.util.List;

/**
 * 求职者通知页面的适配器
 * 
 */
public class JobSystemNewsAdapter extends BaseAdapter {
	private Context context = null;
	private List<News> list = null;
	private LayoutInflater inflater = null;
	/**
	 * Scratch reference for the row being bound; each getView call reassigns it.
	 */
	private News sysNewsModel = null;

	public JobSystemNewsAdapter(Context context, List<News> list) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the News object, so click handlers can take the entry straight from the adapter.
		return list.get(position);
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
			convertView = inflater.inflate(R.layout.job_system_notice_item, null);
			holder.sysnoticetitle = (TextView2) convertView.findViewById(R.id.TV2_JSysnoticeitem_title);
			holder.sysnoticecontent = (TextView2) convertView.findViewById(R.id.TV2_JSysnoticeitem_content);
			holder.sysnoticetime = (TextView2) convertView.findViewById(R.id.TV2_JSysnoticeitem_time);
			holder.iv_notice_image = (ImageView) convertView.findViewById(R.id.iv_JSysnoticeitem_image);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves the recycled row's old content in place.
		sysNewsModel = list.get(position);
		if (null != sysNewsModel) {
			holder.sysnoticetitle.setText(sysNewsModel.getTitle());
			holder.sysnoticecontent.setText(sysNewsModel.getContent());
			// This is the fallback display: the first ten characters of the converted date, for
			// example a date-only prefix. It stays visible only if the parse below throws.
			holder.sysnoticetime.setText(ConvertDateUtils.newInstance().changeDate(sysNewsModel.getCreateDate().toString()).substring(0, 10));
			// Every system notice shows the same iconjiao icon, whatever its content.
			holder.iv_notice_image.setImageDrawable(context.getResources().getDrawable(R.drawable.iconjiao));
			try {
				// When the string form of createDate parses with the shared formatter, the
				// relative time replaces the fallback text set above.
				holder.sysnoticetime.setText(DateUtils.getTimestampString(BlueApplication.formatter.parse(sysNewsModel.getCreateDate() + "")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView2 sysnoticetitle, sysnoticecontent, sysnoticetime;
		private ImageView iv_notice_image;
	}
}
