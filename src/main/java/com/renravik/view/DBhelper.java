/*
 * Loads the province and city table from a raw resource once, in the constructor, and keeps both
 * lists in memory. Each line names a province and its comma-separated cities; provinces are
 * numbered by line, and cities get codes derived from that number. getCity then filters the city
 * list by parent code.
 */
package com.renravik.view;

import android.content.Context;

import com.renravik.bluebase.R;
import com.renravik.entity.city.Area;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 读取res/raw/city中的省市数据，每行“省:市1,市2,...”
 */
public class DBhelper {
	private ArrayList<Area> provinceList = new ArrayList<Area>();
	private ArrayList<Area> cityList = new ArrayList<Area>();

	public DBhelper(Context context) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.city), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line must contain a colon with text after it, otherwise parts[1] throws
				// ArrayIndexOutOfBoundsException; this includes blank lines. Only the first two
				// colon-separated parts are read.
				String[] parts = line.trim().split(":");
				// Codes are 1-based line positions: the third line gives province "3", and its
				// cities become "3_1", "3_2" and so on, each with pcode "3".
				String code = String.valueOf(provinceList.size() + 1);
				provinceList.add(new Area(code, parts[0], "0"));
				String[] cities = parts[1].split(",");
				for (int i = 0; i < cities.length; i++) {
					cityList.add(new Area(code + "_" + (i + 1), cities[i].trim(), code));
				}
			}
		} catch (IOException e) {
			// On a read error the trace is printed and the lists keep whatever lines were read
			// before it, so the menu may show a partial table.
			e.printStackTrace();
		}
	}

	public ArrayList<Area> getProvince() {
		// Returns the internal list itself, so a caller that changes it also changes this helper's
		// data.
		return provinceList;
	}

	/**
	 * 某省的城市
	 */
	public ArrayList<Area> getCity(String pcode) {
		// Linear scan over every city, building a new list on each call; an unknown pcode gives an
		// empty list, and a null pcode gives an empty list too, since equals(null) is false.
		ArrayList<Area> list = new ArrayList<Area>();
		for (Area city : cityList) {
			if (city.getPcode().equals(pcode)) {
				list.add(city);
			}
		}
		return list;
	}
}
