package com.gh.platform.pay.gp;

/**
 * Stand-in for a Google Play billing result: response 0 is success.
 */
public class IabResult {

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
