/*
 * Serializable job-seeker profile linked to a User, with personal details held as strings. Resume
 * embeds it, and the resume row editor sends its jobUserId as a string extra.
 */
package com.renravik.entity;

import java.io.Serializable;

/** 求职者资料 */
public class JobUser implements Serializable {
	private int jobUserId;
	/**
	 * May be null until set; this class does not create it.
	 */
	private User user;
	private String userSex;
	/**
	 * The birthday is kept as text, and this class enforces no date format.
	 */
	private String birthDay;
	private String address;
	private String userPic;
	private String email;

	public int getJobUserId() { return jobUserId; }
	public void setJobUserId(int jobUserId) { this.jobUserId = jobUserId; }
	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }
	public String getUserSex() { return userSex; }
	public void setUserSex(String userSex) { this.userSex = userSex; }
	public String getBirthDay() { return birthDay; }
	public void setBirthDay(String birthDay) { this.birthDay = birthDay; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getUserPic() { return userPic; }
	public void setUserPic(String userPic) { this.userPic = userPic; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
}
