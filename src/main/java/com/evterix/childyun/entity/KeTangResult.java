/*
 * Pairs a BaseResult status with a list of HuixueKetangBean entries; both fields stay null until
 * set, so callers must check for null before reading result.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.HuixueKetangBean;

import java.util.List;

public class KeTangResult {
	
	private BaseResult status;
	
	private List<HuixueKetangBean> result;
	
	public BaseResult getStatus() {
		return status;
	}
	
	public void setStatus(BaseResult status) {
		this.status = status;
	}
	
	public List<HuixueKetangBean> getResult() {
		return result;
	}
	
	public void setResult(List<HuixueKetangBean> result) {
		this.result = result;
	}
	
	
}
