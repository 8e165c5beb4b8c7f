package com.tencent.b.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WeChat's API: WeChat is not installed and can't pay unless a test says otherwise
 * (setInstalled, setSupported); the pay requests it sends are kept for tests (getSentRequests).
 */
public class a_2 {

    private static volatile boolean installed;
    private static volatile boolean supported;
    private static final List<com.tencent.b.a.e.a_2> sent = new ArrayList<>();

    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    public static void setSupported(boolean isSupported) {
        supported = isSupported;
    }

    public static synchronized List<com.tencent.b.a.e.a_2> getSentRequests() {
        return new ArrayList<>(sent);
    }

    /**
     * For tests: not installed, not supported, nothing sent.
     */
    public static synchronized void reset() {
        installed = false;
        supported = false;
        sent.clear();
    }

    /**
     * Registers the app id.
     */
    public boolean a(String appId) {
        return true;
    }

    /**
     * Whether WeChat is installed.
     */
    public boolean a() {
        return installed;
    }

    /**
     * Whether the installed WeChat can pay.
     */
    public boolean b() {
        return supported;
    }

    /**
     * Sends a pay request; only an installed WeChat takes it.
     */
    public boolean a(com.tencent.b.a.e.a_2 req) {
        if (!installed) {
            return false;
        }
        synchronized (a_2.class) {
            sent.add(req);
        }
        return true;
    }
}
