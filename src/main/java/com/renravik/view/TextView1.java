/*
 * TextView that applies the application's first typeface at construction.
 */
package com.renravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renravik.bluebase.activity.BlueApplication;

/**
 * 使用字体一的TextView
 */
public class TextView1 extends TextView {

	public TextView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A null typeface leaves the default font; the face is read once, so a later change to it
		// does not reach views already built.
		if (BlueApplication.typeFace1 != null) {
			setTypeface(BlueApplication.typeFace1);
		}
	}
}
