/*
 * Computes the great-circle distance between two coordinate pairs and formats it as metres or
 * kilometres.
 */
package com.renravik.bluebase.utils;

import android.text.TextUtils;

import java.util.Locale;

/** 距离计算与显示 */
public class MapDistance {
	private static final MapDistance mapDistance = new MapDistance();

	public static MapDistance getInstence() {
		return mapDistance;
	}

	/** 米转公里，保留一位小数 */
	public static String km(float meters) {
		return String.format(Locale.US, "%.1f", meters / 1000f);
	}

	/** 两点（经度、纬度）之间的距离文字，坐标缺失时为空 */
	public static String getDistance(String lon1, String lat1, String lon2, String lat2) {
		if (TextUtils.isEmpty(lon1) || TextUtils.isEmpty(lat1) || TextUtils.isEmpty(lon2) || TextUtils.isEmpty(lat2)) {
			return "";
		}
		double la1 = Math.toRadians(Double.parseDouble(lat1)), la2 = Math.toRadians(Double.parseDouble(lat2));
		double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
		// Haversine formula on a sphere of radius 6371000 m. Inputs are degree strings, and a
		// non-numeric one throws.
		double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		float m = (float) (2 * 6371000 * Math.asin(Math.sqrt(a)));
		// Under 1000 m the metres are rounded, so 999.6 becomes 1000米. From 1000 m, km is used, so
		// 1534 becomes 1.5公里.
		return m < 1000 ? Math.round(m) + "米" : km(m) + "公里";
	}
}
