// Stand-in for the iFlytek SpeechConstant: dictation parameter names for SpeechRecognizer.setParameter.
package com.iflytek.cloud;

/** 听写参数名 */
public class SpeechConstant {
	public static final String DOMAIN = "domain";
	public static final String LANGUAGE = "language";
	public static final String ACCENT = "accent";
	public static final String VAD_BOS = "vad_bos";
	public static final String VAD_EOS = "vad_eos";
	public static final String ASR_PTT = "asr_ptt";
	public static final String RESULT_TYPE = "result_type";
}
