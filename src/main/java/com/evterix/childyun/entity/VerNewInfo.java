/*
 * Carries the text of an available version update (its name, change notes and download URL),
 * exposed through getters only.
 */
package com.evterix.childyun.entity;

/**
 * 新版本信息
 */
public class VerNewInfo {

	private String versionName;
	private String updateInfo;
	private String downloadURL;

	public String getVersionName() {
		return versionName;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

}
