/*
 * Serializable record of one child location report. The address, coordinates and update time are
 * all kept as Strings, so this class checks no numeric range or format.
 */
package com.evterix.childyun.entity.model;

import java.io.Serializable;

/**
 * 孩子位置
 */
public class ChildLocationInfo implements Serializable {

	private String address;
	/**
	 * Latitude and longitude are text, and any value is accepted, including null and empty.
	 * Callers have to parse them before doing any arithmetic.
	 */
	private String latitude;
	private String longitude;
	private String orgLat;
	private String orgLng;
	private String updateTime;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setOrgLat(String orgLat) {
		this.orgLat = orgLat;
	}

	public void setOrgLng(String orgLng) {
		this.orgLng = orgLng;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
