// Stand-in for xUtils 2 HttpException: a failed request (non-2xx status or I/O error).
package com.lidroid.xutils.exception;

/** 请求失败 */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		// The message starts with the code here, unlike xUtils, which keeps only msg.
		super(exceptionCode + " " + msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.toString(), cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
