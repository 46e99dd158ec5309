/*
 * Carries one reply as a serializable bean of string fields. HuatiDetail holds a list of these
 * objects. Each field has a getter that returns it and a setter that replaces it, and nothing is
 * checked or derived, so any unset field reads as null. Its media, location and client fields
 * repeat the names used on HuatiDetail, but nothing copies values between the two classes.
 */
package com.evterix.childyun.entity.model;

import java.io.Serializable;

/**
 * Being Serializable lets a HuatiDetail with a non-empty result list go through Java
 * serialization. Without it, writing that list would fail with NotSerializableException. As in
 * HuatiDetail, no serialVersionUID is declared, so field changes alter the computed one.
 */
public class ResponseVO implements Serializable {
    private String responseID;
    /**
     * This field and responseReleaseUser are set separately, and nothing here keeps the two in
     * step.
     */
    private String responseReleaseUserID;
    private String responseType;
    private String responseClass;
    /**
     * forEventID, forResponseID and forUserID are plain strings. Nothing checks that forEventID
     * matches the eventID of the HuatiDetail whose list holds this reply, or that the other two
     * point at existing records.
     */
    private String forEventID;
    private String forResponseID;
    private String forUserID;
    private String responseContent;
    /**
     * Kept as text with no parsing, so ordering replies by this field sorts strings, not times.
     */
    private String responseReleaseTime;
    private String clientType;
    private String responseResultType;
    private String responseReleaseUser;
    /**
     * Its accessors are spelled getAresponseUserInfo and setAresponseUserInfo, with a capital A.
     * JavaBeans introspection lowercases that first letter, so the property name still comes out
     * as aresponseUserInfo.
     */
    private String aresponseUserInfo;
    private String smallphotoURL;
    private String photoURL1;
    private String photoURL2;
    private String photoURL3;
    private String voiceURL;
    /**
     * Coordinates are stored as text, with no range or number check.
     */
    private String gpslon;
    private String gpslat;
    private String addressInfo;

    public String getResponseID() {
        return responseID;
    }

    public void setResponseID(String responseID) {
        this.responseID = responseID;
    }

    public String getResponseReleaseUserID() {
        return responseReleaseUserID;
    }

    public void setResponseReleaseUserID(String responseReleaseUserID) {
        this.responseReleaseUserID = responseReleaseUserID;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(String responseClass) {
        this.responseClass = responseClass;
    }

    public String getForEventID() {
        return forEventID;
    }

    public void setForEventID(String forEventID) {
        this.forEventID = forEventID;
    }

    public String getForResponseID() {
        return forResponseID;
    }

    public void setForResponseID(String forResponseID) {
        this.forResponseID = forResponseID;
    }

    public String getForUserID() {
        return forUserID;
    }

    public void setForUserID(String forUserID) {
        this.forUserID = forUserID;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getResponseReleaseTime() {
        return responseReleaseTime;
    }

    public void setResponseReleaseTime(String responseReleaseTime) {
        this.responseReleaseTime = responseReleaseTime;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getResponseResultType() {
        return responseResultType;
    }

    public void setResponseResultType(String responseResultType) {
        this.responseResultType = responseResultType;
    }

    public String getResponseReleaseUser() {
        return responseReleaseUser;
    }

    public void setResponseReleaseUser(String responseReleaseUser) {
        this.responseReleaseUser = responseReleaseUser;
    }

    /**
     * This capital-A spelling differs from the getaEventUserInfo form on HuatiDetail, though both
     * resolve to a property name that starts with a lowercase a.
     */
    public String getAresponseUserInfo() {
        return aresponseUserInfo;
    }

    public void setAresponseUserInfo(String aresponseUserInfo) {
        this.aresponseUserInfo = aresponseUserInfo;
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
}
