/*
 * Reads and writes the app's private "bluebase" preferences. JobUser, RecruitUser and Resume are
 * stored as JSON and parsed with the application's shared mapper.
 */
package com.renravik.bluebase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.entity.JobUser;
import com.renravik.entity.RecruitUser;
import com.renravik.entity.Resume;

/** 本地存储（SharedPreferences） */
public class Shared {
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("bluebase", Context.MODE_PRIVATE);
	}

	public static String readString(Context context, String key) {
		return sp(context).getString(key, null);
	}

	public static void writeString(Context context, String key, String value) {
		// commit writes synchronously, so the value is saved when this returns.
		sp(context).edit().putString(key, value).commit();
	}

	public static Integer readInt(Context context, String key) {
		SharedPreferences sp = sp(context);
		// contains is checked first, so a missing key yields null rather than 0.
		return sp.contains(key) ? Integer.valueOf(sp.getInt(key, 0)) : null;
	}

	public static JobUser getJobUser(Context context) {
		return read(context, "jobUser", JobUser.class);
	}

	public static RecruitUser getRecruitUser(Context context) {
		return read(context, "recruitUser", RecruitUser.class);
	}

	public static Resume getResume(Context context) {
		return read(context, "resume", Resume.class);
	}

	private static <T> T read(Context context, String key, Class<T> type) {
		String str = readString(context, key);
		try {
			// A missing key and JSON that fails to parse both give null.
			return str == null ? null : BlueApplication.mapper.readValue(str, type);
		} catch (Exception e) {
			return null;
		}
	}
}
