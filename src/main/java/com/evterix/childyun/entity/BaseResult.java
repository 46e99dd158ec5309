/*
 * Status returned by the server: a numeric code and its description, held in public fields that
 * also have getters and setters.
 */
package com.evterix.childyun.entity;

import java.io.Serializable;

/**
 * 返回状态：code 状态码，desc 描述
 */
public class BaseResult implements Serializable {

	public int code;

	public String desc;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
