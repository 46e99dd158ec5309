/*
 * Read-only school introduction: a title, body text and picture path, each a String with a getter.
 */
package com.evterix.childyun.entity.model;

/**
 * 学校介绍
 */
public class SchoolIntroduce {

	private String title;
	private String content;
	private String picPath;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPicPath() {
		return picPath;
	}

}
