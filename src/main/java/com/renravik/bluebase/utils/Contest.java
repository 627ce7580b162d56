/*
 * Holds global constants: status strings, a network-failure message, a phone-number pattern, and
 * static option lists that start empty and are shared app-wide.
 */
package com.renravik.bluebase.utils;

import java.util.ArrayList;
import java.util.List;

/** 全局常量与选择列表 */
public class Contest {
	public static final String FAIL = "fail";
	public static final String ERROR = "网络连接失败，请稍后再试";
	public static final String UP = "up";
	public static final String ON = "on";
	/** 手机号码格式 */
	public static final String PHONE = "^1[3-9]\\d{9}$";
	public static List<String> MONEY = new ArrayList<String>();
	public static List<String> JOBTIME = new ArrayList<String>();
	public static List<String> schoolings = new ArrayList<String>();
	public static List<String> JOBTYPE = new ArrayList<String>();
	public static List<String> sex = new ArrayList<String>();
}
