/*
 * Points at an "ACache" folder inside the app cache directory, creating it and any parents on each
 * get call.
 */
package com.renravik.bluebase.utils;

import android.content.Context;

import java.io.File;

/** 缓存目录 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}
}
