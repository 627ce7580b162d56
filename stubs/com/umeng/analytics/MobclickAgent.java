// Stand-in for the Umeng MobclickAgent: there is no analytics service, so it does nothing.
package com.umeng.analytics;

import android.content.Context;

/** 友盟统计 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}

	/**
	 * Umeng's real onEvent records this event; this stub drops it.
	 */
	public static void onEvent(Context context, String eventId) {
	}
}
