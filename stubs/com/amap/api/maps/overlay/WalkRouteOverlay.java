// Stand-in for the AMap WalkRouteOverlay: draws the walk path as RouteSearch plans it, east-west first,
// then north-south.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/** 步行路线图层 */
public class WalkRouteOverlay extends RouteOverlay {

	public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(aMap, start, end, new LatLonPoint(start.getLatitude(), end.getLongitude()));
	}
}
