/*
 * Holds one game server's fields as plain get/set pairs with no checks or conversions. Every field
 * but status is a string, so the port travels as text. Each string field stays null, and status
 * stays 0, until set.
 */
package com.gh.sdk.dto;

/**
 * A game server as handed to the game.
 */
public class Server {

    /**
     * Defaults to 0 until set; no range is checked.
     */
    private int status;
    private String address;
    private String gamecode;
    private String port;
    /**
     * Kept exactly as given, with no trimming, so a blank string stays blank.
     */
    private String repairNoticeContext;
    private String servercode;
    private String servername;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGamecode() {
        return gamecode;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getRepairNoticeContext() {
        return repairNoticeContext;
    }

    public void setRepairNoticeContext(String repairNoticeContext) {
        this.repairNoticeContext = repairNoticeContext;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }
}
