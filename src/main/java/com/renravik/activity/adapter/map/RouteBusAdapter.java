/*
 * Shows the legs of one transit route as rows, one RouteList each: boarding stop, the line taken,
 * an approximate minute count, a stop count and the alighting stop. An icon on each row marks the
 * leg as subway or bus. Views are inflated from route_detail_item only when no recycled view is
 * passed in. Their six children are cached in a ViewHolder kept as the tag.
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
import com.renravik.entity.RouteList;

import java.util.List;

public class RouteBusAdapter extends BaseAdapter{

	private Context context;
	private List<RouteList> list;
	
	public RouteBusAdapter(Context context, List<RouteList> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the index, not the RouteList.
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
			view = LayoutInflater.from(context).inflate(R.layout.route_detail_item, null);
			holder.tv_start_car = (TextView) view.findViewById(R.id.tv_start_car);
			holder.tv_roude_go = (TextView) view.findViewById(R.id.tv_roude_go);
			holder.tv_roude_time = (TextView) view.findViewById(R.id.tv_roude_time);
			holder.tv_roude_num = (TextView) view.findViewById(R.id.tv_roude_num);
			holder.tv_end_car = (TextView) view.findViewById(R.id.tv_end_car);
			holder.img_route_type = (ImageView) view.findViewById(R.id.img_route_type);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		RouteList routeList = list.get(position);
		holder.tv_start_car.setText(routeList.getStartCar());
		holder.tv_roude_go.setText(routeList.getGo());
		// A time of 25 renders as 约25分钟, roughly 25 minutes; a count of 6 renders as 6站, six
		// stops.
		holder.tv_roude_time.setText("约" + routeList.getTime() + "分钟");
		holder.tv_roude_num.setText(routeList.getNum() + "站");
		holder.tv_end_car.setText(routeList.getEndCar());
		// A leg whose line text contains the subway word gets the ditie drawable, and every other
		// leg gets the bus drawable. getGo must not return null, since indexOf is called on it.
		if(routeList.getGo().indexOf("地铁") != -1)
			holder.img_route_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ditie));
		else
			holder.img_route_type.setImageDrawable(context.getResources().getDrawable(R.drawable.bus));
		return view;
	}
	
	private class ViewHolder {
		private TextView tv_start_car, tv_roude_go, tv_roude_time, tv_roude_num, tv_end_car;
		private ImageView img_route_type;
	}

}
