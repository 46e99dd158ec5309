package com.evterix.childyun.entity.model;

public class Teacher {

	private String teacherID;
	private String teacherName;

	public String getTeacherID() {
		return teacherID;
	}

	public String getTeacherName() {
		return teacherName;
	}

}
