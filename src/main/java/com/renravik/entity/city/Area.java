/*
 * Region record linking a code, a name and a parent code. DBhelper gives provinces the pcode "0"
 * and each city its province's code, and getCity selects cities by that link.
 */
package com.renravik.entity.city;

/** 省市区 */
public class Area {
	private String code;
	private String name;
	private String pcode;

	public Area() {
	}

	/**
	 * Stores the three values as given, with no check that pcode names an existing region.
	 */
	public Area(String code, String name, String pcode) {
		this.code = code;
		this.name = name;
		this.pcode = pcode;
	}

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPcode() { return pcode; }
	public void setPcode(String pcode) { this.pcode = pcode; }
}
