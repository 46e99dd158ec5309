/*
 * Pairs a list of Systemnotice entries with a BaseResult status, declared here with the list
 * first; both fields stay null until their setters are called, so check for null before use.
 */
package com.evterix.childyun.entity;

import com.evterix.childyun.entity.model.Systemnotice;

import java.util.List;

public class SystemnoticeListResult {
    private List<Systemnotice> result;

    private BaseResult status;

    public List<Systemnotice> getResult() {
        return result;
    }

    public void setResult(List<Systemnotice> result) {
        this.result = result;
    }

    public BaseResult getStatus() {
        return status;
    }

    public void setStatus(BaseResult status) {
        this.status = status;
    }
}
