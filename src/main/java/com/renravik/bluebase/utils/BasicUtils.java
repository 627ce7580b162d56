/*
 * Singleton for three outgoing actions: uploading a share image, logging a view record as form
 * fields, and launching the chat activity by class name. Both network calls go through
 * ClientHttp.postMonth with a handler and a reply code. The view log passes no handler and code 0,
 * so its reply is not reported.
 */
package com.renravik.bluebase.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.renravik.bluebase.http.ClientHttp;

/** 分享上传、浏览记录与聊天 */
public class BasicUtils {
	private static final BasicUtils basicUtils = new BasicUtils();

	public static BasicUtils getInstent() {
		return basicUtils;
	}

	/** 上传分享图片，回复：简历为5，职位为2 */
	public void shareImage(String base64Img, String id, String type, Handler handler) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("img", base64Img);
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", type);
		// Only type "resume" gives code 5; any other type gives 2. A null type throws here.
		ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/shareController/save.do", params, handler, type.equals("resume") ? 5 : 2);
	}

	/** 记录浏览消息 */
	public void look(String type, String[] keys, Object... values) {
		RequestParams params = new RequestParams();
		// Keys and values pair by index, so values must be at least as long as keys or this loop
		// throws. Each value is sent through String.valueOf, so null becomes "null".
		for (int i = 0; i < keys.length; i++) {
			params.addBodyParameter(keys[i], String.valueOf(values[i]));
		}
		ClientHttp.getInstance().postMonth(type.equals("resume") ? "http://203.0.113.10:8080/BlueBaseServer/resumeNewsController/save.do"
				: "http://203.0.113.10:8080/BlueBaseServer/recruitNewsController/save.do", params, null, 0);
	}

	/** 打开聊天界面 */
	public void chat(Context context, String toPhone, String myName, String toName, String myPhone, String myPic, String toPic, String jobName,
			String jobUserId, String company, String recruitId) {
		// The class name is resolved in this app's package. FLAG_ACTIVITY_NEW_TASK lets the call
		// work from a context that is not an activity.
		Intent intent = new Intent().setClassName(context, "com.easemob.chatuidemo.activity.ChatActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userId", toPhone);
		intent.putExtra("userName", toName);
		intent.putExtra("myName", myName);
		intent.putExtra("myPhone", myPhone);
		intent.putExtra("myPic", myPic);
		intent.putExtra("toPic", toPic);
		intent.putExtra("jobName", jobName);
		intent.putExtra("jobUserId", jobUserId);
		intent.putExtra("company", company);
		intent.putExtra("recruitId", recruitId);
		context.startActivity(intent);
	}
}
