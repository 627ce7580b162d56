/*
 * List entry for a recruiter's message about a job seeker, holding an int jobUserId and seven
 * strings filled through setters.
 */
package com.renravik.model;

/** 招聘者消息列表项 */
public class RecruitNewsModel {
	/**
	 * Declared int here, while ResumeModel keeps a field of the same name as a String, so moving a
	 * value between the two classes needs a conversion.
	 */
	private int jobUserId;
	private String userName;
	private String userSex;
	/**
	 * The accessors follow this field's spelling, so renaming it also renames getBirdthDay and
	 * setBirdthDay for every caller.
	 */
	private String birdthDay;
	private String content;
	private String userPic;
	private String type;
	private String createDate;

	public int getJobUserId() { return jobUserId; }
	public void setJobUserId(int jobUserId) { this.jobUserId = jobUserId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserSex() { return userSex; }
	public void setUserSex(String userSex) { this.userSex = userSex; }
	public String getBirdthDay() { return birdthDay; }
	public void setBirdthDay(String birdthDay) { this.birdthDay = birdthDay; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getUserPic() { return userPic; }
	public void setUserPic(String userPic) { this.userPic = userPic; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
}
