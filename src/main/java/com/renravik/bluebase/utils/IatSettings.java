/*
 * Configures an iFlytek speech recognizer from shared preferences, and supplies an init listener
 * that only logs failures.
 */
package com.renravik.bluebase.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

/** 讯飞语音听写设置 */
public class IatSettings {
	public static InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				Log.d("IatSettings", "语音初始化失败，错误码：" + code);
			}
		}
	};

	/** 按设置写入听写参数：语言、方言、标点 */
	public static void setParam(SharedPreferences sp, SpeechRecognizer iat) {
		String lag = sp.getString("iat_language_preference", "mandarin");
		// Only "en_us" selects English. Any other value, including the "mandarin" default, means
		// Chinese with that value passed as the accent.
		if (lag.equals("en_us")) {
			iat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			iat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			iat.setParameter(SpeechConstant.ACCENT, lag);
		}
		// The punctuation setting defaults to "1" when unset.
		iat.setParameter(SpeechConstant.ASR_PTT, sp.getString("iat_punc_preference", "1"));
	}
}
