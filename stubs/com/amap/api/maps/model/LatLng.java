// Stand-in for the AMap LatLng: a map position, latitude first.
package com.amap.api.maps.model;

/** 地图坐标 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
