// Stand-in for the AMap BitmapDescriptor: a marker icon, here its hue only.
package com.amap.api.maps.model;

/** 标记图标 */
public class BitmapDescriptor {

	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	public float getHue() {
		return hue;
	}
}
