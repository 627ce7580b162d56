/*
 * List entry for one résumé, with an int resumeId and eleven strings. It is filled either through
 * setters after the no-argument constructor or through the full constructor, which assigns each
 * argument to the field of the same name.
 */
package com.renravik.model;

/** 简历列表项 */
public class ResumeModel {
	/**
	 * resumeId is an int, but jobUserId below is a String, so comparing the two ids needs a
	 * conversion.
	 */
	private int resumeId;
	private String lookjobName;
	private String money;
	private String lookjobCity;
	private String lookjobTime;
	private String schooling;
	private String userName;
	private String userSex;
	private String userPic;
	private String email;
	private String createDate;
	/**
	 * Kept as a String here, unlike the int field of the same name in RecruitNewsModel.
	 */
	private String jobUserId;

	/**
	 * Leaves resumeId at 0 and every string null until the setters run.
	 */
	public ResumeModel() {
	}

	/**
	 * Ten of the twelve parameters are Strings in a fixed order, so a swapped pair still compiles;
	 * callers must follow this order exactly.
	 */
	public ResumeModel(int resumeId, String lookjobName, String money, String lookjobCity, String lookjobTime, String schooling, String userName, String userSex, String userPic, String email, String createDate, String jobUserId) {
		this.resumeId = resumeId;
		this.lookjobName = lookjobName;
		this.money = money;
		this.lookjobCity = lookjobCity;
		this.lookjobTime = lookjobTime;
		this.schooling = schooling;
		this.userName = userName;
		this.userSex = userSex;
		this.userPic = userPic;
		this.email = email;
		this.createDate = createDate;
		this.jobUserId = jobUserId;
	}

	public int getResumeId() { return resumeId; }
	public void setResumeId(int resumeId) { this.resumeId = resumeId; }
	public String getLookjobName() { return lookjobName; }
	public void setLookjobName(String lookjobName) { this.lookjobName = lookjobName; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getLookjobCity() { return lookjobCity; }
	public void setLookjobCity(String lookjobCity) { this.lookjobCity = lookjobCity; }
	public String getLookjobTime() { return lookjobTime; }
	public void setLookjobTime(String lookjobTime) { this.lookjobTime = lookjobTime; }
	public String getSchooling() { return schooling; }
	public void setSchooling(String schooling) { this.schooling = schooling; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserSex() { return userSex; }
	public void setUserSex(String userSex) { this.userSex = userSex; }
	public String getUserPic() { return userPic; }
	public void setUserPic(String userPic) { this.userPic = userPic; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getJobUserId() { return jobUserId; }
	public void setJobUserId(String jobUserId) { this.jobUserId = jobUserId; }
}
