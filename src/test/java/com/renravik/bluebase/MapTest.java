/*
 * Tests the map screens: the marker shown for a job, bus and walking routes between two points,
 * the place-search dialogs, route detail pages, and the address picker that returns coordinates to
 * the job posting form. The PhoneGeocoder shadow makes every location resolve to one fixed
 * address, and locateAt sets the last known GPS fix. The GetGPS statics are cleared before each
 * test so that no location carries over. List contents are read by building each row view from the
 * adapter, and pick clicks a row and then idles the main looper so its handler's work runs.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStationItem;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.renravik.activity.Map.LocationModeSourceActivity;
import com.renravik.activity.Map.MapMarkActivity;
import com.renravik.activity.Map.RouteActivity;
import com.renravik.activity.Map.RouteDetailsActivity;
import com.renravik.activity.Map.RouteSearchPoiDialog;
import com.renravik.bluebase.activity.recruit.addjob.SendJobActivity;
import com.renravik.bluebase.adapter.recruit.RecruitJobAdapter;
import com.renravik.bluebase.utils.GetGPS;
import com.renravik.model.JobsModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 地图：公司位置、公交 / 步行路线、路线详情、办公地址选择（职位在国贸，手机在王府井附近）
 */
@Config(shadows = MapTest.PhoneGeocoder.class)
public class MapTest extends BlueTest {
	/**
	 * The toast a route search shows when it finds nothing; the tests use it to check searches
	 * that must fail.
	 */
	private static final String NOTHING = "对不起，没有搜索到相关数据！";

