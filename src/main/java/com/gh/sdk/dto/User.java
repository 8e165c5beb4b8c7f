/*
 * Holds the user passed to the game as plain get/set pairs: id, name and session id, each null
 * until set. Unlike GHInfoUser, it also carries a username.
 */
package com.gh.sdk.dto;

/**
 * A logged-in user as handed to the game.
 */
public class User {

    private String userid;
    private String username;
    private String sessionid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
