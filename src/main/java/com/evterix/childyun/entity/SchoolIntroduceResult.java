/*
 * Pairs a BaseResult status with a list of SchoolIntroduce entries; both fields stay null until
 * set, so callers must check for null before reading result.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.SchoolIntroduce;

import java.util.List;

public class SchoolIntroduceResult {
	
	private BaseResult status;
	
	private List<SchoolIntroduce> result;
	
	public BaseResult getStatus() {
		return status;
	}
	
	public void setStatus(BaseResult status) {
		this.status = status;
	}
	
	public List<SchoolIntroduce> getResult() {
		return result;
	}
	
	public void setResult(List<SchoolIntroduce> result) {
		this.result = result;
	}
	
	
}
