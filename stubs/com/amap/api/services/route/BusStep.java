// Stand-in for the AMap BusStep: a walk and / or a bus line ride (either may be null).
package com.amap.api.services.route;

/** 公交方案的一段 */
public class BusStep {

	private final RouteBusWalkItem walk;
	private final RouteBusLineItem busLine;

	public BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
		this.walk = walk;
		this.busLine = busLine;
	}

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}
