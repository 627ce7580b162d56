/*
 * Serializable industry category with an id, a name shown by BusinessChildAdapter, and a skill
 * string.
 */
package com.renravik.entity;

import java.io.Serializable;

/** 行业分类 */
public class Jobsort implements Serializable {
	/**
	 * The bean accessors getJobsort_id and setJobsort_id expose this as property jobsort_id.
	 */
	private int jobsort_id;
	private String name;
	private String skill;

	public int getJobsort_id() { return jobsort_id; }
	public void setJobsort_id(int jobsort_id) { this.jobsort_id = jobsort_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSkill() { return skill; }
	public void setSkill(String skill) { this.skill = skill; }
}
