/*
 * Single text item for PickerScrollView; onDraw paints getShowConetnt, and the select listener
 * gets the same object back.
 */
package com.renravik.view;

/**
 * 选择器中的一项
 */
public class Pickers {
	private String showConetnt;

	public Pickers(String showConetnt) {
		this.showConetnt = showConetnt;
	}

	public String getShowConetnt() {
		return showConetnt;
	}
}
