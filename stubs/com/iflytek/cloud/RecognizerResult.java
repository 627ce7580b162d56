// Stand-in for the iFlytek RecognizerResult: one dictation result in the recognizer's JSON form.
package com.iflytek.cloud;

/** 听写结果 */
public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
