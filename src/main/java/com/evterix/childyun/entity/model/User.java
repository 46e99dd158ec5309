/*
 * Describes one person in the organisation: identity, account, company, department, position,
 * contact details, picture, status and flags. It is filled through setters or the two-argument
 * constructor. It implements NameObject by answering getId with userID and getName with userName,
 * so code that needs only an ID and a label can handle users like other NameObject types. No field
 * is validated; nulls and empty strings pass through unchanged.
 */
package com.evterix.childyun.entity.model;

/**
 * 人员
 */
public class User implements NameObject {

	private String userID;
	private String companyID;
	private String userAccount;
	private String userName;
	private String sex;
	private String pSW;
	private String companyName;
	private String roleID;
	private String userType;
	private String departmentID;
	private String departmentName;
	private String positionID;
	private String positionName;
	private String cellphone;
	private String userAddress;
	private String userQQ;
	private String userMail;
	private String userPhone;
	private String summary;
	private String userPicURL;
	private String userStatue;
	private String updateTime;
	/**
	 * Both are ints, so when never set they read as 0 rather than null.
	 */
	private int userPerType;
	private int delFlag;

	/**
	 * Leaves every String null and every int 0; the object is then filled through the setters.
	 */
	public User() {
	}

	/**
	 * Sets only the two values that getId and getName return. That is enough for lists that show
	 * or pick people by name; everything else stays null or 0.
	 */
	public User(String userID, String userName) {
		this.userID = userID;
		this.userName = userName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	/**
	 * getName returns this same field, so renaming through setUserName also changes what
	 * NameObject callers display.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getpSW() {
		return pSW;
	}

	public void setpSW(String pSW) {
		this.pSW = pSW;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * departmentID and departmentName are stored separately, and updating one does not touch the
	 * other. Keep them consistent when moving a user between departments.
	 */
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

	public String getPositionID() {
		return positionID;
	}

	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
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

	public String getUserPicURL() {
		return userPicURL;
	}

	public void setUserPicURL(String userPicURL) {
		this.userPicURL = userPicURL;
	}

	public String getUserStatue() {
		return userStatue;
	}

	public void setUserStatue(String userStatue) {
		this.userStatue = userStatue;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getUserPerType() {
		return userPerType;
	}

	public void setUserPerType(int userPerType) {
		this.userPerType = userPerType;
	}

	public int getDelFlag() {
		return delFlag;
	}

	/**
	 * NameObject view of the user: returns userID, which is null for a user built with the
	 * no-argument constructor until setUserID is called.
	 */
	@Override
	public String getId() {
		return userID;
	}

	/**
	 * Returns userName for the NameObject view; it is null until a name is set.
	 */
	@Override
	public String getName() {
		return userName;
	}

}
