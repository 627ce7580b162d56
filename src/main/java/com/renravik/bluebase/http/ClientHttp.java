/*
 * Wraps one shared xUtils HttpUtils client behind a lazily built singleton. GET and POST requests
 * report back by sending a Message to the caller's Handler, with what set to the caller's index
 * and obj holding the body or a Contest FAIL or ERROR marker. POST adds the logged-in user's id
 * and token, and a toLogin body sends the user to login. Every URL passes through server(), which
 * can retarget requests by a system property. downFile fetches an APK into the app's external
 * files directory and reports back with what 2 or 3.
 */
package com.renravik.bluebase.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.utils.Contest;

import java.io.File;
import java.text.NumberFormat;

/**
 * 类描述：定义一个请求对象，基于第三方 XUtils 实现http请求
 */
public class ClientHttp {

	/**
	 * The constructor is private, so the only way to an instance is getInstance, which also builds
	 * the shared client the request methods use.
	 */
	private ClientHttp() {
		super();
	}

	/**
	 * Static and assigned only in getInstance; every request method relies on it already being
	 * built.
	 */
	private static HttpUtils http;

	private static ClientHttp clientHttp;

	/**
	 * 获取单例，首次调用时初始化 HttpUtils
	 * 
	 * @return
	 */
	public static ClientHttp getInstance() {
		// The first call builds both the instance and the client; later calls return that same
		// instance unchanged.
		if (clientHttp == null) {
			clientHttp = new ClientHttp();
			http = new HttpUtils();
			// 并发线程 最大10个线程
			http.configRequestThreadPoolSize(10);
			// 超时时间 100秒
			int SO_TIMEOUT = 100 * 1000;// 100秒
			http.configSoTimeout(SO_TIMEOUT);
		}
		return clientHttp;
	}

	/**
	 * 设置了系统属性 bluebase.server 时，把地址开头的 IP + PORT 换成它
	 * 
	 * @param url
	 * @return
	 */
	private static String server(String url) {
		String server = System.getProperty("bluebase.server");
		String base = BlueApplication.IP + BlueApplication.PORT;
		// For example, with the property set to S and url equal to IP + PORT + "/a", the result is
		// S + "/a". A url not starting with IP + PORT, or an unset property, comes back unchanged.
		return server != null && url.startsWith(base) ? server + url.substring(base.length()) : url;
	}

	/**
	 * Get请求，结果通过handler返回
	 * 
	 * @param url
	 * @param handler
	 * @param index
	 */
	public void getMonth(String url, final Handler handler, final int index) {

		// One Message per request, filled by the callback that fires and then sent. Its what
		// always carries the caller's index, so one handler can tell several requests apart.
		final Message message = new Message();
		try {
			http.send(HttpRequest.HttpMethod.GET, server(url), new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					// An empty or null body is reported as Contest.FAIL, kept apart from
					// Contest.ERROR for a failed request.
					if (!TextUtils.isEmpty(responseInfo.result)) {

						message.obj = responseInfo.result;
					} else {
						message.obj = Contest.FAIL;
					}
					message.what = index;
					handler.sendMessage(message);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					message.what = index;
					message.obj = Contest.ERROR;
					handler.sendMessage(message);
				}
			});
		} catch (Exception e) {
			// An exception thrown while queuing the request is only printed, and the handler then
			// receives nothing.
			e.printStackTrace();
		}
	}

	/**
	 * Post请求，结果通过handler返回
	 * 
	 * @param url
	 * @param params
	 * @param handler
	 * @param index
	 */
	public void postMonth(String url, RequestParams params, final Handler handler, final int index) {
		// Logged-in requests get tokenId and token appended, so params must not be null then; with
		// no user the body is sent as given.
		if (BlueApplication.user != null) {
			params.addBodyParameter("tokenId", String.valueOf(BlueApplication.user.getUserId()));
			params.addBodyParameter("token", BlueApplication.user.getToken());
		}

		final Message message = new Message();
		try {
			http.send(HttpRequest.HttpMethod.POST, server(url), params, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// With a null handler the request still runs but its result is dropped.
					if (handler != null) {
						if (!TextUtils.isEmpty(responseInfo.result)) {
							// A toLogin body starts the login flow and is still delivered to the
							// handler as obj.
							if (responseInfo.result.equals("toLogin")) {
								// token过期，重新登录
								BlueApplication.getIntense().toLogin();
							}
							message.obj = responseInfo.result;
						} else {
							message.obj = Contest.FAIL;
						}
						message.what = index;
						handler.sendMessage(message);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (handler != null) {
						message.what = index;
						message.obj = Contest.ERROR;
						handler.sendMessage(message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载新版本
	 * 
	 * @param handler
	 */
	public void downFile(final Handler handler) {

		final String apkPath = BlueApplication.getIntense().getExternalFilesDir(null).getAbsolutePath() + "/BlueProject.apk";// 保存文件地址：应用自己的目录，其他应用写不进
		http.download(server("http://203.0.113.10:8080/BlueBaseServer/version/BlueProject.apk"), apkPath, true, false, new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				Message msg = new Message();
				// Failure sends what 3 with no obj; success sends what 2 with the saved path in
				// obj.
				msg.what = 3;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {

				Message msg = new Message();
				msg.what = 2;
				msg.obj = apkPath;
				handler.sendMessage(msg);

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

				// Progress is only logged. For current 512 and total 1024 the ratio 0.5 prints as
				// 50% with no fraction digits; a total of 0 gives a float NaN or Infinity rather
				// than an exception.
				NumberFormat numberFormat = NumberFormat.getPercentInstance();
				numberFormat.setMinimumFractionDigits(0);
				Log.v("tag", numberFormat.format((float) current / (float) total) + "");
				super.onLoading(total, current, isUploading);

			}
		});
	}

}
