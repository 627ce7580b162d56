// Stand-in for xUtils 2 HttpRequest: only its HttpMethod enum.
package com.lidroid.xutils.http.client;

/** 请求方式 */
public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
