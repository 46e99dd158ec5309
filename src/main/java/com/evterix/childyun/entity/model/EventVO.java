/*
 * Holds one event's fields as a flat, serializable record with only getters and setters. It
 * mirrors EventDetail's event fields but has none of its counters, status, response list or
 * hisExUserInfo, and adds an isRead string. Strings stay null until set, and responsesCnt starts
 * at 0.
 */
package com.evterix.childyun.entity.model;

import java.io.Serializable;

/**
 * Every field is a String or an int, so serializing an instance needs nothing beyond the class
 * itself.
 */
public class EventVO implements Serializable{
	private String  eventID; 				//事件ID
    private String  companyID;     			//公司ID
    private String  userID;  				//用户ID
    private String  releaseUserID;  		//发信人ID
    private String  releaseUserNm;  		//发信人姓名
    /**
     * This flag and isRead are separate strings; nothing here keeps them in step, so each must be
     * set on its own.
     */
    private String  noReadFlg;   			//未读标识
    private String  eventType;   			//事件类型
    private String  category;    			//事件级别
    private String  eventContent2;    		//事件内容2
    private String  eventContent1;  		//事件内容1
    private String  eventpsw;    			//事件口令
    private String  executeStute;   		//执行状态
    private String  clientType;     		//客户端标识
    private String  flashTime;     			//事件刷新时间

    /**
     * This field has no initializer, so it reads 0 until setResponsesCnt is called.
     */
    private int responsesCnt;               //回复签数

    /**
     * Times are plain strings, so their format is not checked when they are set.
     */
    private String  releaseTime;   			//发布时间
    private String  requireTime;  			//希望完成时间
    private String  actionUserID;  			//结束员工
    private String  actionUserNm;  			//结束员工名
    private String  notice1;      			//提醒通知信息1
    private String  notice2;      			//提醒通知信息2
    private String  notice3;      			//提醒通知信息3
    private String  eventResultType;  		//事件结果类型
    private String  photoURL1;  			//事件图片1
    private String  photoURL2;  			//事件图片2
    private String  photoURL3;  			//事件图片3
    private String  smallphotoURL;  		//小图
    private String  voiceURL;     			//语音附件
    /**
     * Longitude and latitude are strings, so there is no numeric parsing or range check.
     */
    private String  gpslon;        			//经度
    private String  gpslat;         		//纬度
    private String  addressInfo;    		//事件地址信息
    private String  exUserInfo;     		//协同办工人员
    /**
     * The lowercase e differs from EventDetail's aEventUserInfo, so the two classes expose
     * differently named properties for this value.
     */
    private String  aeventUserInfo;     	//关注人员

    private String  raUserInfo;             //回复人：昵称，头像

   	/**
   	 * This field has no label in this class and stays null until setIsRead is called.
   	 */
   	private String isRead;

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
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
	 * JavaBeans introspection derives the property name aeventUserInfo from this getter, which
	 * does not match EventDetail's aEventUserInfo. Any name-based copy between the classes
	 * therefore skips this field.
	 */
	public String getAeventUserInfo() {
		return aeventUserInfo;
	}

	/**
	 * Stores the value as given; null is accepted.
	 */
	public void setAeventUserInfo(String aeventUserInfo) {
		this.aeventUserInfo = aeventUserInfo;
	}

	public String getRaUserInfo() {
		return raUserInfo;
	}

	public void setRaUserInfo(String raUserInfo) {
		this.raUserInfo = raUserInfo;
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

	/**
	 * Returns null when the flag was never set. No default read state is applied here.
	 */
	public String getIsRead() {
		return isRead;
	}

	/**
	 * Accepts any string, including null. No check ties this value to noReadFlg.
	 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
