/*
 * Account record with an int id and five string fields, exposed through plain getters and setters.
 * Because it implements Serializable, the whole record can be written out and read back by
 * standard Java serialization, and every field takes part.
 */
package com.renravik.entity;

import java.io.Serializable;

/** 用户账号 */
public class User implements Serializable {
	/**
	 * Defaults to 0 until set; the account tests compare this id before and after a restart to
	 * confirm the same account came back.
	 */
	private int userId;
	private String userName;
	private String token;
	private String chatPwd;
	private String userType;
	private String phoneNumber;

	public int getUserId() { return userId; }
	public void setUserId(int userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getChatPwd() { return chatPwd; }
	public void setChatPwd(String chatPwd) { this.chatPwd = chatPwd; }
	public String getUserType() { return userType; }
	public void setUserType(String userType) { this.userType = userType; }
	public String getPhoneNumber() { return phoneNumber; }
	public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
