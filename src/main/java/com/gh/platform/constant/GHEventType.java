package com.gh.platform.constant;

/**
 * Action types of the SDK's log events.
 */
public class GHEventType {
    public static final String GH_EVENT_TYPE_OPEN_CS = "open_cs";
}
