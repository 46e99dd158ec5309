/*
 * Pairs a BaseResult status with a list of ChildFamilyMobile entries; both fields stay null until
 * they are set, so check for null before reading result.
 */
package com.evterix.childyun.entity;

import java.util.List;

public class ChildFamilyMobileResult {
	
	private BaseResult status;
	
	private List<ChildFamilyMobile> result;
	
	public BaseResult getStatus() {
		return status;
	}
	
	public void setStatus(BaseResult status) {
		this.status = status;
	}
	
	public List<ChildFamilyMobile> getResult() {
		return result;
	}
	
	public void setResult(List<ChildFamilyMobile> result) {
		this.result = result;
	}
	
	
}
