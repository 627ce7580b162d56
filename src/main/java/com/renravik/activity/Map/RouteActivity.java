/*
 * Plans bus or walking routes between two points on an AMap map and lists every returned path. The
 * two points come from coordinate extras, which start a search straight from init, or from the two
 * text fields. Typed text is resolved by chained asynchronous POI searches: start lookup, the user
 * picks from a dialog, end lookup, another pick, then searchRouteResult. The fields routeType,
 * busMode, walkMode, startPoint, endPoint and cityName are shared state: the tab buttons and
 * dialog callbacks set them, and the search methods read them. The route callbacks draw the first
 * path, encode each path as a Bus with delimited strings, and tapping a row opens
 * RouteDetailsActivity.
 */
package com.renravik.activity.Map;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.renravik.activity.adapter.map.RouteAdapter;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.entity.Bus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends BaseActivity implements
		PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {
	private BusRouteResult busRouteResult;
	private WalkRouteResult walkRouteResult;
	private ImageView busButton, walkButton;
	private TextView routeSearchImagebtn;
	private AMap aMap;
	private MapView mapView;
	private ProgressDialog progDialog = null;
	private ListView listView;
	private RouteSearch routeSearch;
	public ArrayAdapter<String> aAdapter;
	private int busMode = 0;
	private int walkMode = 0;
	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	/**
	 * Used as the city for both POI queries and the bus query. This default only survives when the
	 * intent has no extras; with extras but no "city" key, init substitutes a different spelling.
	 */
	private String cityName = "北京市";
	private String strStart, strEnd;
	private EditText startTextView;
	private EditText endTextView;
	/**
	 * 1：公交路线 2：步行路线
	 */
	private int routeType = 1;

	/**
	 * Raw strings from the intent extras, parsed with Double.parseDouble in init, so a non-numeric
	 * value throws NumberFormatException there.
	 */
	private String startLongitude;
	private String startLatitude;
	private String endLongitude;
	private String endLatitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.route_activity);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs each lifecycle call forwarded, or the map stops rendering or leaks.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private LinearLayout img_back;

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		listView = (ListView) findViewById(R.id.list);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		startTextView = (EditText) findViewById(R.id.autotextview_roadsearch_start);
		endTextView = (EditText) findViewById(R.id.autotextview_roadsearch_goals);
		busButton = (ImageView) findViewById(R.id.imagebtn_roadsearch_tab_transit);
		busButton.setOnClickListener(this);

		walkButton = (ImageView) findViewById(R.id.imagebtn_roadsearch_tab_walk);

		walkButton.setOnClickListener(this);

		routeSearchImagebtn = (TextView) findViewById(R.id.imagebtn_roadsearch_search);

		routeSearchImagebtn.setOnClickListener(this);

		img_back = (LinearLayout) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		startTextView.setTypeface(BlueApplication.typeFace1);
		endTextView.setTypeface(BlueApplication.typeFace1);

		bundle = this.getIntent().getExtras();

		if (bundle != null) {

			// A missing "city" extra falls back to a literal, so cityName is never null once
			// extras exist.
			cityName = bundle.getString("city") == null ? "北京" : bundle
					.getString("city");

			startLongitude = bundle.getString("startLongitude");
			startLatitude = bundle.getString("startLatitude");
			endLongitude = bundle.getString("endLongitude");
			endLatitude = bundle.getString("endLatitude");

			startTextView.setText(bundle.getString("start"));

			endTextView.setText(bundle.getString("end"));

			// All four coordinates must be present; otherwise the fields only prefill the text
			// boxes and the user must press search.
			if (startLongitude != null && startLatitude != null
					&& endLongitude != null && endLatitude != null) {

				// LatLonPoint takes latitude first, then longitude. This search runs with the
				// default routeType 1, so opening the screen always plans a bus route first.
				startPoint = new LatLonPoint(Double.parseDouble(startLatitude),
						Double.parseDouble(startLongitude));

				endPoint = new LatLonPoint(Double.parseDouble(endLatitude),
						Double.parseDouble(endLongitude));

				searchRouteResult(startPoint, endPoint);

			}
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView tvLine = (TextView) view
						.findViewById(R.id.tv_bus_line);

				// Rows whose line TextView carries no tag are ignored. The tag is passed on as the
				// Serializable "bus" extra.
				if (tvLine.getTag() != null) {

					bundle = new Bundle();

					bundle.putSerializable("bus", (Serializable) tvLine.getTag());

					// RouteDetailsActivity uses this "type" value to choose how to split the
					// details string.
					if (routeType == 1)
						bundle.putString("type", "bus");
					else
						bundle.putString("type", "walk");

					startActivity(RouteDetailsActivity.class, bundle);

				}

			}

		});

	}

	/**
	 * Switches to bus mode and mode 0, then updates the tab icons. It repeats the search only when
	 * both points are already resolved; otherwise it just sets the mode for the next search.
	 */
	private void busRoute() {
		routeType = 1;
		busMode = 0;
		busButton.setImageDrawable(getResources().getDrawable(
				R.drawable.mode_transit_on));
		walkButton.setImageDrawable(getResources().getDrawable(
				R.drawable.mode_walk_off));

		if (startPoint != null && endPoint != null) {
			searchRouteResult(startPoint, endPoint);

		}

	}

	/**
	 * Same as busRoute, but walkMode 1 is what goes into the WalkRouteQuery.
	 */
	private void walkRoute() {
		routeType = 2;
		walkMode = 1;
		busButton.setImageDrawable(getResources().getDrawable(
				R.drawable.mode_transit_off));
		walkButton.setImageDrawable(getResources().getDrawable(
				R.drawable.mode_walk_on));

		if (startPoint != null && endPoint != null) {
			searchRouteResult(startPoint, endPoint);
		}
	}

	public void searchRoute() {
		strStart = startTextView.getText().toString().trim();

		strEnd = endTextView.getText().toString().trim();
		startSearchResult();
	}

	/**
	 * One dialog is reused across searches. Each asynchronous search shows it, and each result
	 * callback dismisses it before checking the result.
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 开始
	 */
	public void startSearchResult() {

		strStart = startTextView.getText().toString().trim();

		// When a start point already exists and the field still shows the map-start label, the
		// start POI lookup is skipped and the chain goes straight to the end point.
		if (startPoint != null && strStart.equals("地图上的起点")) {
			endSearchResult();
		} else {
			showProgressDialog();
			// The query is kept in a field so onPoiSearched can tell, with equals, whether a
			// result belongs to the start or the end lookup. Page 0 with size 20 means the picker
			// dialog shows at most 20 candidates.
			startSearchQuery = new PoiSearch.Query(strStart, "", cityName);

			startSearchQuery.setPageNum(0);
			startSearchQuery.setPageSize(20);

			PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}

	}

	/**
	 * 结束
	 */
	public void endSearchResult() {

		strEnd = endTextView.getText().toString().trim();
		// Mirrors startSearchResult. A resolved end point that still shows the map-end label goes
		// straight to route planning with the current startPoint.
		if (endPoint != null && strEnd.equals("地图上的终点")) {
			searchRouteResult(startPoint, endPoint);
		} else {
			showProgressDialog();
			endSearchQuery = new PoiSearch.Query(strEnd, "", cityName);

			endSearchQuery.setPageNum(0);
			endSearchQuery.setPageSize(20);

			PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}

	}

	/**
	 * 通过startpoint和endPoint进行路线规划
	 * 
	 * @param startPoint
	 * @param endPoint
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {

		showProgressDialog();
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// Only routeType 1 and 2 send a query. The result arrives later on onBusRouteSearched or
		// onWalkRouteSearched.
		if (routeType == 1) {// 公交路线规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
					cityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		}

		else if (routeType == 2) {// 步行路线规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

		// A non-zero rCode ends here silently; only a successful but empty result shows the toast.
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;

				// Clearing first removes the previous route's overlay, so switching tabs or
				// searching again never stacks routes.
				aMap.clear();// 清理地图上的所有覆盖物
				if (busRouteResult.getPaths() != null
						&& busRouteResult.getPaths().size() > 0) {
					BusRouteOverlay routeOverlay = new BusRouteOverlay(
							this, aMap,
							busRouteResult.getPaths().get(0),
							busRouteResult.getStartPos(),
							busRouteResult.getTargetPos());
					routeOverlay.removeFromMap();
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
				}

				List<Bus> busList = new ArrayList<Bus>();

				// Every path becomes one Bus row in the list, but only path 0 is drawn on the map.
				for (int i = 0; i < busRouteResult.getPaths().size(); i++) {

					// 第一层
					Bus bus = new Bus();

					BusPath busPath = busRouteResult.getPaths().get(i);

					List<BusStep> busSteps = busPath.getSteps();

					StringBuffer routeInfo = new StringBuffer();

					// 第一层
					bus.setMoney(busPath.getCost());
					bus.setDistance(busPath.getBusDistance());
					bus.setTime(Math.round(busPath.getDuration() / 60));

					StringBuffer line = new StringBuffer();
					StringBuffer distance = new StringBuffer();

					// Each step may add a walk distance, a bus line, or both. A step with neither
					// adds nothing.
					for (BusStep busStep : busSteps) {

						// 第二层
						// 步行
						if (busStep.getWalk() != null)
							distance.append(busStep.getWalk().getDistance()
									+ ",");
						// 公交
						RouteBusLineItem busLineItem = busStep.getBusLine();
						if (busLineItem != null) {
							line.append(busLineItem.getBusLineName() + ">");

							// Each bus leg becomes one record,
							// name_minutes_stations_departure_arrival, followed by "@@@".
							// RouteDetailsActivity splits on exactly these separators, so a field
							// that itself contains "_" shifts the later fields.
							routeInfo.append(busLineItem.getBusLineName()
									+ "_"// 线路名
									+ Math.round(busLineItem.getDuration()
											/ 60f)// 耗时
									+ "_" + busLineItem.getPassStationNum()// 经过站点数
									+ "_"
									+ busLineItem.getDepartureBusStation()
											.getBusStationName()// 起始站
									+ "_"
									+ busLineItem.getArrivalBusStation()// 终点站
											.getBusStationName()
									+ "@@@");

						}

					}

					// The trailing separators are cut off here. If a path has no walk or bus
					// segment, its buffer is empty and stays empty.
					bus.setWalk(distance.toString().substring(0,
							Math.max(0, distance.toString().length() - 1)));

					// Example: legs "A" and "B" build "A>B>", which is cut to "A>B". Two detail
					// records "A_12_5_X_Y@@@B_8_3_Y_Z@@@" lose only the final "@@@".
					bus.setLine(line.toString().substring(0,
							Math.max(0, line.toString().length() - 1)));

					bus.setDetails(routeInfo.toString().substring(0,
							Math.max(0, routeInfo.toString().length() - 3)));

					busList.add(bus);

				}

				// The adapter is built once, after the loop, so the list holds every bus path in
				// the order the service returned them.
				RouteAdapter adapter = new RouteAdapter(getApplicationContext(),
						busList, "bus");

				listView.setAdapter(adapter);

			} else {
				showShortToast("对不起，没有搜索到相关数据！");
			}
		}

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;

				aMap.clear();// 清理地图上的所有覆盖物
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkRouteResult.getPaths().get(0),
						walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();

				List<Bus> busList = new ArrayList<Bus>();
				// Walk paths reuse the Bus entity. Money and line stay unset, and details holds
				// the step instructions.
				for (int i = 0; i < result.getPaths().size(); i++) {

					Bus bus = new Bus();

					WalkPath walkPath = result.getPaths().get(i);

					bus.setTime(Math.round(walkPath.getDuration() / 60));
					bus.setDistance(walkPath.getDistance());// 距离

					List<WalkStep> list = walkPath.getSteps();

					StringBuffer routeInfo = new StringBuffer();
					for (WalkStep w : list) {

						// Instructions are joined with "_", and the last underscore is cut
						// afterwards. RouteDetailsActivity splits on "_" to rebuild the steps.
						routeInfo.append(w.getInstruction() + "_");
					}

					bus.setDetails(routeInfo.toString().substring(0,
							routeInfo.toString().length() - 1));

					busList.add(bus);

					// The adapter is rebuilt after each path is added. The one left after the
					// final pass lists every walk path.
					RouteAdapter adapter = new RouteAdapter(getApplicationContext(),
							busList, "walk");

					listView.setAdapter(adapter);

				}

			} else {
				showShortToast("对不起，没有搜索到相关数据！");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen. The two tab buttons switch the route type, and the
		// search button starts the POI chain.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.imagebtn_roadsearch_tab_transit:// 公交路线规划
			busRoute();
			break;
		case R.id.imagebtn_roadsearch_tab_walk:// 步行路线规划
			walkRoute();
			break;
		case R.id.imagebtn_roadsearch_search:// 搜索路线
			searchRoute();
			break;
		}
	}

	/**
	 * POI检索结果回调
	 */
	@Override
	public void onPoiSearched(final PoiResult result, int rCode) {

		dissmissProgressDialog();
		if (rCode == 0) {

			if (result != null && result.getQuery() != null
					&& result.getPois() != null && result.getPois().size() > 0) {

				// Results are matched to the stored start or end query with equals. A result that
				// matches neither query is ignored.
				if (result.getQuery().equals(startSearchQuery)) {

					final List<PoiItem> poiItems = result.getPois();

					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(this,
							poiItems);

					dialog.setTitle("您要找的起点是:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

						@Override
						public void onListItemClick(RouteSearchPoiDialog dialog,
								PoiItem startpoiItem) {

							// The chosen POI replaces the start text with its title, so
							// endSearchResult's label check cannot skip the end lookup that
							// follows.
							startPoint = startpoiItem.getLatLonPoint();
							strStart = startpoiItem.getTitle();

							startTextView.setText(strStart);
							endSearchResult();

						}
					});

				} else if (result.getQuery().equals(endSearchQuery)) {
					final List<PoiItem> poiItems = result.getPois();

					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(this,
							poiItems);

					dialog.setTitle("您要找的终点是:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

						@Override
						public void onListItemClick(RouteSearchPoiDialog dialog,
								PoiItem endpoiItem) {

							endPoint = endpoiItem.getLatLonPoint();
							strEnd = endpoiItem.getTitle();
							endTextView.setText(strEnd);
							// Both points are resolved at this point, so route planning uses the
							// current routeType and mode.
							searchRouteResult(startPoint, endPoint);

						}
					});

				}

			} else {
				// Shown when the POI search succeeds but returns no candidates.
				showShortToast("对不起，没有搜索到相关数据！");
			}
		}

	}

	/**
	 * POI信息查询回调
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

}
