// Stand-in for the AMap WalkRouteResult: the walk paths computed by RouteSearch.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** 步行路线结果 */
public class WalkRouteResult extends RouteResult {

	private final List<WalkPath> paths;

	public WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<WalkPath> paths) {
		super(startPos, targetPos);
		this.paths = paths;
	}

	public List<WalkPath> getPaths() {
		return paths;
	}
}
