// Stand-in for the AMap WalkPath: one walk plan (metres, seconds, steps).
package com.amap.api.services.route;

import java.util.List;

/** 步行方案 */
public class WalkPath {

	private final float distance;
	private final long duration;
	private final List<WalkStep> steps;

	public WalkPath(float distance, long duration, List<WalkStep> steps) {
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}
}
