// Stand-in for the AMap RouteResult: start and target of a computed route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** 路线结果 */
public class RouteResult {

	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;

	public RouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
		this.startPos = startPos;
		this.targetPos = targetPos;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}
