/*
 * Carries one event's full record together with per-user counters in a single mutable,
 * serializable object. It holds the event's text, time, location and media strings, a set of int
 * tallies, a status result and a list of ResponseVO entries. Nothing is computed here. Each getter
 * returns its field as stored and each setter overwrites it, so callers can fill and read fields
 * in any order. Strings and the list stay null until set, and every int starts at zero.
 */
package com.evterix.childyun.entity.model;

import com.evterix.childyun.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the objects held in status and result, when
 * non-null, are themselves serializable, since neither field is transient.
 */
public class EventDetail implements Serializable{
	private String  companyID;  			//公司ID
    private String  eventResultType;  		//事件结果类型
    private String  eventID; 				//事件ID
    private String  userID;  				//用户ID
    private String  releaseUserID;  		//发信人ID
    private String  releaseUserNm;  		//发信人姓名
    private String  noReadFlg;   			//未读标识
    private String  eventType;   			//事件类型
    private String  category;    			//事件级别
    private String  eventContent2;    		//事件内容2
    private String  eventContent1;  		//事件内容1
    private String  eventpsw;    			//事件口令
    private String  executeStute;   		//执行状态
    private String  clientType;     		//客户端标识
    /**
     * Times are held as plain strings, so no format or range is checked when they are set.
     */
    private String  flashTime;     			//事件刷新时间
    /**
     * This field has no initializer but, as an int, it still starts at 0. It is a separate value
     * from workNum even though both carry the same label, and each is set only through its own
     * setter.
     */
    private int responsesCnt;               //回复签数
    private String  releaseTime;   			//发布时间
    private String  requireTime;  			//希望完成时间
    private String  actionUserID;  			//当前执行用户
    private String  actionUserNm;  			//当前执行用户名
    private String  notice1;      			//提醒通知信息1
    private String  notice2;      			//提醒通知信息2
    private String  notice3;      			//提醒通知信息3
    private String  photoURL1;  			//事件图片1
    private String  photoURL2;  			//事件图片2
    private String  photoURL3;  			//事件图片3
    private String  smallphotoURL;  		//小图
    private String  voiceURL;     			//语音附件
    /**
     * Longitude and latitude are strings, so no numeric parsing or range check happens here.
     */
    private String  gpslon;        			//经度
    private String  gpslat;         		//纬度
    private String  addressInfo;    		//事件地址信息
    private String  exUserInfo;     		//协同办工人员
    private String  hisExUserInfo;     		//历史协同办工人员
    /**
     * The capital E after the leading a matters for accessor naming: getaEventUserInfo exposes the
     * JavaBeans property aEventUserInfo, while EventVO spells its field aeventUserInfo.
     */
    private String  aEventUserInfo;     	//关注人员
    private String  raUserInfo;             //回复人：昵称，头像

    /**
     * Each counter is initialized to 0, so a count that was never set reads the same as a real
     * count of zero.
     */
    private int workNum = 0;  			//回复签数
   	private int shareNum = 0;  			//已读签数

   	private int workWorkNum = 0;  		//正在执行的工单数
   	private int workANum = 0;  			//我已经执行的工单数，我已经做过，但还没结束，或者我已经结束的工单
   	private int workReturnNum = 0;  	//退回数
   	private int pendingWorkNum = 0;  	//待批签数
   	private int issueWorkNum = 0;  		//我发个别人的工单

   	private int aMyWorkNum = 0;  		//我的关注
   	private int aMyResponseNum = 0;  	//回复我
   	private int systemnoticeNum = 0; 	//提醒通知

   	/**
   	 * Status is null until setStatus is called, so readers must handle a missing status.
   	 */
   	private BaseResult status;  		//返回的状态

   	/**
   	 * Result is null until set. No empty list is created here.
   	 */
   	private List<ResponseVO> result;
   	/**
   	 * This counter has no label and is independent of systemnoticeNum. It changes only through
   	 * setNoticeNum.
   	 */
   	private int noticeNum = 0;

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

	public String getReleaseUserID() {
		return releaseUserID;
	}

	public void setReleaseUserID(String releaseUserID) {
		this.releaseUserID = releaseUserID;
	}

	public String getReleaseUserNm() {
		return releaseUserNm;
	}

	public void setReleaseUserNm(String releaseUserNm) {
		this.releaseUserNm = releaseUserNm;
	}

	public String getNoReadFlg() {
		return noReadFlg;
	}

