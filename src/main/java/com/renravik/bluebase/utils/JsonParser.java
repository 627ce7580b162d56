/*
 * Joins the first candidate word of each "ws" entry in an iFlytek dictation result into one
 * string.
 */
package com.renravik.bluebase.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** 解析语音听写结果 */
public class JsonParser {
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
