/*
 * Holds one department record and, optionally, the users in it. An instance is either filled field
 * by field through setters or built from just a name and a user list. The hierarchy is expressed
 * by upDepartmentID holding another department's departmentID, not by object references.
 */
package com.evterix.childyun.entity.model;

import java.util.List;

/**
 * 部门
 */
public class Department {

	private String departmentID;
	private String departmentName;
	private String departmentContent;
	private String upDepartmentID;
	private String companyID;
	private String updateTime;
	private int sortNumber;
	private int delFlag;
	/**
	 * The list is stored by reference, not copied. Changes made through getUserList, or by the
	 * caller that passed the list in, are seen by both sides.
	 */
	private List<User> userList;

	public Department() {
	}

	/**
	 * Leaves every ID and updateTime null, and sortNumber and delFlag at 0.
	 */
	public Department(String departmentName, List<User> userList) {
		this.departmentName = departmentName;
		this.userList = userList;
	}

	public String getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(String departmentID) {
		this.departmentID = departmentID;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDepartmentContent() {
		return departmentContent;
	}

	public void setDepartmentContent(String departmentContent) {
		this.departmentContent = departmentContent;
	}

	public String getUpDepartmentID() {
		return upDepartmentID;
	}

	public void setUpDepartmentID(String upDepartmentID) {
		this.upDepartmentID = upDepartmentID;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getSortNumber() {
		return sortNumber;
	}

	public void setSortNumber(int sortNumber) {
		this.sortNumber = sortNumber;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public List<User> getUserList() {
		return userList;
	}

	public void setUserList(List<User> userList) {
		this.userList = userList;
	}

}
