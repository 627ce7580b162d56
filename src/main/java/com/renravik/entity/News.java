/*
 * System message holding title, content and creation date as text. Unlike the other entities here
 * it is not Serializable, so it cannot travel as a Serializable extra.
 */
package com.renravik.entity;

/** 系统消息 */
public class News {
	private String title;
	private String content;
	private String createDate;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
}
