package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WeChat's API: WeChat is not installed and can't pay unless a test says otherwise
 * (setInstalled, setSupported); the pay requests it sends are kept for tests (getSentRequests).
 */
public class IWXAPI {

    private static volatile boolean installed;
    private static volatile boolean supported;
    private static final List<PayReq> sent = new ArrayList<>();

    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    public static void setSupported(boolean isSupported) {
        supported = isSupported;
    }

    public static synchronized List<PayReq> getSentRequests() {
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
    public boolean registerApp(String appId) {
        return true;
    }

    /**
     * Whether WeChat is installed.
     */
    public boolean isWXAppInstalled() {
        return installed;
    }

    /**
     * Whether the installed WeChat can pay.
     */
    public boolean isWXAppSupportAPI() {
        return supported;
    }

    /**
     * Sends a pay request; only an installed WeChat takes it.
     */
    public boolean sendReq(PayReq req) {
        if (!installed) {
            return false;
        }
        synchronized (IWXAPI.class) {
            sent.add(req);
        }
        return true;
    }
}
