// Stand-in for the AMap map object: keeps the markers, the route lines, the camera target and the
// listeners of one MapView, which draws them.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** 地图 */
public class AMap {

	private final View view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<List<LatLng>> polylines = new ArrayList<List<LatLng>>();
	private LatLng cameraTarget;
	OnMarkerClickListener markerClickListener;
	OnMapLoadedListener mapLoadedListener;

	AMap(View view) {
		this.view = view;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Markers cannot be dragged on this stand-in map. */
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		double lat = 0, lon = 0;
		for (MarkerOptions o : options) {
			added.add(addMarker(o));
			lat += o.getPosition().latitude;
			lon += o.getPosition().longitude;
		}
		if (moveToCenter && !added.isEmpty()) {
			moveCamera(new LatLng(lat / added.size(), lon / added.size()));
		}
		return added;
	}

	public void addPolyline(List<LatLng> points) {
		polylines.add(points);
		view.invalidate();
	}

	/** Takes a marker or a polyline off the map. */
	public void remove(Object overlay) {
		markers.remove(overlay);
		polylines.remove(overlay);
		view.invalidate();
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		view.invalidate();
	}

	/**
	 * In this stub the target is only recorded, and MapView.onDraw ignores it and fits all markers
	 * and lines; the AMap SDK moves the visible map instead.
	 */
	public void moveCamera(LatLng target) {
		cameraTarget = target;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<List<LatLng>> getPolylines() {
		return polylines;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	/** 标记点击 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** 标记拖动 */
	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	/** 地图加载完成 */
	public interface OnMapLoadedListener {
		void onMapLoaded();
	}
}
