// Stand-in for the iFlytek SpeechUtility: there is no speech service to register with, so it does nothing.
package com.iflytek.cloud;

import android.content.Context;

/** 语音服务初始化 */
public class SpeechUtility {

	public static void createUtility(Context context, String params) {
	}
}
