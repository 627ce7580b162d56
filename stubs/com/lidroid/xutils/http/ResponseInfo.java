// Stand-in for xUtils 2 ResponseInfo: the result of one request (body text or downloaded file).
package com.lidroid.xutils.http;

/** 请求结果 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
