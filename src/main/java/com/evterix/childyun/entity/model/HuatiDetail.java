/*
 * Carries one event record and its replies as a plain serializable bean. Most event fields are
 * strings: identity, author, content, timing, media, location and user info. The replies sit in a
 * list of ResponseVO, and a BaseResult sits beside them. Eleven int counters, each starting at 0,
 * share their names with the counters of PageCount. Every field has a getter that returns it and a
 * setter that replaces it, and no method validates, copies or derives anything. So any call order
 * works, and an unset reference reads as null.
 */
package com.evterix.childyun.entity.model;

import com.evterix.childyun.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding, removing or retyping a field makes older serialized forms unreadable.
 */
public class HuatiDetail implements Serializable {
    private String       companyID;
    private String       userID;
    private String       releaseUserID;
    private String       releaseUserNm;
    /**
     * Held as text and never interpreted here, so whatever values mark read or unread are up to
     * the code that sets and reads it.
     */
    private String       noReadFlg;
    private String       eventType;
    private String       category;
    private String       eventContent2;
    private String       eventContent1;
    private String       eventpsw;
    private String       executeStute;
    private String       clientType;
    /**
     * The time fields are plain strings with no parsing, so their format is whatever the producer
     * wrote, and comparing them compares text rather than instants.
     */
    private String       flashTime;
    /**
     * Set on its own and never derived from result, so nothing here keeps it equal to
     * result.size(): for example it can read 5 while result is null or empty.
     */
    private int          responsesCnt;
    private String       releaseTime;
    private String       requireTime;
    private String       actionUserID;
    private String       actionUserNm;
    private String       notice1;
    private String       notice2;
    private String       notice3;
    private String       eventResultType;
    /**
     * The media links are stored as given, with no check that they are well formed or reachable,
     * and any of them may be null.
     */
    private String       smallphotoURL;
    private String       photoURL1;
    private String       photoURL2;
    private String       photoURL3;
    private String       voiceURL;
    /**
     * Longitude and latitude stay as text, so no number format or range check happens here;
     * callers that need numbers must parse them and handle bad input.
     */
    private String       gpslon;
    private String       gpslat;
    private String       addressInfo;
    private String        exUserInfo;
    /**
     * The accessors for this field are getaEventUserInfo and setaEventUserInfo, keeping the
     * lowercase a, so JavaBeans introspection maps them back to the property name aEventUserInfo.
     */
    private String        aEventUserInfo;
    private String        raUserInfo;
    private String       eventID;
    private String        hisExUserInfo;
    /**
     * Holds the caller's list itself, not a copy, and stays null until setResult is called.
     */
    private List<ResponseVO> result;
    private BaseResult       status;

    /**
     * The explicit zero matches the Java default for an int field, so a fresh object reports 0 for
     * every counter before any setter runs.
     */
    private int workNum =0;
    private int shareNum =0;
    private int workWorkNum =0;
    private int workANum =0;
    private int workReturnNum =0;
    private int pendingWorkNum =0;
    private int issueWorkNum =0;
    private int aMyWorkNum =0;
    private int aMyResponseNum =0;
    private int systemnoticeNum =0;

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

    /**
     * Returns the stored count only; it does not count the entries in result.
     */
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
     * The lowercase a after get matches the field name, so bean tools see the property as
     * aEventUserInfo.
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

    public String getHisExUserInfo() {
        return hisExUserInfo;
    }

    public void setHisExUserInfo(String hisExUserInfo) {
        this.hisExUserInfo = hisExUserInfo;
    }

    /**
     * Returns whatever was last set, or 0. Unlike the method of the same name in PageCount, it
     * does not add up the other counters, so the five counters that feed that sum can disagree
     * with it here.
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

    /**
     * Returns null until setStatus has been called, so callers must check it before reading the
     * outcome.
     */
    public BaseResult getStatus() {
        return status;
    }

    public void setStatus(BaseResult status) {
        this.status = status;
    }

    /**
     * Returns the same list reference that setResult stored, or null if none was set, so callers
     * that iterate must guard against null.
     */
    public List<ResponseVO> getResult() {
        return result;
    }

    /**
     * Keeps the reference as passed, so later changes the caller makes to that list show through
     * getResult, and passing null clears it.
     */
    public void setResult(List<ResponseVO> result) {
        this.result = result;
    }

    /**
     * noticeNum is set and read on its own and takes no part in any sum.
     */
    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

}
