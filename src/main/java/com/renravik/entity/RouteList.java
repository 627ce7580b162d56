/*
 * Plain holder for one trip segment, with five string fields set and read through accessors.
 * Nothing is parsed or checked, so any value, null included, is stored and returned exactly as
 * given.
 */
package com.renravik.entity;

/** 一段公交/地铁行程 */
public class RouteList {
	private String go;
	private String time;
	private String num;
	private String startCar;
	private String endCar;

	public String getGo() { return go; }
	public void setGo(String go) { this.go = go; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getStartCar() { return startCar; }
	public void setStartCar(String startCar) { this.startCar = startCar; }
	public String getEndCar() { return endCar; }
	public void setEndCar(String endCar) { this.endCar = endCar; }
}
