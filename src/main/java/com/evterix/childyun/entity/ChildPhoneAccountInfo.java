/*
 * Holder of one child device's user name and password, which this class only exposes through
 * getters.
 */
package com.evterix.childyun.entity;

/**
 * 儿童手机/手表账号：result[0] 手机，result[1] 手表
 */
public class ChildPhoneAccountInfo {

	private String userName;
	private String password;

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

}
