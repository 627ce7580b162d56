// Stand-in for the AMap BusPath: one bus plan (fare, distance on board, duration in seconds, steps).
package com.amap.api.services.route;

import java.util.List;

/** 公交方案 */
public class BusPath {

	private final float cost;
	private final float busDistance;
	private final long duration;
	private final List<BusStep> steps;

	public BusPath(float cost, float busDistance, long duration, List<BusStep> steps) {
		this.cost = cost;
		this.busDistance = busDistance;
		this.duration = duration;
		this.steps = steps;
	}

	public float getCost() {
		return cost;
	}

	public float getBusDistance() {
		return busDistance;
	}

	public long getDuration() {
		return duration;
	}

	public List<BusStep> getSteps() {
		return steps;
	}
}
