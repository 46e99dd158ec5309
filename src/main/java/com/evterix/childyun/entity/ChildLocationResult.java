/*
 * Pairs a BaseResult status with a list of ChildLocationInfo entries; both fields stay null until
 * their setters run, so callers must check for null before reading either.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.ChildLocationInfo;

import java.util.List;

public class ChildLocationResult {
	
	private BaseResult status;
	
	private List<ChildLocationInfo> result;
	
	public BaseResult getStatus() {
		return status;
	}
	
	public void setStatus(BaseResult status) {
		this.status = status;
	}
	
	public List<ChildLocationInfo> getResult() {
		return result;
	}
	
	public void setResult(List<ChildLocationInfo> result) {
		this.result = result;
	}
	
	
}
