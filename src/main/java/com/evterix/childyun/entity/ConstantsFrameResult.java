/*
 * Contact book response: a status plus the list of departments. result has a getter but no setter.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.Department;
import java.util.List;

/**
 * 通讯录（部门及其人员）
 */
public class ConstantsFrameResult {

	private BaseResult status;
	private List<Department> result;

	public BaseResult getStatus() {
		return status;
	}

	public void setStatus(BaseResult status) {
		this.status = status;
	}

	public List<Department> getResult() {
		return result;
	}

}
