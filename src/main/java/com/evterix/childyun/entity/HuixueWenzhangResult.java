/*
 * Pairs a BaseResult status with a list of HuixueWenZhangBean entries; neither field has a
 * default, so both are null until their setters are called.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.HuixueWenZhangBean;

import java.util.List;

public class HuixueWenzhangResult {
	
	private BaseResult status;
	
	private List<HuixueWenZhangBean> result;
	
	public BaseResult getStatus() {
		return status;
	}
	
	public void setStatus(BaseResult status) {
		this.status = status;
	}
	
	public List<HuixueWenZhangBean> getResult() {
		return result;
	}
	
	public void setResult(List<HuixueWenZhangBean> result) {
		this.result = result;
	}
	
	
}
