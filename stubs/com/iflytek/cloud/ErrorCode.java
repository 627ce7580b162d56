// Stand-in for the iFlytek ErrorCode: the success code.
package com.iflytek.cloud;

/** 错误码 */
public class ErrorCode {
	public static final int SUCCESS = 0;
}
