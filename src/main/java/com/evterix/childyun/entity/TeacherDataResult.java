/*
 * Pairs a BaseResult status with a list of TeacherData entries; both fields stay null until set,
 * so check for null before reading result.
 */
package com.evterix.childyun.entity;

import java.util.List;

public class TeacherDataResult {
	
	private BaseResult status;
	
	private List<TeacherData> result;
	
	public BaseResult getStatus() {
		return status;
	}
	
	public void setStatus(BaseResult status) {
		this.status = status;
	}
	
	public List<TeacherData> getResult() {
		return result;
	}
	
	public void setResult(List<TeacherData> result) {
		this.result = result;
	}
	
	
}
