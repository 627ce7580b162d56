// Stand-in for the AMap MapView: a plain view holding one AMap; it draws the route lines and the markers
// (pin in its hue, with its title) fitted to the view, and a tap on a marker goes to the click listener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** 地图控件 */
public class MapView extends View {

	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double centerLat, centerLon, scale;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAF0E4);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing in this stub, whereas the AMap SDK MapView needs them
	 * forwarded from the activity to create, pause and release its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (map.mapLoadedListener != null) {
			post(map.mapLoadedListener::onMapLoaded);
		}
	}

	private float x(LatLng p) {
		return (float) (getWidth() / 2f + (p.longitude - centerLon) * scale);
	}

	private float y(LatLng p) {
		return (float) (getHeight() / 2f - (p.latitude - centerLat) * scale);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		List<LatLng> all = new ArrayList<LatLng>();
		for (List<LatLng> line : map.getPolylines()) {
			all.addAll(line);
		}
		for (Marker m : map.getMarkers()) {
			all.add(m.getPosition());
		}
		if (all.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		for (LatLng p : all) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLon = Math.min(minLon, p.longitude);
			maxLon = Math.max(maxLon, p.longitude);
		}
		centerLat = (minLat + maxLat) / 2;
		centerLon = (minLon + maxLon) / 2;
		scale = Math.min(getWidth(), getHeight()) / (Math.max(0.01, Math.max(maxLat - minLat, maxLon - minLon)) * 1.3);
		paint.setColor(0xFF3C78D8);
		paint.setStrokeWidth(8);
		for (List<LatLng> line : map.getPolylines()) {
			for (int i = 1; i < line.size(); i++) {
				canvas.drawLine(x(line.get(i - 1)), y(line.get(i - 1)), x(line.get(i)), y(line.get(i)), paint);
			}
		}
		paint.setTextSize(32);
		for (Marker m : map.getMarkers()) {
			paint.setColor(Color.HSVToColor(new float[] { m.getHue(), 1f, 0.9f }));
			canvas.drawCircle(x(m.getPosition()), y(m.getPosition()), 14, paint);
			if (m.getTitle() != null) {
				paint.setColor(Color.BLACK);
				canvas.drawText(m.getTitle(), x(m.getPosition()) + 20, y(m.getPosition()) + 10, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This stub consumes every touch and acts only on a tap within 40 pixels of a marker,
		// while the SDK map also pans and zooms by gesture.
		if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null && scale > 0) {
			for (Marker m : map.getMarkers()) {
				if (Math.hypot(x(m.getPosition()) - event.getX(), y(m.getPosition()) - event.getY()) < 40) {
					map.markerClickListener.onMarkerClick(m);
					return true;
				}
			}
		}
		return true;
	}
}
