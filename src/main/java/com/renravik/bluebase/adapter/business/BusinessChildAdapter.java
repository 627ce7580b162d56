/*
 * Shows industry subcategories, one businesschilditem row per Jobsort labelled with its name. Each
 * row is inflated once and reused through a holder kept in the view's tag.
 */
package com.renravik.bluebase.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renravik.bluebase.R;
import com.renravik.entity.Jobsort;
import com.renravik.view.TextView1;

import java.util.List;

/** 行业子分类适配器 */
public class BusinessChildAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null; getCount then reports zero rows.
	 */
	private List<Jobsort> list;

	public BusinessChildAdapter(Context context, List<Jobsort> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, so getItemAtPosition gives an Integer rather than the Jobsort.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder lookup avoids repeated findViewById calls when the list hands back a reused
		// row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.businesschilditem, null);
			holder.tv_businessName = (TextView1) convertView.findViewById(R.id.tv_businesschild);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_businessName.setText(list.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		private TextView1 tv_businessName;
	}
}
