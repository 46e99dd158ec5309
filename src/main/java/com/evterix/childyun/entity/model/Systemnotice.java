package com.evterix.childyun.entity.model;

/**
 * 系统通知
 */
public class Systemnotice {

	private String title;
	private String content;
	private String releaseTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

}
