/*
 * Lets the user pick an address, either the device's current location or a keyword search result,
 * and returns longitude, latitude and address text to the caller with result code 5. The list is
 * backed by the single poiItems list. Slot 0 stands for the current-location row and search
 * results fill slot 1 onward. The location request made in onCreate ends in the handler, which
 * calls showList. Each text edit starts an asynchronous POI search, and its callback rebuilds the
 * list. The MapView is forwarded the activity's lifecycle callbacks.
 */
package com.renravik.activity.Map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.activity.adapter.map.MapPoiAdapter;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.utils.GetGPS;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择办公地址：当前位置或按关键字搜索的地点
 */
public class LocationModeSourceActivity extends BaseActivity implements
		PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener, TextWatcher {
	@ViewInject(R.id.img_back) private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title) private TextView headTitle;
	@ViewInject(R.id.tv_head_right) private TextView headRight;
	@ViewInject(R.id.keyWord) private EditText keyWord;
	@ViewInject(R.id.map) private MapView mapView;
	@ViewInject(R.id.list_around_map) private ListView listView;

	/**
	 * Holds the most recent search request. onPoiSearched compares each result's query against it,
	 * so results of superseded searches are dropped. It is null while the keyword box is empty.
	 */
	private PoiSearch.Query query;
	//第0行显示当前位置，故首项为占位
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locationmodesource_activity);
		BlueApplication.getIntense().addActivity(this);
		ViewUtils.inject(this);
		// mapView is only assigned by ViewUtils.inject, so this call must come after the injection
		// on the line above.
		mapView.onCreate(savedInstanceState);
		headTitle.setText("选择地址");
		headRight.setVisibility(View.GONE);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Added before any search can run, so that subList(1, size) in the clearing code always
		// has a valid start index, even when there are no results yet.
		poiItems.add(null);
		keyWord.addTextChangedListener(this);
		listView.setOnItemClickListener(this);
		// Request code 1 here is the what value the handler checks before it builds the list.
		GetGPS.getIntesen().getLocation(getApplicationContext(), handler, 1);
	}

	/**
	 * Runs when location arrives with what == 1 and shows the list, with the current-location row
	 * using GetGPS.address. Messages with any other what value are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1)
				showList();
		}
	};

	/**
	 * Builds a new adapter on every call instead of updating the old one. It passes the shared
	 * poiItems list together with the current GPS address and the label for row 0.
	 */
	private void showList() {
		listView.setAdapter(new MapPoiAdapter(this, poiItems, GetGPS.address, "当前位置"));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed first, so a keyword of only spaces counts as empty and clears the results
		// instead of starting a search.
		String keyword = s.toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			query = null;
			// Removes every search result but keeps the placeholder. If only the placeholder is
			// present, subList(1, 1) is empty and nothing changes.
			poiItems.subList(1, poiItems.size()).clear();
			showList();
			return;
		}
		// A new Query object is created on each edit and replaces the field, so a search started
		// for an earlier keyword no longer matches in onPoiSearched.
		query = new PoiSearch.Query(keyword, "", "");//不限城市
		// Only the first page, with up to 20 results, is ever requested.
		query.setPageNum(0);
		query.setPageSize(20);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Accepts only rCode 0 with a non-null result whose query is the current field. Any other
	 * callback returns silently and leaves the list as it was.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		//只显示最近一次搜索的结果
		if (rCode != 0 || result == null || !result.getQuery().equals(query))
			return;
		// Old results are dropped before the new ones are appended, so the list holds the
		// placeholder plus exactly one search's results.
		poiItems.subList(1, poiItems.size()).clear();
		// A result with a null POI list leaves only the current-location row.
		if (result.getPois() != null)
			poiItems.addAll(result.getPois());
		showList();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	/**
	 * Returns the tapped row to the caller as three extras, then closes the screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Row 0 is the current-location row. If no address has been resolved yet, a toast is shown
		// and the screen stays open so the user can wait or pick a search result.
		if (position == 0) {
			if (TextUtils.isEmpty(GetGPS.address)) {
				showShortToast("正在定位，请稍候！");
				return;
			}
			intent.putExtra("longitude", GetGPS.longitude);
			intent.putExtra("latitude", GetGPS.latitude);
			intent.putExtra("address", GetGPS.address);
		} else {
			// List positions map directly to poiItems indexes because slot 0 matches row 0. For
			// example, tapping position 3 returns the third search result, stored at index 3.
			PoiItem item = poiItems.get(position);
			LatLonPoint point = item.getLatLonPoint();
			// The search coordinates are sent as strings made with String.valueOf, and the POI
			// title is used as the address text.
			intent.putExtra("longitude", String.valueOf(point.getLongitude()));
			intent.putExtra("latitude", String.valueOf(point.getLatitude()));
			intent.putExtra("address", item.getTitle());
		}
		// The caller tells this screen's answer apart by result code 5.
		setResult(5, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs each lifecycle call passed on, including pause, state saving and
		// destroy below.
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
}
