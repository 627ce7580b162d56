// Stand-in for the JPush JPushInterface: there is no push service; setAlias answers its callback with code 0.
package cn.jpush.android.api;

import android.content.Context;

/** 极光推送 */
public class JPushInterface {

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			// Always answers 0 at once; JPush answers later, from its server.
			callback.gotResult(0, alias, null);
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
