/*
 * Holds eleven int counters, each starting at 0, and exposes them as bean properties. Only
 * getWorkNum does more than read a field: on every call it rebuilds workNum from five of the other
 * counters and stores the total. A value given to setWorkNum is therefore lost at the next read.
 * Unlike HuatiDetail and ResponseVO, the class does not implement Serializable.
 */
package com.evterix.childyun.entity.model;

public class PageCount {

    /**
     * Acts as a cache of the last sum computed by getWorkNum rather than an independent value.
     */
    private int workNum = 0;
    private int shareNum = 0;
    private int workWorkNum = 0;
    private int workANum = 0;
    private int workReturnNum = 0;
    private int pendingWorkNum = 0;
    private int issueWorkNum = 0;
    private int aMyWorkNum = 0;
    private int aMyResponseNum = 0;
    private int systemnoticeNum = 0;
    private int noticeNum = 0;

    /**
     * The sum takes workReturnNum, pendingWorkNum, issueWorkNum, aMyWorkNum and aMyResponseNum, so
     * 2, 3, 1, 0 and 4 give 10. shareNum, workWorkNum, workANum, systemnoticeNum and noticeNum are
     * left out. Int addition wraps silently, so very large counters give a negative total.
     */
    public int getWorkNum() {
        workNum = workReturnNum+pendingWorkNum+issueWorkNum+aMyWorkNum+aMyResponseNum;
        return workNum;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    /**
     * The stored value is overwritten by the next getWorkNum call, so setting it has no lasting
     * effect.
     */
    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getWorkWorkNum() {
        return workWorkNum;
    }

    public void setWorkWorkNum(int workWorkNum) {
        this.workWorkNum = workWorkNum;
    }

    public int getWorkANum() {
        return workANum;
    }

    public void setWorkANum(int workANum) {
        this.workANum = workANum;
    }

    public int getWorkReturnNum() {
        return workReturnNum;
    }

    public void setWorkReturnNum(int workReturnNum) {
        this.workReturnNum = workReturnNum;
    }

    public int getPendingWorkNum() {
        return pendingWorkNum;
    }

    public void setPendingWorkNum(int pendingWorkNum) {
        this.pendingWorkNum = pendingWorkNum;
    }

    public int getIssueWorkNum() {
        return issueWorkNum;
    }

    public void setIssueWorkNum(int issueWorkNum) {
        this.issueWorkNum = issueWorkNum;
    }

    public int getaMyWorkNum() {
        return aMyWorkNum;
    }

    public void setaMyWorkNum(int aMyWorkNum) {
        this.aMyWorkNum = aMyWorkNum;
    }

    public int getaMyResponseNum() {
        return aMyResponseNum;
    }

    public void setaMyResponseNum(int aMyResponseNum) {
        this.aMyResponseNum = aMyResponseNum;
    }

    public int getSystemnoticeNum() {
        return systemnoticeNum;
    }

    public void setSystemnoticeNum(int systemnoticeNum) {
        this.systemnoticeNum = systemnoticeNum;
    }


}
