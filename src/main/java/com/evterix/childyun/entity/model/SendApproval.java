package com.evterix.childyun.entity.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发布内容草稿
 */
public class SendApproval implements Serializable {

	private String address;
	private String aitPerson;
	private String approvalPerson;
	private String category;
	private String content;
	private String content2;
	private String noteUserInfo;
	private String pwd;
	private String record;
	private String scopPerson;
	private double latitude;
	private double longitude;
	private ArrayList<String> photo;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAitPerson() {
		return aitPerson;
	}

	public void setAitPerson(String aitPerson) {
		this.aitPerson = aitPerson;
	}

	public String getApprovalPerson() {
		return approvalPerson;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getNoteUserInfo() {
		return noteUserInfo;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getScopPerson() {
		return scopPerson;
	}

	public void setScopPerson(String scopPerson) {
		this.scopPerson = scopPerson;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public ArrayList<String> getPhoto() {
		return photo;
	}

	public void setPhoto(ArrayList<String> photo) {
		this.photo = photo;
	}

}
