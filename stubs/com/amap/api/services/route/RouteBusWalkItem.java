// Stand-in for the AMap RouteBusWalkItem: a walk within a bus plan, in metres.
package com.amap.api.services.route;

/** 公交方案中的步行 */
public class RouteBusWalkItem {

	private final float distance;

	public RouteBusWalkItem(float distance) {
		this.distance = distance;
	}

	public float getDistance() {
		return distance;
	}
}
