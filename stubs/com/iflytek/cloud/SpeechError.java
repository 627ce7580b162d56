// Stand-in for the iFlytek SpeechError: a failed dictation.
package com.iflytek.cloud;

/** 听写错误 */
public class SpeechError extends Exception {

	public SpeechError(String description) {
		super(description);
	}
}
