/*
 * Renders walking directions, one text step per row, each with an arrow icon picked from keywords
 * in the step. getCount follows the array length. getView reuses a cached ViewHolder when the list
 * hands back a recycled row.
 */
package com.renravik.activity.adapter.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravik.bluebase.R;

public class RouteWalkAdapter extends BaseAdapter{

	private Context context;
	/**
	 * May be null, which gives an empty list; entries must not be null, because getView searches
	 * them.
	 */
	private String[] steps;
	
	public RouteWalkAdapter(Context context, String[] steps){
		this.context = context;
		this.steps = steps;
	}
	
	@Override
	public int getCount() {
		return steps != null ? steps.length : 0;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.route_walk_item, null);
			holder.tv_walkInfo = (TextView) view.findViewById(R.id.tv_walkInfo);
			holder.img_walk = (ImageView) view.findViewById(R.id.img_walk);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Keywords are tested in order and the first hit wins: straight ahead or forward, right
		// turn, left turn, right-front, left-front, and otherwise the same icon as straight. A
		// step containing both right turn and left turn gets action3, and "向右前方" without "右转"
		// reaches action5.
		if(steps[position].indexOf("直行") != -1 || steps[position].indexOf("往前") != -1){
			holder.img_walk.setImageDrawable(context.getResources().getDrawable(R.drawable.action9));
		}else if(steps[position].indexOf("右转") != -1){
			holder.img_walk.setImageDrawable(context.getResources().getDrawable(R.drawable.action3));
		}else if(steps[position].indexOf("左转") != -1){
			holder.img_walk.setImageDrawable(context.getResources().getDrawable(R.drawable.action2));
		}else if(steps[position].indexOf("右前方") != -1){
			holder.img_walk.setImageDrawable(context.getResources().getDrawable(R.drawable.action5));
		}else if(steps[position].indexOf("左前方") != -1){
			holder.img_walk.setImageDrawable(context.getResources().getDrawable(R.drawable.action4));
		}else{
			holder.img_walk.setImageDrawable(context.getResources().getDrawable(R.drawable.action9));
		}
		holder.tv_walkInfo.setText(steps[position]);
		return view;
	}
	
	private class ViewHolder {
		private ImageView img_walk;
		private TextView tv_walkInfo;
	}

}
