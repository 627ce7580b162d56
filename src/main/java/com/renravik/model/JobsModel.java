/*
 * List entry for one job post, holding two ints and eleven strings. It can be filled field by
 * field after the no-argument constructor, or all at once through the full constructor, which
 * copies each argument into the field of the same name.
 */
package com.renravik.model;

/** 职位列表项 */
public class JobsModel {
	private int jobsId;
	private String jobName;
	private String money;
	private String jobCity;
	private String jobTime;
	private String schooling;
	private String userName;
	private String company;
	private String userPic;
	private String address;
	/**
	 * Coordinates are stored as strings, so a caller needs to parse them before any arithmetic,
	 * and a malformed value is only found then.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Plain int count that defaults to 0; nothing here increments it.
	 */
	private int lookNum;

	/**
	 * Leaves both ints at 0 and every string null, so the setters are what fill an entry built
	 * this way.
	 */
	public JobsModel() {
	}

	/**
	 * Eleven of the thirteen parameters are Strings, so two of them swapped at a call site still
	 * compile and only show up as wrong fields at runtime; argument order must follow this list
	 * exactly.
	 */
	public JobsModel(int jobsId, String jobName, String money, String jobCity, String jobTime, String schooling, String userName, String company, String userPic, String address, String longitude, String latitude, int lookNum) {
		this.jobsId = jobsId;
		this.jobName = jobName;
		this.money = money;
		this.jobCity = jobCity;
		this.jobTime = jobTime;
		this.schooling = schooling;
		this.userName = userName;
		this.company = company;
		this.userPic = userPic;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.lookNum = lookNum;
	}

	public int getJobsId() { return jobsId; }
	public void setJobsId(int jobsId) { this.jobsId = jobsId; }
	public String getJobName() { return jobName; }
	public void setJobName(String jobName) { this.jobName = jobName; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getJobCity() { return jobCity; }
	public void setJobCity(String jobCity) { this.jobCity = jobCity; }
	public String getJobTime() { return jobTime; }
	public void setJobTime(String jobTime) { this.jobTime = jobTime; }
	public String getSchooling() { return schooling; }
	public void setSchooling(String schooling) { this.schooling = schooling; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getUserPic() { return userPic; }
	public void setUserPic(String userPic) { this.userPic = userPic; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
	public String getLatitude() { return latitude; }
	public void setLatitude(String latitude) { this.latitude = latitude; }
	public int getLookNum() { return lookNum; }
	public void setLookNum(int lookNum) { this.lookNum = lookNum; }
}