	/** 手机的地址解析服务：任何位置都解析为同一个地址 */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "北京市东城区王府井大街1号");
			return Collections.singletonList(address);
		}
	}

	@Before
	public void noLocationYet() {
		// GetGPS keeps the last fix in statics. Clearing them makes each test start unlocated,
		// which the first toast in currentLocationAndKeywordRules depends on.
		GetGPS.longitude = GetGPS.latitude = GetGPS.address = null;
	}

	private static void locateAt(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider gets this fix, and its time is set to now.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** 与职位详情页“乘车路线”（tv_JD_bus）所建的 intent 相同：起点为定位，终点为职位 */
	private static Intent routeIntent(String start, String longitude, String latitude) {
		Intent i = new Intent();
		i.putExtra("city", "北京");
		i.putExtra("start", start);
		i.putExtra("end", "朝阳区建国门外大街1号");
		i.putExtra("startLongitude", longitude);
		i.putExtra("startLatitude", latitude);
		i.putExtra("endLongitude", "116.4592");
		i.putExtra("endLatitude", "39.9088");
		return i;
	}

	private static RouteActivity routeFromWangfujing() {
		RouteActivity route = open(RouteActivity.class, routeIntent("北京市东城区王府井大街1号", "116.4109", "39.9149"));
		// The route search completes asynchronously; two rows is the number of bus paths returned
		// for this pair of points.
		waitFor("bus paths", () -> rows(route, R.id.list) == 2);
		return route;
	}

	private static int rows(Activity screen, int list) {
		ListView lv = screen.findViewById(list);
		// A list with no adapter yet counts as empty, so waitFor can poll before any results
		// arrive.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static String cell(ListView lv, int row, int id) {
		// Builds a fresh row view from the adapter, with no recycled view, so text can be read
		// even from rows that are not laid out on screen.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	private static String cell(Activity screen, int list, int row, int id) {
		return cell((ListView) screen.findViewById(list), row, id);
	}

	private static void pick(ListView lv, int row) {
		// Clicks the row with its own view and with the id equal to its position, then idles so
		// the listener's posted work runs.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static RouteSearchPoiDialog poiDialog(Dialog before) {
		// Requiring a dialog different from `before` skips the previous dialog, which stays the
		// latest one until the next dialog is shown.
		waitFor("place dialog", () -> ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog && ShadowDialog.getLatestDialog() != before);
		return (RouteSearchPoiDialog) ShadowDialog.getLatestDialog();
	}

	private static boolean poiDialogShown() {
		// Any RouteSearchPoiDialog among the dialogs recorded as shown counts.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof RouteSearchPoiDialog) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void companyOnTheMap() {
		// 职位列表的适配器（RecruitJobAdapter，列表页以服务器回复的职位建立）点地址行
		JobsModel job = new JobsModel(7, "Java工程师", "10K-15K", "北京", "3-5年", "本科", "李四", "蓝基科技", "",
				"朝阳区建国门外大街1号", "116.4592", "39.9088", 0);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// The parent ListView only supplies layout parameters for the single row built from one
		// job.
		View row = new RecruitJobAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(job), null, null).getView(0, null, parent);
		// The map row starts MapMarkActivity, which receives the job's coordinates and company
		// name.
		row.findViewById(R.id.LL_JLI_mapMark).performClick();
		MapMarkActivity map = follow(nextStarted());
		AMap aMap = ((MapView) map.findViewById(R.id.map_mark)).getMap();
		// Exactly one marker is placed, at the job's stored latitude and longitude and titled with
		// the company. Only the longitude of the camera target is compared.
		assertEquals(1, aMap.getMarkers().size());
		Marker m = aMap.getMarkers().get(0);
		assertEquals(39.9088, m.getPosition().latitude, 1e-9);
		assertEquals(116.4592, m.getPosition().longitude, 1e-9);
		assertEquals("蓝基科技", m.getTitle());
		assertEquals(116.4592, aMap.getCameraTarget().longitude, 1e-9);
	}

	@Test
	public void routeFromTheJobByBusAndOnFoot() {
		RouteActivity route = routeFromWangfujing();
		// Row 0 is a single bus line. Row 1 joins a subway line and a bus line with ">".
		assertTrue(cell(route, R.id.list, 0, R.id.tv_bus_line).matches("\\d+路"));
		assertTrue(cell(route, R.id.list, 1, R.id.tv_bus_line).matches("地铁\\d+号线>\\d+路"));
		// Fares are shown with one decimal place followed by 元.
		assertEquals("2.0元", cell(route, R.id.list, 0, R.id.tv_bus_money));
		assertEquals("4.0元", cell(route, R.id.list, 1, R.id.tv_bus_money));
		assertEquals("4.2公里", cell(route, R.id.list, 1, R.id.tv_bus_disance));
		assertTrue(cell(route, R.id.list, 0, R.id.tv_bus_time).matches("[1-9]\\d*分钟"));
		AMap aMap = ((MapView) route.findViewById(R.id.map)).getMap();
		assertEquals(1, aMap.getPolylines().size());
		assertEquals(2, aMap.getMarkers().size());

		// Switching to the walking tab runs a new search, and the walking result fills a single
		// row.
		click(route, R.id.imagebtn_roadsearch_tab_walk);
		waitFor("walk path", () -> rows(route, R.id.list) == 1);
		assertTrue(cell(route, R.id.list, 0, R.id.tv_bus_line).startsWith("从王府井附近向东直行"));
		assertEquals("4.8公里", cell(route, R.id.list, 0, R.id.tv_bus_disance));
		assertEquals("0元", cell(route, R.id.list, 0, R.id.tv_bus_money));
		assertEquals(3, aMap.getPolylines().get(0).size());

		click(route, R.id.imagebtn_roadsearch_tab_transit);
		waitFor("bus paths again", () -> rows(route, R.id.list) == 2);
		// 无步行段的公交方案、只有步行的方案
		BusStationItem st = new BusStationItem("国贸站");
		LatLonPoint gm = new LatLonPoint(39.9088, 116.4592);
		// Feeds a hand-built result straight into the callback with code 0. It covers two path
		// shapes: a bus step with no walking part, and a path that only walks.
		route.onBusRouteSearched(new BusRouteResult(gm, gm, Arrays.asList(
				new BusPath(2, 900, 300, Arrays.asList(new BusStep(null, new RouteBusLineItem("1路", 900, 150, 1, st, st)))),
				new BusPath(0, 0, 300, Arrays.asList(new BusStep(new RouteBusWalkItem(300), null))))), 0);
		assertEquals("1路", cell(route, R.id.list, 0, R.id.tv_bus_line));
		// A path that only walks has no line name, so its line cell is empty.
		assertEquals("", cell(route, R.id.list, 1, R.id.tv_bus_line));
	}

	@Test
	public void routeBetweenTypedPlaces() {
		// 未定位时职位详情页给的起点为空
		RouteActivity route = open(RouteActivity.class, routeIntent(null, null, null));
		type(route, R.id.autotextview_roadsearch_start, "王府井");
		type(route, R.id.autotextview_roadsearch_goals, "国贸");
		click(route, R.id.imagebtn_roadsearch_search);
		// Searching by typed text opens the start-place dialog first. Picking a row in it then
		// opens the end-place dialog.
		RouteSearchPoiDialog start = poiDialog(null);
		assertEquals("您要找的起点是:", shadowOf(start).getTitle());
		ListView places = start.findViewById(R.id.ListView_nav_search_list_poi);
		assertEquals(1, places.getAdapter().getCount());
		assertEquals("东城区王府井大街", cell(places, 0, R.id.poiAddress));
		pick(places, 0);
		RouteSearchPoiDialog end = poiDialog(start);
		assertEquals("您要找的终点是:", shadowOf(end).getTitle());
		pick((ListView) end.findViewById(R.id.ListView_nav_search_list_poi), 0);
		waitFor("bus paths", () -> rows(route, R.id.list) == 2);
		// After picking, the fields still hold the typed names, not the picked addresses.
		assertEquals("王府井", text(route, R.id.autotextview_roadsearch_start));
		assertEquals("国贸", text(route, R.id.autotextview_roadsearch_goals));
		assertEquals("2.0元", cell(route, R.id.list, 0, R.id.tv_bus_money));
	}

	@Test
	public void routeSearchRules() {
		// 地图上的起点 / 终点：有坐标时不再搜索地点
		RouteActivity route = routeFromWangfujing();
		((ListView) route.findViewById(R.id.list)).setAdapter(null);
		type(route, R.id.autotextview_roadsearch_start, "地图上的起点");
		type(route, R.id.autotextview_roadsearch_goals, "地图上的终点");
		click(route, R.id.imagebtn_roadsearch_search);
		waitFor("bus paths", () -> rows(route, R.id.list) == 2);
		// With coordinates from the intent, the map-start and map-end placeholder texts skip the
		// place dialogs entirely.
		assertFalse(poiDialogShown());
		// 别的起点文字照样搜索，本城市没有的地点搜不到
		type(route, R.id.autotextview_roadsearch_start, "天河城");
		click(route, R.id.imagebtn_roadsearch_search);
		// A place name outside the intent's city finds nothing and shows the toast.
		waitForToast(NOTHING);
		// 只有终点要搜索
		type(route, R.id.autotextview_roadsearch_start, "地图上的起点");
		type(route, R.id.autotextview_roadsearch_goals, "国贸");
		click(route, R.id.imagebtn_roadsearch_search);
		// The start still uses the coordinates, so only the end is searched and the first dialog
		// asks for the end.
		assertEquals("您要找的终点是:", shadowOf(poiDialog(null)).getTitle());
		// 没有坐标时“地图上的起点”也要搜索，搜不到
		ShadowToast.reset();
		RouteActivity typed = open(RouteActivity.class, routeIntent(null, null, null));
		type(typed, R.id.autotextview_roadsearch_start, "地图上的起点");
		click(typed, R.id.imagebtn_roadsearch_search);
		// Without coordinates, the placeholder text is an ordinary search term, and it finds
		// nothing.
		waitForToast(NOTHING);
	}

	@Test
	public void routeDetailsFromARow() {
		RouteActivity route = routeFromWangfujing();
		ListView list = route.findViewById(R.id.list);
		// The row's line text is kept so it can be compared with the header of the detail screen.
		String line = cell(list, 1, R.id.tv_bus_line);
		pick(list, 1);
		RouteDetailsActivity bus = follow(nextStarted());
		assertEquals(line, text(bus, R.id.tv_bus_line));
		assertEquals("4.0元", text(bus, R.id.tv_bus_money));
		// The first detail row names the first line (the part before ">") and where to board. The
		// second row names the stop to leave at and a positive stop count.
		assertEquals(2, rows(bus, R.id.route_details));
		assertEquals(line.split(">")[0], cell(bus, R.id.route_details, 0, R.id.tv_roude_go));
		assertEquals("王府井站", cell(bus, R.id.route_details, 0, R.id.tv_start_car));
		assertEquals("国贸站", cell(bus, R.id.route_details, 1, R.id.tv_end_car));
		assertTrue(cell(bus, R.id.route_details, 1, R.id.tv_roude_num).matches("[1-9]\\d*站"));
		// The walking part is shown in metres, with its icon visible.
		assertTrue(text(bus, R.id.tv_walk).matches("步行：[\\d.]+米"));
		assertEquals(View.VISIBLE, bus.findViewById(R.id.img_walk).getVisibility());

		click(route, R.id.imagebtn_roadsearch_tab_walk);
		waitFor("walk path", () -> rows(route, R.id.list) == 1);
		pick(list, 0);
		RouteDetailsActivity walk = follow(nextStarted());
		// A walking route lists three steps. The header shows the first step with "..." appended.
		assertEquals(3, rows(walk, R.id.route_details));
		String first = cell(walk, R.id.route_details, 0, R.id.tv_walkInfo);
		assertTrue(first.startsWith("从王府井附近向东直行"));
		assertEquals(first + "...", text(walk, R.id.tv_bus_line));
		assertTrue(cell(walk, R.id.route_details, 1, R.id.tv_walkInfo).startsWith("右转，向南步行"));
		assertEquals("4.8公里", text(walk, R.id.tv_bus_disance));
		assertEquals("0元", text(walk, R.id.tv_bus_money));
	}

	@Test
	public void addressPickedForAJob() {
		// A recruiter account is created and logged in before the posting form is opened.
		newUser(newPhone(), "recruit");
		locateAt(39.9150, 116.4100);
		SendJobActivity send = open(SendJobActivity.class, null);
		click(send, R.id.rel_sendjob_address);
		ShadowActivity.IntentForResult started = shadowOf(send).getNextStartedActivityForResult();
		// Request code 5 is what the form uses for the address picker; the picker answers with the
		// same code.
		assertEquals(5, started.requestCode);
		LocationModeSourceActivity picker = follow(started.intent);
		// The first row is the current location, resolved through PhoneGeocoder.
		waitFor("current location", () -> rows(picker, R.id.list_around_map) == 1);
		assertEquals("北京市东城区王府井大街1号", cell(picker, R.id.list_around_map, 0, R.id.tv_localtionAddress));
		type(picker, R.id.keyWord, "国贸");
		// The keyword's search results are added after the location row, which gives two rows
		// here.
		waitFor("places", () -> rows(picker, R.id.list_around_map) == 2);
		assertEquals("国贸", cell(picker, R.id.list_around_map, 1, R.id.tv_localtionAddress));
		assertEquals("朝阳区建国门外大街1号", cell(picker, R.id.list_around_map, 1, R.id.tv_localtionCode));
		pick((ListView) picker.findViewById(R.id.list_around_map), 1);
		// Picking a place finishes the picker. Its result is passed back by hand with
		// receiveResult.
		assertTrue(picker.isFinishing());
		shadowOf(send).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("国贸", text(send, R.id.tv_sendjob_address));
		// The coordinates are kept as strings in private fields of the form, so they are read by
		// reflection.
		assertEquals("116.4592", ReflectionHelpers.getField(send, "longitude"));
		assertEquals("39.9088", ReflectionHelpers.getField(send, "latitude"));
	}

	@Test
	public void currentLocationAndKeywordRules() {
		// SendJobActivity 的办公地址行所建的 intent
		Intent intent = new Intent().putExtra("type", "yes");
		LocationModeSourceActivity unlocated = open(LocationModeSourceActivity.class, intent);
		waitFor("location row", () -> rows(unlocated, R.id.list_around_map) == 1);
		pick((ListView) unlocated.findViewById(R.id.list_around_map), 0);
		// With no fix, picking the location row only shows a toast and leaves the picker open.
		waitForToast("正在定位，请稍候！");
		assertFalse(unlocated.isFinishing());

		locateAt(39.9150, 116.4100);
		LocationModeSourceActivity picker = open(LocationModeSourceActivity.class, intent);
		// The check for a non-empty address waits until the address of the fix has filled the row,
		// not just until the row exists.
		waitFor("current location", () -> rows(picker, R.id.list_around_map) == 1
				&& !cell(picker, R.id.list_around_map, 0, R.id.tv_localtionAddress).isEmpty());
		// 不限城市；清空关键字只留当前位置
		type(picker, R.id.keyWord, "站");
		// "站" yields five rows, the location row plus places, because the search is not limited to
		// one city.
		waitFor("stations", () -> rows(picker, R.id.list_around_map) == 5);
		type(picker, R.id.keyWord, "国贸");
		waitFor("new places", () -> rows(picker, R.id.list_around_map) == 2);
		// A single space counts as a cleared keyword, which leaves only the location row.
		type(picker, R.id.keyWord, " ");
		waitFor("location only", () -> rows(picker, R.id.list_around_map) == 1);
		pick((ListView) picker.findViewById(R.id.list_around_map), 0);
		Intent data = shadowOf(picker).getResultIntent();
		assertEquals(5, shadowOf(picker).getResultCode());
		// The coordinates come back as the doubles set by locateAt, turned into text without
		// trailing zeros: 116.4100 gives "116.41" and 39.9150 gives "39.915".
		assertEquals("116.41", data.getStringExtra("longitude"));
		assertEquals("39.915", data.getStringExtra("latitude"));
		assertEquals("北京市东城区王府井大街1号", data.getStringExtra("address"));
	}
}
