/*
 * Shows one route chosen in RouteActivity. It reads the "bus" and "type" extras, fills the summary
 * fields, and splits the encoded details string into rows for a bus or a walk adapter. The
 * annotated view fields stay null until xUtils injection runs at the start of initView.
 */
package com.renravik.activity.Map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.activity.adapter.map.RouteBusAdapter;
import com.renravik.activity.adapter.map.RouteWalkAdapter;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.utils.MapDistance;
import com.renravik.entity.Bus;
import com.renravik.entity.RouteList;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailsActivity extends BaseActivity {
	
	private String type = null;
	
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	
	@ViewInject(R.id.route_details)
	private ListView listview;
	
	/** bus or walk **/
	@ViewInject(R.id.tv_walk)
	private TextView tvWalk;
	
	@ViewInject(R.id.img_walk)
	private ImageView imgWalk;

	/** bus **/
	@ViewInject(R.id.tv_bus_time)
	private TextView tvTime;
	@ViewInject(R.id.tv_bus_disance)
	private TextView tvDisance;
	@ViewInject(R.id.tv_bus_money)
	private TextView tvMoney;
	@ViewInject(R.id.tv_bus_line)
	private TextView tvBusLine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.route_details_activity);
		
		initView();
		
	}

	private void initView() {
		
		// Injection binds each @ViewInject field by its id and must come before any field is
		// touched below.
		ViewUtils.inject(this);
		
		bundle = getIntent().getExtras();
		
		if(bundle != null){
			
			Bus bus = (Bus) bundle.getSerializable("bus");
			
			type = bundle.getString("type");
			
			if(bus != null){
				
				tvTime.setText(bus.getTime()+"分钟");
				// The distance is passed through MapDistance's km conversion before "公里" is
				// appended.
				tvDisance.setText(MapDistance.getInstence().km(bus.getDistance())+"公里");
				
				// An empty details string leaves the list and line fields blank; only the time and
				// distance are shown.
				if(!bus.getDetails().equals("")){
					
					// Only "bus" selects leg decoding; any other type value is handled as a
					// walking route.
					if(type.equals("bus")){
						
						tvBusLine.setText(bus.getLine());
						tvMoney.setText(bus.getMoney()+"元");
							
						// Splitting on "@@@" undoes the record joining used when the list was
						// built. Each record must hold five "_" fields, or indexing past legFields[4]
						// throws.
						String[] legs = bus.getDetails().split("@@@");
						
						if(legs != null){
							
						List<RouteList> list = new ArrayList<RouteList>();
							
							for (int i = 0; i < legs.length; i++) {
								
								String[] legFields = legs[i].split("_");
								
								if(legFields != null){
									
									RouteList routeList = new RouteList();
									
									 routeList.setGo(legFields[0]);
									 routeList.setTime(legFields[1]);
									 routeList.setNum(legFields[2]);
									 routeList.setStartCar(legFields[3]);
									 routeList.setEndCar(legFields[4]);
									 
									 list.add(routeList);
								}
								
							}
							
							RouteBusAdapter adapter = new RouteBusAdapter(getApplicationContext(), list);
							
							listview.setAdapter(adapter);
							
							if(!TextUtils.isEmpty(bus.getWalk())){
								// The walk string is a comma list of walk distances, one per
								// walking segment, and only the last is shown. For example,
								// "200,350" displays 350 metres.
								String[] walkDistances = bus.getWalk().split(",");
								
								imgWalk.setVisibility(View.VISIBLE);
								tvWalk.setText("步行："+walkDistances[walkDistances.length-1]+"米");
							}
							
							
						}
						
					}else{
						
						tvMoney.setText("0元");
						// Walk details are "_"-joined instructions. The first one plus "..."
						// serves as the summary, and the full array feeds RouteWalkAdapter.
						String[] steps = bus.getDetails().split("_");
						
						if(steps != null){
							
							if(steps.length > 0){
								
								tvBusLine.setText(steps[0]+"...");
								
							}
						}
						
						RouteWalkAdapter adapter = new RouteWalkAdapter(getApplicationContext(), steps);
						
						listview.setAdapter(adapter);
						
					}
				
				}
				
			}
			
		}
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
}
