package com.gh.platform.dto;

/**
 * Local record of a Google Play delivery; statusData is its JSON.
 */
public class GHCoinStatus {

    private String statusData;

    public String getStatusData() {
        return statusData;
    }

    public void setStatusData(String statusData) {
        this.statusData = statusData;
    }
}
