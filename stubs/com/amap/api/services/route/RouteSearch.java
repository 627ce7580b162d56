// Stand-in for the AMap RouteSearch: computes one walk path and two bus paths between the two points from
// straight-line (haversine) distances, walking (1.2 m/s) and bus (6 m/s) speeds and a fare by distance,
// naming stations after the nearest places; answers with code 0 on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 路线规划 */
public class RouteSearch {

	private static final float WALK_SPEED = 1.2f;
	private static final float BUS_SPEED = 6f;
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub computes paths locally from straight-line distance and sends no request to the
	 * AMap route service; a missing endpoint gives an empty list, and rCode is always 0.
	 */
	public void calculateBusRouteAsyn(BusRouteQuery query) {
		FromAndTo ft = query.fromAndTo;
		List<BusPath> paths = ft.from == null || ft.to == null ? new ArrayList<BusPath>() : busPaths(ft.from, ft.to);
		new Handler(Looper.getMainLooper()).post(() -> listener.onBusRouteSearched(new BusRouteResult(ft.from, ft.to, paths), 0));
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		FromAndTo ft = query.fromAndTo;
		List<WalkPath> paths = new ArrayList<WalkPath>();
		if (ft.from != null && ft.to != null) {
			paths.add(walkPath(ft.from, ft.to));
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onWalkRouteSearched(new WalkRouteResult(ft.from, ft.to, paths), 0));
	}

	/** Walk along the east-west leg, turn, then walk the north-south leg. */
	private static WalkPath walkPath(LatLonPoint a, LatLonPoint b) {
		LatLonPoint corner = new LatLonPoint(a.getLatitude(), b.getLongitude());
		float ew = Places.distance(a, corner), ns = Places.distance(corner, b);
		boolean east = b.getLongitude() >= a.getLongitude(), north = b.getLatitude() >= a.getLatitude();
		List<WalkStep> steps = Arrays.asList(
				new WalkStep("从" + Places.nearest(a) + "附近向" + (east ? "东" : "西") + "直行" + Math.round(ew) + "米"),
				new WalkStep((east == north ? "左转" : "右转") + "，向" + (north ? "北" : "南") + "步行" + Math.round(ns) + "米"),
				new WalkStep("往前到达" + Places.nearest(b) + "附近的终点"));
		return new WalkPath(ew + ns, Math.round((ew + ns) / WALK_SPEED), steps);
	}

	/** A direct bus line, and a subway line with a change to a bus line halfway. */
	private static List<BusPath> busPaths(LatLonPoint a, LatLonPoint b) {
		float d = Places.distance(a, b);
		float walk = Math.round(Math.min(500, d / 10));
		BusStationItem start = new BusStationItem(Places.nearest(a) + "站");
		BusStationItem end = new BusStationItem(Places.nearest(b) + "站");
		BusStationItem middle = new BusStationItem(Places.nearest(new LatLonPoint((a.getLatitude() + b.getLatitude()) / 2,
				(a.getLongitude() + b.getLongitude()) / 2)) + "站");
		int n = (int) (Math.abs(a.getLatitude() * 7 + b.getLongitude() * 3) * 1000);
		RouteBusLineItem direct = line((1 + n % 400) + "路", d, 800, start, end);
		RouteBusLineItem subway = line("地铁" + (1 + n % 10) + "号线", d / 2, 1500, start, middle);
		RouteBusLineItem change = line((1 + n / 7 % 400) + "路", d / 2, 800, middle, end);
		return Arrays.asList(
				path(new BusStep(new RouteBusWalkItem(walk), direct), new BusStep(new RouteBusWalkItem(walk), null)),
				path(new BusStep(new RouteBusWalkItem(walk), subway), new BusStep(new RouteBusWalkItem(walk / 2), change), new BusStep(new RouteBusWalkItem(walk), null)));
	}

	private static RouteBusLineItem line(String name, float distance, int stationGap, BusStationItem from, BusStationItem to) {
		return new RouteBusLineItem(name, distance, distance / BUS_SPEED, Math.max(1, Math.round(distance / stationGap)), from, to);
	}

	/** Fare of one line: 2 yuan up to 10 km, then 1 yuan for each further 5 km or part of it. */
	private static float fare(float distance) {
		return 2 + (float) Math.max(0, Math.ceil((distance - 10000) / 5000));
	}

	private static BusPath path(BusStep... steps) {
		float cost = 0, busDistance = 0, seconds = 0;
		for (BusStep s : steps) {
			if (s.getWalk() != null) {
				seconds += s.getWalk().getDistance() / WALK_SPEED;
			}
			if (s.getBusLine() != null) {
				cost += fare(s.getBusLine().getDistance());
				busDistance += s.getBusLine().getDistance();
				seconds += s.getBusLine().getDuration();
			}
		}
		return new BusPath(cost, busDistance, Math.round(seconds), Arrays.asList(steps));
	}

	/** 起点和终点 */
	public static class FromAndTo {

		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	/** 公交路线查询 */
	public static class BusRouteQuery {

		private final FromAndTo fromAndTo;

		/**
		 * In this stub mode, city and nightFlag are ignored, while the SDK uses them to choose and
		 * limit the bus plans.
		 */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** 步行路线查询 */
	public static class WalkRouteQuery {

		private final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** 路线规划回调 */
	public interface OnRouteSearchListener {

		void onBusRouteSearched(BusRouteResult result, int rCode);

		/**
		 * This stub never calls onDriveRouteSearched, since it offers no drive route search as the
		 * SDK does.
		 */
		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}
}
