/*
 * Wraps a list of EventVO entries with the same per-user int counters and status result that
 * EventDetail carries, as a plain mutable holder with no logic of its own. Unlike EventDetail and
 * EventVO, it does not implement Serializable.
 */
package com.evterix.childyun.entity.model;

import com.evterix.childyun.entity.BaseResult;

import java.util.List;

public class EventListResult {
	private String  companyID;     			//公司ID
    private String  userID;  				//用户ID

    /**
     * Every counter starts at 0, so a count that was never set cannot be told apart from a real
     * zero.
     */
    private int workNum = 0;  				//回复签数
   	private int shareNum = 0;  				//已读签数

   	private int workWorkNum = 0;  			//正在执行的工单数
   	private int workANum = 0;  				//我已经执行的工单数，我已经做过，但还没结束，或者我已经结束的工单
   	private int workReturnNum = 0;  		//退回数
   	private int pendingWorkNum = 0;  		//待批签数
   	private int issueWorkNum = 0;  			//我发个别人的工单

   	private int aMyWorkNum = 0;  			//我的关注
   	private int aMyResponseNum = 0;  		//回复我
   	private int systemnoticeNum = 0; 		//提醒通知

   	private BaseResult status;  			//数据返回的状态

   	/**
   	 * Null until setResult is called. No empty list is created by default.
   	 */
   	private List<EventVO> result ;
   	/**
   	 * This unlabeled counter is separate from systemnoticeNum and changes only through its setter.
   	 */
   	private int noticeNum = 0;

	/**
	 * Hands back the stored list itself, not a copy.
	 */
	public List<EventVO> getResult() {
		return result;
	}
	public BaseResult getStatus() {
		return status;
	}
	public void setStatus(BaseResult status) {
		this.status = status;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list are visible here.
	 */
	public void setResult(List<EventVO> result) {
		this.result = result;
	}

	public int getWorkNum() {
		return workNum;
	}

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

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getNoticeNum() {
		return noticeNum;
	}

	public void setNoticeNum(int noticeNum) {
		this.noticeNum = noticeNum;
	}

}
