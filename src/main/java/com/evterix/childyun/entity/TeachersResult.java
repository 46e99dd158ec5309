/*
 * Pairs a list of Teacher entries with a BaseResult status; neither field has a default, so both
 * are null until their setters run and need a null check.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.Teacher;

import java.util.List;

public class TeachersResult {

    private List<Teacher> result;

    private BaseResult status;

    public List<Teacher> getResult() {
        return result;
    }

    public void setResult(List<Teacher> result) {
        this.result = result;
    }

    public BaseResult getStatus() {
        return status;
    }

    public void setStatus(BaseResult status) {
        this.status = status;
    }
}
