/*
 * List entry for a job seeker's message, holding an int recruitId and six strings filled through
 * setters.
 */
package com.renravik.model;

/** 求职者消息列表项 */
public class JobNewsModel {
	/**
	 * Stays 0 until set, since there is no constructor taking values.
	 */
	private int recruitId;
	private String userName;
	private String company;
	private String content;
	private String userPic;
	private String type;
	/**
	 * Kept as text; nothing here parses or orders it as a date.
	 */
	private String createDate;

	public int getRecruitId() { return recruitId; }
	public void setRecruitId(int recruitId) { this.recruitId = recruitId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getUserPic() { return userPic; }
	public void setUserPic(String userPic) { this.userPic = userPic; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
}
