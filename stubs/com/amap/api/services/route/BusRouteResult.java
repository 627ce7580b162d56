// Stand-in for the AMap BusRouteResult: the bus paths computed by RouteSearch.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** 公交路线结果 */
public class BusRouteResult extends RouteResult {

	private final List<BusPath> paths;

	public BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
		super(startPos, targetPos);
		this.paths = paths;
	}

	public List<BusPath> getPaths() {
		return paths;
	}
}
