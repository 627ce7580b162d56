/*
 * Shows a list of label strings as tappable text cells in which the user can select at most five
 * labels. Selection lives in the public map, keyed by label text, and is the only state shared
 * between binding and clicking. Each time a row is bound, getView sets its colours from the map.
 * The click listener attached there adds or removes the label and recolours the cell at once, so
 * the screen and the map stay in step without calling notifyDataSetChanged.
 */
package com.renravik.bluebase.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renravik.bluebase.R;
import com.renravik.view.TextView1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布职位选标签的子项适配器
 * 
 */
public class LableChildAdapter extends BaseAdapter {

	private List<String> BClist;
	/**
	 * Selected labels, with the trimmed label text as both key and value. The click handler keeps
	 * the size at five or fewer, and the owner reads the selection from here.
	 */
	public Map<String, String> map = new HashMap<String, String>();
	private Context context;

	public LableChildAdapter(Context context, List<String> BClist) {
		this.context = context;
		this.BClist = BClist;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		if (BClist != null) {
			return BClist.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the label, so callers must index BClist themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row layout is inflated only when no recycled view arrives; recycled views carry
			// their holder in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.businesschilditem, null);
			holder.tv_businessName = (TextView1) convertView.findViewById(R.id.tv_businesschild);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_businessName.setText(BClist.get(position));

		// The colours are worked out again on every bind, because a recycled cell may still show
		// the selected colours of the row it held before.
		if (this.map.get(BClist.get(position)) != null) {
			holder.tv_businessName.setBackgroundColor(context.getResources().getColor(R.color.getcode_head));
			holder.tv_businessName.setTextColor(context.getResources().getColor(R.color.white));
		}
		else {
			holder.tv_businessName.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tv_businessName.setTextColor(context.getResources().getColor(R.color.send_job_text));
		}
		// The listener reads the label from the clicked view's text, not from position, so it acts
		// on whatever row the cell currently shows.
		holder.tv_businessName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击切换选中状态，最多选5个
				if (map.get(((TextView) view).getText().toString().trim()) == null) {
					// Sizes 0 to 4 admit a new label, so the fifth label is accepted (4 becomes
					// 5). With five already chosen, a sixth tap only shows the toast and returns.
					if (map.size() < 5) {
						map.put(((TextView) view).getText().toString().trim(), ((TextView) view).getText().toString().trim());
						view.setBackgroundColor(context.getResources().getColor(R.color.getcode_head));
						((TextView) view).setTextColor(context.getResources().getColor(R.color.white));
					}
					else {
						Toast.makeText(context, "最多可选5个！", Toast.LENGTH_LONG).show();
						return;
					}

				}
				else {
					// A second tap on a selected label removes it and restores the unselected
					// colours.
					map.remove(((TextView) view).getText().toString().trim());
					view.setBackgroundColor(context.getResources().getColor(R.color.white));
					((TextView) view).setTextColor(context.getResources().getColor(R.color.send_job_text));
				}

			}

		});

		return convertView;
	}

	/**
	 * Caches the label view so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		private TextView1 tv_businessName;
	}

}
