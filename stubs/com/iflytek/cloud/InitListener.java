// Stand-in for the iFlytek InitListener: told when a recognizer is ready.
package com.iflytek.cloud;

/** 初始化回调 */
public interface InitListener {
	void onInit(int code);
}
