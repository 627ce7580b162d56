/*
 * EditText subclass that adds nothing beyond the inflation constructor.
 */
package com.renravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索关键字输入框
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
