/*
 * Binds map search results to list rows, with the first row standing in for the current location.
 * getView inflates map_item only when no recycled view is passed in. It caches the three child
 * views in a ViewHolder stored as the view's tag. It then fills them either from the constructor's
 * location strings (position 0) or from the PoiItem at that position.
 */
package com.renravik.activity.adapter.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.renravik.bluebase.R;

import java.util.List;

public class MapPoiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<PoiItem> poiItem;
	private String locationAddress, locationCode;

	public MapPoiAdapter(Context context, List<PoiItem> poiItem,
			String locationAddress, String locationCode) {
		this.context = context;
		this.poiItem = poiItem;
		this.locationAddress = locationAddress;
		this.locationCode = locationCode;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return poiItem == null ? 0 : poiItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PoiItem, so callers read the data from their own
		// list.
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
			convertView = inflater.inflate(R.layout.map_item, null);
			holder.tv_localtionAddress = (TextView) convertView
					.findViewById(R.id.tv_localtionAddress);
			holder.tv_locationCode = (TextView) convertView
					.findViewById(R.id.tv_localtionCode);
			holder.img_location = (ImageView) convertView
					.findViewById(R.id.img_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The first row shows the current location instead of a POI
		if (position == 0) {
			// Row 0 never reads poiItem.get(0): with five POIs the list shows the location row and
			// then POIs 1 to 4.
			holder.tv_localtionAddress.setText(locationAddress);
			holder.tv_localtionAddress.setTextColor(context.getResources().getColor(R.color.red));
			holder.tv_locationCode.setText(locationCode);
			holder.img_location.setVisibility(View.VISIBLE);
		} else {
			holder.tv_localtionAddress.setText(poiItem.get(position).getTitle());
			// Colour and icon visibility are set in both branches, so a recycled location row does
			// not leave red text or the icon on a POI row.
			holder.tv_localtionAddress.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_locationCode.setText(poiItem.get(position).getSnippet());
			holder.img_location.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_localtionAddress, tv_locationCode;
		ImageView img_location;
	}
}
