/*
 * Serializable job-favourite record that carries a single user id.
 */
package com.renravik.entity;

import java.io.Serializable;

/** 职位收藏记录 */
public class CollJob implements Serializable {
	private int userId;

	public int getUserId() { return userId; }
	public void setUserId(int userId) { this.userId = userId; }
}