	public void setNoReadFlg(String noReadFlg) {
		this.noReadFlg = noReadFlg;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getEventContent2() {
		return eventContent2;
	}

	public void setEventContent2(String eventContent2) {
		this.eventContent2 = eventContent2;
	}

	public String getEventContent1() {
		return eventContent1;
	}

	public void setEventContent1(String eventContent1) {
		this.eventContent1 = eventContent1;
	}

	public String getEventpsw() {
		return eventpsw;
	}

	public void setEventpsw(String eventpsw) {
		this.eventpsw = eventpsw;
	}

	public String getExecuteStute() {
		return executeStute;
	}

	public void setExecuteStute(String executeStute) {
		this.executeStute = executeStute;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getFlashTime() {
		return flashTime;
	}

	public void setFlashTime(String flashTime) {
		this.flashTime = flashTime;
	}

	public int getResponsesCnt() {
		return responsesCnt;
	}

	public void setResponsesCnt(int responsesCnt) {
		this.responsesCnt = responsesCnt;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getRequireTime() {
		return requireTime;
	}

	public void setRequireTime(String requireTime) {
		this.requireTime = requireTime;
	}

	public String getActionUserID() {
		return actionUserID;
	}

	public void setActionUserID(String actionUserID) {
		this.actionUserID = actionUserID;
	}

	public String getActionUserNm() {
		return actionUserNm;
	}

	public void setActionUserNm(String actionUserNm) {
		this.actionUserNm = actionUserNm;
	}

	public String getNotice1() {
		return notice1;
	}

	public void setNotice1(String notice1) {
		this.notice1 = notice1;
	}

	public String getNotice2() {
		return notice2;
	}

	public void setNotice2(String notice2) {
		this.notice2 = notice2;
	}

	public String getNotice3() {
		return notice3;
	}

	public void setNotice3(String notice3) {
		this.notice3 = notice3;
	}

	public String getEventResultType() {
		return eventResultType;
	}

	public void setEventResultType(String eventResultType) {
		this.eventResultType = eventResultType;
	}

	public String getSmallphotoURL() {
		return smallphotoURL;
	}

	public void setSmallphotoURL(String smallphotoURL) {
		this.smallphotoURL = smallphotoURL;
	}

	public String getPhotoURL1() {
		return photoURL1;
	}

	public void setPhotoURL1(String photoURL1) {
		this.photoURL1 = photoURL1;
	}

	public String getPhotoURL2() {
		return photoURL2;
	}

	public void setPhotoURL2(String photoURL2) {
		this.photoURL2 = photoURL2;
	}

	public String getPhotoURL3() {
		return photoURL3;
	}

	public void setPhotoURL3(String photoURL3) {
		this.photoURL3 = photoURL3;
	}

	public String getVoiceURL() {
		return voiceURL;
	}

	public void setVoiceURL(String voiceURL) {
		this.voiceURL = voiceURL;
	}

	public String getGpslon() {
		return gpslon;
	}

	public void setGpslon(String gpslon) {
		this.gpslon = gpslon;
	}

	public String getGpslat() {
		return gpslat;
	}

	public void setGpslat(String gpslat) {
		this.gpslat = gpslat;
	}

	public String getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getExUserInfo() {
		return exUserInfo;
	}

	public void setExUserInfo(String exUserInfo) {
		this.exUserInfo = exUserInfo;
	}

	/**
	 * JavaBeans introspection derives the property name aEventUserInfo from this getter. EventVO's
	 * getAeventUserInfo yields aeventUserInfo, so copying by property name between the two classes
	 * does not pair these fields.
	 */
	public String getaEventUserInfo() {
		return aEventUserInfo;
	}

	public void setaEventUserInfo(String aEventUserInfo) {
		this.aEventUserInfo = aEventUserInfo;
	}

	public String getRaUserInfo() {
		return raUserInfo;
	}

	public void setRaUserInfo(String raUserInfo) {
		this.raUserInfo = raUserInfo;
	}

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	/**
	 * Only this class carries the history list; EventVO has no matching field, so it is lost when
	 * data moves into an EventVO by property name.
	 */
	public String getHisExUserInfo() {
		return hisExUserInfo;
	}

	public void setHisExUserInfo(String hisExUserInfo) {
		this.hisExUserInfo = hisExUserInfo;
	}

	/**
	 * Returns 0 until setWorkNum stores another value, because of the field initializer.
	 */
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

	/**
	 * The lowercase a right after get keeps the property name aMyWorkNum under JavaBeans
	 * introspection.
	 */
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

	public BaseResult getStatus() {
		return status;
	}

	/**
	 * Stores the given result as is; passing null clears the status.
	 */
	public void setStatus(BaseResult status) {
		this.status = status;
	}

	/**
	 * Returns the same list reference that was stored, not a copy, so changes made through it are
	 * seen by every holder of this object.
	 */
	public List<ResponseVO> getResult() {
		return result;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through this object.
	 * Null is accepted and leaves result unset.
	 */
	public void setResult(List<ResponseVO> result) {
		this.result = result;
	}

	public int getNoticeNum() {
		return noticeNum;
	}

	/**
	 * Overwrites the count without any bounds check; negative values are stored as given.
	 */
	public void setNoticeNum(int noticeNum) {
		this.noticeNum = noticeNum;
	}

}
