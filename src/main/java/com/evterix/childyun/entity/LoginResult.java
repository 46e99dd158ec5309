/*
 * Holder for the login response: status, user and company details, the child's details, and two
 * lists of DvcBean. None of the fields has an initializer, so any field that is not filled stays
 * null.
 */
package com.evterix.childyun.entity;

import java.util.List;

/**
 * 用户登录返回（userlogin.json 的全部内容）
 */
public class LoginResult {

	/**
	 * The only field of type BaseResult, with both a getter and a setter.
	 */
	private BaseResult status;
	private String userID;
	private String userName;
	private String userAccount;
	/**
	 * userAccount, tokenID, token, companyID and departmentID have no accessor in this class.
	 */
	private String tokenID;
	private String token;
	private String companyName;
	private String companyID;
	private String departmentID;
	private String departmentName;
	private String userPicPath;
	private String position;
	private String userQQ;
	private String userMail;
	private String userPhone;
	private String summary;
	private String sex;
	private String mobile;
	private String relation;
	private String babyName;
	private String babySex;
	private String babyBirthday;
	private String babyAge;
	/**
	 * Both lists stay null, not empty, when not filled, so check them before iterating.
	 */
	private List<DvcBean> devProperties;
	private List<DvcBean> cafeProperties;

	public BaseResult getStatus() {
		return status;
	}

	public void setStatus(BaseResult status) {
		this.status = status;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getUserPicPath() {
		return userPicPath;
	}

	public String getPosition() {
		return position;
	}

	/**
	 * From position on, the fields have setters as well as getters; the fields above it, apart
	 * from status, have getters only or no accessor at all.
	 */
	public void setPosition(String position) {
		this.position = position;
	}

	public String getUserQQ() {
		return userQQ;
	}

	public void setUserQQ(String userQQ) {
		this.userQQ = userQQ;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getBabyName() {
		return babyName;
	}

	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}

	public String getBabySex() {
		return babySex;
	}

	public void setBabySex(String babySex) {
		this.babySex = babySex;
	}

	public String getBabyBirthday() {
		return babyBirthday;
	}

	public void setBabyBirthday(String babyBirthday) {
		this.babyBirthday = babyBirthday;
	}

	public String getBabyAge() {
		return babyAge;
	}

	public void setBabyAge(String babyAge) {
		this.babyAge = babyAge;
	}

	public List<DvcBean> getDevProperties() {
		return devProperties;
	}

	public List<DvcBean> getCafeProperties() {
		return cafeProperties;
	}

}
