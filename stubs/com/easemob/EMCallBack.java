// Stand-in for the Easemob EMCallBack: outcome of a chat-service call.
package com.easemob;

/** 环信回调 */
public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
