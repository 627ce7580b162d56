// Stand-in for the AMap BitmapDescriptorFactory: the default pin in a given hue.
package com.amap.api.maps.model;

/** 标记图标工厂 */
public class BitmapDescriptorFactory {

	public static final float HUE_RED = 0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
