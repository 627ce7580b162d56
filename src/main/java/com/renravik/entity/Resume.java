/*
 * Serializable resume owned by a JobUser and classed under a Jobsort, with wish fields as strings
 * and three lists: work entries, education entries and favourite records. ResumeRowAdapter reads
 * getResumeId and getJobUser().getJobUserId() from the resume page's resume when opening an
 * editor. Shared.getResume rebuilds a resume from JSON in preferences.
 */
package com.renravik.entity;

import java.io.Serializable;
import java.util.List;

/** 简历 */
public class Resume implements Serializable {
	private int resumeId;
	/**
	 * Must be non-null on the resume page's resume, or opening a row editor throws.
	 */
	private JobUser jobUser;
	private Jobsort jobsort;
	private String jobName;
	private String skill;
	private String jobTime;
	private String schooling;
	private String money;
	private String des;
	private String jobtype;
	private String city;
	/**
	 * Work entries shown through JobPositionAdapter, where a null list counts as no rows.
	 */
	private List<JobPosition> positionList;
	/**
	 * Education entries for EducationAdapter, with the same null handling.
	 */
	private List<Education> educationList;
	/**
	 * Favourite records for this resume; null until set.
	 */
	private List<CollResume> collResumeList;

	public int getResumeId() { return resumeId; }
	public void setResumeId(int resumeId) { this.resumeId = resumeId; }
	public JobUser getJobUser() { return jobUser; }
	public void setJobUser(JobUser jobUser) { this.jobUser = jobUser; }
	public Jobsort getJobsort() { return jobsort; }
	public void setJobsort(Jobsort jobsort) { this.jobsort = jobsort; }
	public String getJobName() { return jobName; }
	public void setJobName(String jobName) { this.jobName = jobName; }
	public String getSkill() { return skill; }
	public void setSkill(String skill) { this.skill = skill; }
	public String getJobTime() { return jobTime; }
	public void setJobTime(String jobTime) { this.jobTime = jobTime; }
	public String getSchooling() { return schooling; }
	public void setSchooling(String schooling) { this.schooling = schooling; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getDes() { return des; }
	public void setDes(String des) { this.des = des; }
	public String getJobtype() { return jobtype; }
	public void setJobtype(String jobtype) { this.jobtype = jobtype; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public List<JobPosition> getPositionList() { return positionList; }
	public void setPositionList(List<JobPosition> positionList) { this.positionList = positionList; }
	public List<Education> getEducationList() { return educationList; }
	public void setEducationList(List<Education> educationList) { this.educationList = educationList; }
	public List<CollResume> getCollResumeList() { return collResumeList; }
	public void setCollResumeList(List<CollResume> collResumeList) { this.collResumeList = collResumeList; }
}
