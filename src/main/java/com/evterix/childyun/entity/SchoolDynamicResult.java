/*
 * Pairs a BaseResult status with a list of SchoolDynamic entries; both fields stay null until
 * their setters run, so check for null before reading either.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.SchoolDynamic;

import java.util.List;

public class SchoolDynamicResult {
	
	private BaseResult status;
	
	private List<SchoolDynamic> result;
	
	public BaseResult getStatus() {
		return status;
	}
	
	public void setStatus(BaseResult status) {
		this.status = status;
	}
	
	public List<SchoolDynamic> getResult() {
		return result;
	}
	
	public void setResult(List<SchoolDynamic> result) {
		this.result = result;
	}
	
	
}
