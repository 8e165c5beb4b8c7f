/*
 * Holds the logged-in user's id and session id as plain get/set pairs; both stay null until set,
 * with no checks.
 */
package com.gh.sdk.dto;

/**
 * The logged-in user.
 */
public class GHInfoUser {

    private String userid;
    private String sessionid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
