// Stand-in for the AMap RouteBusLineItem: one ride (line name, metres, seconds, stops passed, stations).
package com.amap.api.services.route;

/** 公交线路 */
public class RouteBusLineItem {

	private final String busLineName;
	private final float distance;
	private final float duration;
	private final int passStationNum;
	private final BusStationItem departureBusStation;
	private final BusStationItem arrivalBusStation;

	public RouteBusLineItem(String busLineName, float distance, float duration, int passStationNum,
			BusStationItem departureBusStation, BusStationItem arrivalBusStation) {
		this.busLineName = busLineName;
		this.distance = distance;
		this.duration = duration;
		this.passStationNum = passStationNum;
		this.departureBusStation = departureBusStation;
		this.arrivalBusStation = arrivalBusStation;
	}

	public String getBusLineName() {
		return busLineName;
	}

	public float getDistance() {
		return distance;
	}

	public float getDuration() {
		return duration;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	public BusStationItem getDepartureBusStation() {
		return departureBusStation;
	}

	public BusStationItem getArrivalBusStation() {
		return arrivalBusStation;
	}
}
