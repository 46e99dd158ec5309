/*
 * Pairs a BaseResult status with a VerCheckResult; both are null until set, and only status is
 * public.
 */
package com.evterix.childyun.entity;

public class VerResult {
    /**
     * status is a public field and also has accessors, so code can read or change it directly as
     * well as through them.
     */
    public BaseResult status;
    private VerCheckResult checkResult;

    public VerCheckResult getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(VerCheckResult checkResult) {
        this.checkResult = checkResult;
    }

    public BaseResult getStatus() {
        return status;
    }

    public void setStatus(BaseResult status) {
        this.status = status;
    }
}
