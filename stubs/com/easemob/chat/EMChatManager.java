// Stand-in for the Easemob EMChatManager: sign-in to the chat service, answered on the calling thread.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

/** 环信聊天管理 */
public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Succeeds for any non-empty user and password. */
	public void login(String user, String password, EMCallBack callBack) {
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
			callBack.onError(1, "用户名或密码为空");
			return;
		}
		callBack.onSuccess();
	}
}
