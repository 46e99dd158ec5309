/*
 * Plain holder for one server reply: a status code and its text, plus the payload as JSON, raw
 * text or any other object.
 */
package com.evterix.childyun.util;

import org.json.JSONObject;

/**
 * 接口返回结果
 */
public class DownloadResult {
	/** 状态码（status.code） */
	public int status;
	/** 状态描述（status.desc） */
	public String message;
	public JSONObject resultJson;
	public String resultString;
	public Object objData;
}
