/*
 * Pairs a BaseResult status with a list of ChildPhoneAccountInfo entries; both stay null until
 * set, so check for null before reading result.
 */
package com.evterix.childyun.entity;

import java.util.List;

public class ChildPhoneAccountResult {
	
	private BaseResult status;
	
	private List<ChildPhoneAccountInfo> result;
	
	public BaseResult getStatus() {
		return status;
	}
	
	public void setStatus(BaseResult status) {
		this.status = status;
	}
	
	public List<ChildPhoneAccountInfo> getResult() {
		return result;
	}
	
	public void setResult(List<ChildPhoneAccountInfo> result) {
		this.result = result;
	}
	
	
}
