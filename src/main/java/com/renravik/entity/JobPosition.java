/*
 * Serializable work entry. JobPositionAdapter shows its company, time, position and description,
 * and the whole object goes to the editing screen as an intent extra.
 */
package com.renravik.entity;

import java.io.Serializable;

/** 工作经历 */
public class JobPosition implements Serializable {
	/**
	 * Not displayed in the row, but it travels with the object when the entry is passed for
	 * editing.
	 */
	private int positionId;
	private String company;
	private String position;
	private String time;
	private String des;

	public int getPositionId() { return positionId; }
	public void setPositionId(int positionId) { this.positionId = positionId; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getDes() { return des; }
	public void setDes(String des) { this.des = des; }
}
