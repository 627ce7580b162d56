/*
 * TextView that applies the application's second typeface at construction.
 */
package com.renravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renravik.bluebase.activity.BlueApplication;

/**
 * 使用字体二的TextView
 */
public class TextView2 extends TextView {

	public TextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The typeface is read only once, at construction, so it must be loaded before these views
		// are inflated; while it is null the default font stays.
		if (BlueApplication.typeFace2 != null) {
			setTypeface(BlueApplication.typeFace2);
		}
	}
}
