/*
 * Converts dates between display text and server formats. Each call builds fresh SimpleDateFormat
 * objects, so no formatter is shared between threads.
 */
package com.renravik.bluebase.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 日期转换 */
public class ConvertDateUtils {
	public static ConvertDateUtils newInstance() {
		return new ConvertDateUtils();
	}

	/** 读取"yyyy年MM月dd日"格式的文本，空或无法解析时为null */
	public Date getDate(TextView tv) {
		try {
			return new SimpleDateFormat("yyyy年MM月dd日").parse(tv.getText().toString());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 服务器日期（文本或毫秒数）转为"yyyy-MM-dd HH:mm:ss" */
	public String changeDate(String date) {
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// An all-digit string is read as epoch milliseconds and formatted in the device time zone.
		if (date.matches("\\d+")) {
			return out.format(new Date(Long.parseLong(date)));
		}
		// Patterns are tried from most to least precise, and the first that parses wins. Text
		// matching none is returned unchanged, and a null date throws at matches.
		for (String p : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				return out.format(new SimpleDateFormat(p).parse(date));
			} catch (ParseException e) {
			}
		}
		return date;
	}
}
