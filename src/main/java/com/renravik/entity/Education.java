/*
 * Serializable education entry. EducationAdapter shows its school, time, profession and
 * description, and the whole object is passed as an intent extra to the editing screen.
 */
package com.renravik.entity;

import java.io.Serializable;

/** 教育经历 */
public class Education implements Serializable {
	/**
	 * Not shown in the row, but it travels with the object when the entry is passed for editing.
	 */
	private int educationId;
	private String school;
	private String profession;
	private String time;
	private String des;

	public int getEducationId() { return educationId; }
	public void setEducationId(int educationId) { this.educationId = educationId; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public String getProfession() { return profession; }
	public void setProfession(String profession) { this.profession = profession; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getDes() { return des; }
	public void setDes(String des) { this.des = des; }
}
