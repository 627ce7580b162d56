// Stand-in for the AMap route overlays' base: puts start / end markers and the route line on an AMap.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** 路线图层 */
public class RouteOverlay {

	private final AMap aMap;
	private final List<LatLng> line;
	private final List<Marker> markers = new ArrayList<Marker>();

	public RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint end, LatLonPoint... via) {
		this.aMap = aMap;
		line = new ArrayList<LatLng>();
		line.add(latLng(start));
		for (LatLonPoint p : via) {
			line.add(latLng(p));
		}
		line.add(latLng(end));
	}

	private static LatLng latLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	/**
	 * In this stub only a straight line through start, via points and end is drawn, whereas the
	 * SDK overlays draw the path's own steps.
	 */
	public void addToMap() {
		markers.add(aMap.addMarker(new MarkerOptions().position(line.get(0)).title("起点").icon(BitmapDescriptorFactory.defaultMarker(120))));
		markers.add(aMap.addMarker(new MarkerOptions().position(line.get(line.size() - 1)).title("终点")));
		aMap.addPolyline(line);
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.destroy();
		}
		markers.clear();
		aMap.remove(line);
	}

	public void zoomToSpan() {
		LatLng a = line.get(0), b = line.get(line.size() - 1);
		aMap.moveCamera(new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2));
	}
}
