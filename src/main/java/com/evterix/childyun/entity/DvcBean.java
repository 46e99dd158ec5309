/*
 * Holds ten string settings for a device, from type, addresses and port to user, password, GUID,
 * stream type, channel and media URL, with a getter and a setter for each and no logic between
 * them.
 */
package com.evterix.childyun.entity;

public class DvcBean {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until its
     * setter runs, although a setter given null stores null.
     */
    private String devType = "";
    private String devUrls = "";
    /**
     * Port and channel are kept as text like the other fields, so callers that need numbers must
     * parse them.
     */
    private String devPort = "";
    private String devUser = "";
    private String devPassword = "";
    private String devGUID = "";
    private String multipleMedia = "";
    private String devStreamType = "";
    private String devChannel = "";
    private String devMediaUrl = "";

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevUrls() {
        return devUrls;
    }

    public void setDevUrls(String devUrls) {
        this.devUrls = devUrls;
    }

    public String getDevPort() {
        return devPort;
    }

    public void setDevPort(String devPort) {
        this.devPort = devPort;
    }

    public String getDevUser() {
        return devUser;
    }

    public void setDevUser(String devUser) {
        this.devUser = devUser;
    }

    public String getDevPassword() {
        return devPassword;
    }

    public void setDevPassword(String devPassword) {
        this.devPassword = devPassword;
    }

    public String getDevGUID() {
        return devGUID;
    }

    public void setDevGUID(String devGUID) {
        this.devGUID = devGUID;
    }

    public String getMultipleMedia() {
        return multipleMedia;
    }

    public void setMultipleMedia(String multipleMedia) {
        this.multipleMedia = multipleMedia;
    }

    public String getDevStreamType() {
        return devStreamType;
    }

    public void setDevStreamType(String devStreamType) {
        this.devStreamType = devStreamType;
    }

    public String getDevChannel() {
        return devChannel;
    }

    public void setDevChannel(String devChannel) {
        this.devChannel = devChannel;
    }

    public String getDevMediaUrl() {
        return devMediaUrl;
    }

    public void setDevMediaUrl(String devMediaUrl) {
        this.devMediaUrl = devMediaUrl;
    }


}
