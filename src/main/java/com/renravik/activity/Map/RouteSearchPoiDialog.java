/*
 * Dialog that lists POI candidates for a route start or end point, showing each one's title and
 * snippet. Tapping a row closes the dialog and hands the chosen PoiItem to the listener registered
 * through setOnListClickListener. The list given to the constructor is kept as it is, used by the
 * adapter, and indexed on click.
 */
package com.renravik.activity.Map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.renravik.bluebase.R;

import java.util.List;

/**
 * 路线起点、终点的地点选择框
 */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Row positions index straight into this list, both in the adapter and in onItemClick.
	 */
	private List<PoiItem> poiItems;
	private OnListItemClick onListItemClick;

	public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
		super(context);
		this.poiItems = poiItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routesearch_list_poi);
		ListView listView = (ListView) findViewById(R.id.ListView_nav_search_list_poi);
		// The overridden getView fills the two text views itself, showing the title as the name
		// and the snippet as the address.
		listView.setAdapter(new ArrayAdapter<PoiItem>(getContext(), R.layout.poi_result_list, poiItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list offers one, and inflates a new row only when
				// there is none.
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.poi_result_list, parent, false);
				((TextView) convertView.findViewById(R.id.poiName)).setText(getItem(position).getTitle());
				((TextView) convertView.findViewById(R.id.poiAddress)).setText(getItem(position).getSnippet());
				return convertView;
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes before the listener runs. Without a listener, a tap only closes the
		// dialog.
		dismiss();
		if (onListItemClick != null)
			onListItemClick.onListItemClick(this, poiItems.get(position));
	}

	/**
	 * May be set at any time before a row is tapped. Setting null turns off the callback.
	 */
	public void setOnListClickListener(OnListItemClick onListItemClick) {
		this.onListItemClick = onListItemClick;
	}

	/**
	 * The dialog is passed along with the item, so one listener can serve several dialogs.
	 */
	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}
}
