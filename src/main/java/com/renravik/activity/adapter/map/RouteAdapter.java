/*
 * Lists route options, one Bus per row, each showing a time in minutes, a distance in kilometres,
 * a line label and a fare. The constructor's type picks the labelling. "bus" shows the Bus line
 * and its fare, and any other value shows the first step of its details and a zero fare. Rows
 * reuse a cached ViewHolder carried as the view's tag.
 */
package com.renravik.activity.adapter.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renravik.bluebase.R;
import com.renravik.bluebase.utils.MapDistance;
import com.renravik.entity.Bus;
import com.renravik.view.TextView1;

import java.util.List;

public class RouteAdapter extends BaseAdapter {

	private List<Bus> list;
	private Context context;
	/**
	 * Compared with equals in getView, so it must not be null.
	 */
	private String type;

	public RouteAdapter(Context context, List<Bus> list, String type) {
		this.type = type;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.bus, null);
			holder.tvLine = (TextView1) view.findViewById(R.id.tv_bus_line);
			holder.tvTime = (TextView1) view.findViewById(R.id.tv_bus_time);
			holder.tvDistance = (TextView1) view
					.findViewById(R.id.tv_bus_disance);
			holder.tvMoney = (TextView1) view.findViewById(R.id.tv_bus_money);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Bus bus = list.get(position);
		// The row's Bus travels as the line view's tag, so code that holds the view can get back
		// the route behind it.
		holder.tvLine.setTag(bus);
		holder.tvTime.setText(bus.getTime() + "分钟");
		// The raw distance goes through MapDistance's km method before the kilometre suffix is
		// added.
		holder.tvDistance.setText(MapDistance.getInstence().km(
				bus.getDistance())
				+ "公里");
		if (type.equals("bus")) {
			holder.tvLine.setText(bus.getLine());
			holder.tvMoney.setText(bus.getMoney() + "元");
		} else {
			// With empty details the line text is cleared, so a recycled row does not keep the
			// previous row's text.
			if (!TextUtils.isEmpty(bus.getDetails())) {
				// Details are steps joined by "_"; "A_B_C" shows as "A...".
				String[] steps = bus.getDetails().split("_");
				holder.tvLine.setText(steps[0] + "...");
			} else {
				holder.tvLine.setText("");
			}
			holder.tvMoney.setText("0元");
		}
		return view;
	}

	private class ViewHolder {
		private TextView1 tvLine, tvTime, tvDistance, tvMoney;
	}
}
