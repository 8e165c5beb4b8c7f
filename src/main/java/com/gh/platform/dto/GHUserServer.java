/*
 * A GHServerInfo plus the userid it belongs to. This lets one user's last server be stored and
 * looked up by that id.
 */
package com.gh.platform.dto;

/**
 * The server a user last entered, as kept in GHUserServerRecordDb.
 */
public class GHUserServer extends GHServerInfo {

    private String userid;

    /**
     * Leaves every field unset.
     */
    public GHUserServer() {
    }

    /**
     * Copies all seven server fields one by one. A field added to GHServerInfo but not copied here
     * is lost from the saved record.
     */
    public GHUserServer(String userId, GHServerInfo server) {
        this.userid = userId;
        setStatus(server.getStatus());
        setAddress(server.getAddress());
        setGamecode(server.getGamecode());
        setPort(server.getPort());
        setRepairNoticeContext(server.getRepairNoticeContext());
        setServercode(server.getServercode());
        setServerName(server.getServerName());
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
