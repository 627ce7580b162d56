// Stand-in for xUtils 2 HttpUtils: GET / form POST and file download with HttpURLConnection on a thread pool,
// exactly one of onSuccess / onFailure delivered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 网络请求工具 */
public class HttpUtils {

	private ExecutorService pool = newPool(3);
	private int soTimeout = 15000;

	private static ExecutorService newPool(int size) {
		return Executors.newFixedThreadPool(size, r -> {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		});
	}

	public HttpUtils configRequestThreadPoolSize(int size) {
		pool.shutdown();
		pool = newPool(size);
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, whereas xUtils returns an HttpHandler through which the request can be
	 * cancelled.
	 */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		callBack.onStart();
		pool.execute(() -> {
			try {
				String body = params == null ? "" : params.encode();
				boolean post = method == HttpRequest.HttpMethod.POST;
				HttpURLConnection conn = open(post || body.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + body);
				if (post) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
				}
				check(conn);
				String text;
				try (InputStream in = conn.getInputStream()) {
					text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
				}
				succeed(callBack, (T) text);
			} catch (Exception e) {
				fail(callBack, e);
			}
		});
	}

	/**
	 * autoRename is ignored, so the file always keeps the target name, whereas xUtils can rename
	 * it after the file name in the response.
	 */
	public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		callBack.onStart();
		pool.execute(() -> {
			try {
				File file = new File(target);
				long have = autoResume && file.exists() ? file.length() : 0;
				HttpURLConnection conn = open(url);
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				check(conn);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					have = 0;
				}
				long total = have + conn.getContentLengthLong();
				long done = have;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
					byte[] buf = new byte[65536];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						long current = done;
						// Progress is posted once for every buffer read, without the rate limit
						// that xUtils applies to onLoading.
						main(() -> callBack.onLoading(total, current, false));
					}
				}
				succeed(callBack, file);
			} catch (Exception e) {
				fail(callBack, e);
			}
		});
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setReadTimeout(soTimeout);
		return conn;
	}

	private static void check(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		if (code / 100 != 2) {
			throw new HttpException(code, conn.getResponseMessage());
		}
	}

	private static <T> void succeed(RequestCallBack<T> callBack, T result) {
		main(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
	}

	private static void fail(RequestCallBack<?> callBack, Exception e) {
		HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
		main(() -> callBack.onFailure(error, error.getMessage()));
	}

	private static void main(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
