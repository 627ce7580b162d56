// Stand-in for the AMap Marker: a pin on an AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/** 地图标记 */
public class Marker {

	private final AMap map;
	private final MarkerOptions options;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public float getHue() {
		return options.getIcon().getHue();
	}

	public void destroy() {
		map.remove(this);
	}
}
