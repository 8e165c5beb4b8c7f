/*
 * Plain bean with a message's text, its sender and its image URLs. There are only getters and
 * setters, with no checks.
 */
package com.gh.platform.dto;

/**
 * One message of a customer-service conversation.
 */
public class GHCsOnlineDetailInfo {

    private String content;
    private String from;
    /**
     * May be null. The getter returns the stored list itself, so changes to it show up here.
     */
    private java.util.List<String> imgUrls;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public java.util.List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(java.util.List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
