/*
 * Callback for the date dialog: one date on confirm, or a cancel notice.
 */
package com.renravik.view.datatime;

import java.util.Date;

/**
 * 日期选择框的回调
 */
public interface SlideDateTimeListener {

	void onDateTimeSet(Date date);

	void onDateTimeCancel();
}
