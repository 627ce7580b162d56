/*
 * Serializable holder for one travel route: fare, distance, duration, walking part, line and
 * details, with plain getters and setters.
 */
package com.renravik.entity;

import java.io.Serializable;

/** 一条出行路线 */
public class Bus implements Serializable {
	/**
	 * Money and distance are floats while time is an int; this class fixes no units.
	 */
	private float money;
	private float distance;
	private int time;
	private String walk;
	private String line;
	private String details;

	public float getMoney() { return money; }
	public void setMoney(float money) { this.money = money; }
	public float getDistance() { return distance; }
	public void setDistance(float distance) { this.distance = distance; }
	public int getTime() { return time; }
	public void setTime(int time) { this.time = time; }
	public String getWalk() { return walk; }
	public void setWalk(String walk) { this.walk = walk; }
	public String getLine() { return line; }
	public void setLine(String line) { this.line = line; }
	public String getDetails() { return details; }
	public void setDetails(String details) { this.details = details; }
}
