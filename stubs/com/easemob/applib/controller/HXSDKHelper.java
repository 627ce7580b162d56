// Stand-in for the Easemob HXSDKHelper: the chat SDK set-up holding the notifier.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.applib.model.HXNotifier;

/** 环信初始化 */
public abstract class HXSDKHelper {

	private static HXSDKHelper instance;
	private HXNotifier notifier;

	protected HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public boolean onInit(Context context) {
		// This only creates the notifier; the real Easemob helper also initializes the chat SDK.
		notifier = new HXNotifier();
		return true;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}
}
