// Part of the AMap search stand-in (no such class in the SDK): the small place list that PoiSearch searches
// and RouteSearch names stations after, with the straight-line (haversine) distance.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/** 地点库 */
public class Places {

	/** name, address, city, latitude, longitude */
	private static final String[][] LIST = {
			{ "天安门广场", "东城区东长安街", "北京市", "39.9055", "116.3976" },
			{ "王府井", "东城区王府井大街", "北京市", "39.9149", "116.4109" },
			{ "国贸", "朝阳区建国门外大街1号", "北京市", "39.9088", "116.4592" },
			{ "望京SOHO", "朝阳区阜通东大街6号", "北京市", "39.9963", "116.4810" },
			{ "中关村", "海淀区中关村大街", "北京市", "39.9834", "116.3162" },
			{ "北京大学", "海淀区颐和园路5号", "北京市", "39.9869", "116.3059" },
			{ "北京西站", "丰台区莲花池东路118号", "北京市", "39.8946", "116.3220" },
			{ "北京南站", "丰台区永外大街车站路12号", "北京市", "39.8652", "116.3786" },
			{ "人民广场", "黄浦区人民大道", "上海市", "31.2317", "121.4753" },
			{ "外滩", "黄浦区中山东一路", "上海市", "31.2400", "121.4900" },
			{ "陆家嘴", "浦东新区陆家嘴环路", "上海市", "31.2397", "121.4998" },
			{ "上海虹桥站", "闵行区申贵路1500号", "上海市", "31.1946", "121.3206" },
			{ "广州塔", "海珠区阅江西路222号", "广州市", "23.1066", "113.3245" },
			{ "天河城", "天河区天河路208号", "广州市", "23.1323", "113.3226" },
			{ "广州南站", "番禺区石壁街道", "广州市", "22.9886", "113.2692" } };

	private static PoiItem item(String[] p) {
		return new PoiItem(new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4])), p[0], p[1], p[2]);
	}

	/** Places whose name or address holds the keyword, in the given city ("北京" matches "北京市"); any city when empty. */
	public static List<PoiItem> search(String keyword, String city) {
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (String[] p : LIST) {
			boolean inCity = city == null || city.isEmpty() || p[2].startsWith(city) || city.startsWith(p[2]);
			if (inCity && (p[0].contains(keyword) || p[1].contains(keyword))) {
				found.add(item(p));
			}
		}
		return found;
	}

	/** Name of the place nearest to the point. */
	public static String nearest(LatLonPoint point) {
		PoiItem best = null;
		for (String[] p : LIST) {
			PoiItem it = item(p);
			if (best == null || distance(point, it.getLatLonPoint()) < distance(point, best.getLatLonPoint())) {
				best = it;
			}
		}
		return best.getTitle();
	}

	/** Straight-line distance in metres. */
	public static float distance(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
		return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
