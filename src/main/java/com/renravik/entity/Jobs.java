/*
 * Serializable job posting with display fields held as strings, links to its RecruitUser and
 * Jobsort, a list of favourite records and two integer counters. The coordinates are strings,
 * matching the string inputs of MapDistance.getDistance. createDate is plain text, which
 * ConvertDateUtils.changeDate can reformat whether it holds digits or a date pattern.
 */
package com.renravik.entity;

import java.io.Serializable;
import java.util.List;

/** 招聘职位 */
public class Jobs implements Serializable {
	private int jobsId;
	private String jobName;
	/**
	 * The job type and salary are stored as free text, not codes or numbers.
	 */
	private String jobtype;
	private String money;
	private String jobCity;
	private String jobTime;
	private String schooling;
	/**
	 * Skills are held as one string rather than a list.
	 */
	private String skill;
	private String address;
	private String welfare;
	private String description;
	/**
	 * Longitude and latitude stay as text. MapDistance.getDistance gives an empty result when
	 * either is null or empty, and throws when one is not numeric.
	 */
	private String longitude;
	private String latitude;
	/**
	 * The creation date is text; changeDate treats an all-digit value as milliseconds and returns
	 * text it cannot parse unchanged.
	 */
	private String createDate;
	/**
	 * The posting's employer profile; null until set.
	 */
	private RecruitUser recruitUser;
	private Jobsort jobsort;
	/**
	 * Favourite records for this posting; null until set, so callers reading its size must check
	 * first.
	 */
	private List<CollJob> collJobList;
	/**
	 * An integer flag and a counter; both are 0 when never set.
	 */
	private int overdue;
	private int lookNum;

	public int getJobsId() { return jobsId; }
	public void setJobsId(int jobsId) { this.jobsId = jobsId; }
	public String getJobName() { return jobName; }
	public void setJobName(String jobName) { this.jobName = jobName; }
	public String getJobtype() { return jobtype; }
	public void setJobtype(String jobtype) { this.jobtype = jobtype; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getJobCity() { return jobCity; }
	public void setJobCity(String jobCity) { this.jobCity = jobCity; }
	public String getJobTime() { return jobTime; }
	public void setJobTime(String jobTime) { this.jobTime = jobTime; }
	public String getSchooling() { return schooling; }
	public void setSchooling(String schooling) { this.schooling = schooling; }
	public String getSkill() { return skill; }
	public void setSkill(String skill) { this.skill = skill; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getWelfare() { return welfare; }
	public void setWelfare(String welfare) { this.welfare = welfare; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
	public String getLatitude() { return latitude; }
	public void setLatitude(String latitude) { this.latitude = latitude; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public RecruitUser getRecruitUser() { return recruitUser; }
	public void setRecruitUser(RecruitUser recruitUser) { this.recruitUser = recruitUser; }
	public Jobsort getJobsort() { return jobsort; }
	public void setJobsort(Jobsort jobsort) { this.jobsort = jobsort; }
	public List<CollJob> getCollJobList() { return collJobList; }
	public void setCollJobList(List<CollJob> collJobList) { this.collJobList = collJobList; }
	public int getOverdue() { return overdue; }
	public void setOverdue(int overdue) { this.overdue = overdue; }
	public int getLookNum() { return lookNum; }
	public void setLookNum(int lookNum) { this.lookNum = lookNum; }
}
