/*
 * Serializable employer profile tied to a User, holding company name, size, email and picture plus
 * an integer proof flag. Jobs references it as the posting's owner.
 */
package com.renravik.entity;

import java.io.Serializable;

/** 招聘者（企业）资料 */
public class RecruitUser implements Serializable {
	private int recruitId;
	private User user;
	private String company;
	/**
	 * The company size is free text, not a number.
	 */
	private String size;
	private String email;
	private String userPic;
	/**
	 * An int rather than a boolean, so it can carry more than two states; it is 0 when unset.
	 */
	private int isProve;

	public int getRecruitId() { return recruitId; }
	public void setRecruitId(int recruitId) { this.recruitId = recruitId; }
	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getUserPic() { return userPic; }
	public void setUserPic(String userPic) { this.userPic = userPic; }
	public int getIsProve() { return isProve; }
	public void setIsProve(int isProve) { this.isProve = isProve; }
}
