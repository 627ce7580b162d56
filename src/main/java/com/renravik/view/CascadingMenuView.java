/*
 * Two-column region picker: the left list shows the provinces it is given, and the right list
 * shows the cities DBhelper returns for the selected province. Both lists use one adapter class,
 * and only the province adapter's highlight index is ever changed. Tapping a province reloads the
 * shared city list in place, and tapping a city sends its name to the caller's Handler.
 */
package com.renravik.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renravik.bluebase.R;
import com.renravik.entity.city.Area;

import java.util.ArrayList;

/**
 * 省市两级选择菜单，左边省份，右边所选省份的城市，选中城市后发送what=1、obj=城市名的消息
 */
public class CascadingMenuView extends LinearLayout {
	private ArrayList<Area> provinceList;
	/**
	 * This same list object is handed to cityAdapter, so selectProvince must clear and refill it
	 * rather than assign a new list, or the adapter would keep showing the old cities.
	 */
	private ArrayList<Area> cityList = new ArrayList<Area>();
	private AreaAdapter provinceAdapter;
	private AreaAdapter cityAdapter;
	private DBhelper dBhelper;

	/**
	 * provinceList must be non-empty, because the constructor selects index 0 at once; its codes
	 * must also match the numbering DBhelper gives provinces, since cities are looked up by that
	 * code. The type argument is not read.
	 */
	public CascadingMenuView(Context context, ArrayList<Area> provinceList, final Handler handler, String type) {
		super(context);
		this.provinceList = provinceList;
		// Each menu builds its own DBhelper, which reads the whole raw city resource again during
		// construction.
		dBhelper = new DBhelper(context);
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
		ListView provinceView = (ListView) findViewById(R.id.list);
		ListView cityView = (ListView) findViewById(R.id.listView3);
		provinceAdapter = new AreaAdapter(provinceList);
		cityAdapter = new AreaAdapter(cityList);
		provinceView.setAdapter(provinceAdapter);
		cityView.setAdapter(cityAdapter);
		// Selects the first province and loads its cities before any tap, so the right column is
		// never empty at first display when that province has cities.
		selectProvince(0);
		provinceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectProvince(position);
			}
		});
		cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Message what=1 with the city's name as obj; the position indexes cityList, which
				// holds the current province's cities.
				handler.sendMessage(handler.obtainMessage(1, cityList.get(position).getName()));
			}
		});
	}

	private void selectProvince(int position) {
		// Only the province adapter's selected index ever changes; the city adapter keeps -1.
		provinceAdapter.selected = position;
		cityList.clear();
		// The province's code is the parent code DBhelper matches against, so a province with no
		// cities leaves the right column empty.
		cityList.addAll(dBhelper.getCity(provinceList.get(position).getCode()));
		// Both adapters are refreshed: the province list so the highlight moves, and the city list
		// because its contents were replaced.
		provinceAdapter.notifyDataSetChanged();
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * 省或市列表的适配器，selected为选中的省份
	 */
	private class AreaAdapter extends BaseAdapter {
		private ArrayList<Area> list;
		/**
		 * -1 means no row is highlighted, which getView draws as all-white rows.
		 */
		private int selected = -1;

		AreaAdapter(ArrayList<Area> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so getView must reset both background and text colour on
			// every call, as it does below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.choose_item, parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_city_item);
			tv.setText(list.get(position).getName());
			boolean isSelected = position == selected;
			// With selected=2, row 2 gets a white background and blue text while every other row
			// is light grey with dark text; with selected=-1, as in the city list, every row is
			// white with dark text.
			tv.setBackgroundColor(selected == -1 || isSelected ? Color.WHITE : Color.rgb(0xee, 0xee, 0xee));
			tv.setTextColor(isSelected ? Color.rgb(0x33, 0x99, 0xdd) : Color.rgb(0x33, 0x33, 0x33));
			return convertView;
		}
	}
}
