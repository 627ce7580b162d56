// Stand-in for the AMap BusStationItem: a station, by name.
package com.amap.api.services.route;

/** 公交站 */
public class BusStationItem {

	private final String busStationName;

	public BusStationItem(String busStationName) {
		this.busStationName = busStationName;
	}

	public String getBusStationName() {
		return busStationName;
	}
}
