package com.gh.sdk.dto;

/**
 * WeChat settings saved at init.
 */
public class WXParams {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
