/*
 * Serializable record of one school news item or notice. The ID, title, content and creation time
 * can be set, while picPath has only a getter.
 */
package com.evterix.childyun.entity.model;

import java.io.Serializable;

/**
 * 学校动态/通知
 */
public class SchoolDynamic implements Serializable {

	private String dynamicID;
	private String title;
	private String content;
	/**
	 * createTime is a String with no enforced format, so any ordering by time is left to callers.
	 */
	private String createTime;
	private String picPath;

	public String getDynamicID() {
		return dynamicID;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPicPath() {
		return picPath;
	}

}
