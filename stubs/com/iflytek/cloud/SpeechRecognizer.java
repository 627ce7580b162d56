// Stand-in for the iFlytek SpeechRecognizer: holds the dictation parameters; the dictation itself happens
// in RecognizerDialog.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** 语音听写 */
public class SpeechRecognizer {

	private final Map<String, String> params = new HashMap<String, String>();

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(ErrorCode.SUCCESS);
		}
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public String getParameter(String key) {
		return params.get(key);
	}

	public void cancel() {
	}

	public boolean destroy() {
		params.clear();
		return true;
	}
}
