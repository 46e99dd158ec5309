/*
 * Holds one teacher's résumé as plain String fields that can only be read through getters. The
 * class declares no setters or constructor, so every field stays null unless something writes the
 * fields directly. Nothing is parsed or checked here: birthDay and age are free text, not dates or
 * numbers.
 */
package com.evterix.childyun.entity;

/**
 * 老师简历
 */
public class TeacherData {

	private String createTeacherName;
	private String birthDay;
	private String region;
	private String degree;
	private String school;
	private String mojor;
	private String yuyan;
	private String computer;
	/**
	 * School entries are three numbered fields rather than a list, so one résumé carries at most
	 * three of them. The same holds for workList, workList2 and workList3.
	 */
	private String schoolList;
	private String schoolList2;
	private String schoolList3;
	private String workList;
	private String workList2;
	private String workList3;
	private String assessment;
	private String sex;
	private String age;
	private String emailOrQQ;
	private String mobile;
	private String picPath;

	public String getCreateTeacherName() {
		return createTeacherName;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public String getRegion() {
		return region;
	}

	public String getDegree() {
		return degree;
	}

	public String getSchool() {
		return school;
	}

	public String getMojor() {
		return mojor;
	}

	public String getYuyan() {
		return yuyan;
	}

	public String getComputer() {
		return computer;
	}

	public String getSchoolList() {
		return schoolList;
	}

	public String getSchoolList2() {
		return schoolList2;
	}

	public String getSchoolList3() {
		return schoolList3;
	}

	public String getWorkList() {
		return workList;
	}

	public String getWorkList2() {
		return workList2;
	}

	public String getWorkList3() {
		return workList3;
	}

	public String getAssessment() {
		return assessment;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getEmailOrQQ() {
		return emailOrQQ;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPicPath() {
		return picPath;
	}

}
