package com.gh.core;

import java.util.Map;

/**
 * One reply of an action: its request type, whether the platform server answered, and the
 * reply's entries ("code" is an Integer).
 */
public class GHData {

    private final int requestType;
    private final boolean success;
    private final Map<String, Object> data;

    public GHData(int requestType, boolean success, Map<String, Object> data) {
        this.requestType = requestType;
        this.success = success;
        this.data = data;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
