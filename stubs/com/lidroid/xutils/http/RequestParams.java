// Stand-in for xUtils 2 RequestParams: form body parameters, encoded as application/x-www-form-urlencoded (UTF-8).
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** 请求参数 */
public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/** A null value is sent as an empty one. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	public String encode() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(p[1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
