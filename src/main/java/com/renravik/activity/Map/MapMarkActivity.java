/*
 * Shows one location on an AMap map. onCreate builds the view and hands off to initView, which
 * reads longitude, latitude and company from the launching Intent, binds the MapView, registers
 * this activity as marker and map-load listener, and then calls addMarkersToMap to place a single
 * red marker. Lifecycle callbacks are forwarded to the MapView, and onDestroy releases the markers
 * kept in markerlst.
 */
package com.renravik.activity.Map;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注地点
 */
public class MapMarkActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener{

    /**
     * Taken from mapView in initView; every later map call relies on it being set there.
     */
    private AMap aMap;
    @ViewInject(R.id.tv_head_right)
    private TextView headRight;
    @ViewInject(R.id.tv_head_title)
    private TextView headTitle;
    @ViewInject(R.id.img_back)
    private LinearLayout imgBack;
    @ViewInject(R.id.map_mark)
    private MapView mapView;


    /**
     * Kept as the Intent's strings and parsed only when the marker is built.
     */
    private String longitude;
    private String latitude;
    private String company;

    private List<Marker> markerlst= null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map_mark);
        BlueApplication.getIntense().addActivity(this);
        initView(savedInstanceState);
    }

    /**
     * 初始化布局加载事件
     * @param savedInstanceState
     */
    private void initView(Bundle savedInstanceState) {
        // Fills the @ViewInject fields; every view use below needs this first.
        ViewUtils.inject(this);
        headTitle.setText(R.string.map_location);
        headRight.setText(null);
        longitude=getIntent().getStringExtra("longitude");
        latitude=getIntent().getStringExtra("latitude");
         company=getIntent().getStringExtra("company");
        // The MapView must receive onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);
        if(aMap==null){
            aMap=mapView.getMap();
        }
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        addMarkersToMap();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap() {
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.perspective(true);
        markerOption.draggable(false);
        // A missing or non-numeric extra makes parseDouble throw here and aborts onCreate. For
        // example, "39.9" and "116.4" give LatLng(39.9, 116.4), with latitude first.
        markerOption.position(new LatLng(Double.parseDouble(latitude), Double.parseDouble( longitude)));
        markerOption.title(company).snippet("");
        markerOption.icon(BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_RED));
        markerOption.setFlat(true);// 设置marker平贴地图效果
        // This call overrides the earlier draggable(false), so the marker ends up draggable.
        markerOption.draggable(true);
        markerOptionlst.add(markerOption);

        // Markers are kept so onDestroy can release each one; the true flag moves the camera
        // to the marker.
        markerlst = aMap.addMarkers(markerOptionlst, true);
        // Called directly, and the callback body is empty, so this does nothing.
        onMapLoaded();
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * 监听amap中marker拖动事件回调
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * 监听amap中marker拖动结束事件回调
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    /**
     * 监听amap中marker拖动开始事件回调
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * 监听点击marker事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle event forwarded so it stays in step with the activity.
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
        // markerlst stays null if onCreate threw before addMarkers ran, hence the check.
        if(markerlst!=null){
            for(int i = 0;i<markerlst.size();i++){
                if(markerlst.get(i)!=null){
                    markerlst.get(i).destroy();
                }
            }
        }
        // This is only a request; the JVM may not collect.
        System.gc();
    }

}
