/*
 * Reads and writes two flags and one JSON string in the private preferences file gh_config. Every
 * instance opens the same file, so a value written through one instance is seen by all. Each
 * setter commits at once, before returning.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings that the SDK's init and login save.
 */
public class GHConfigSharedPreferences {

    private final SharedPreferences sp;

    public GHConfigSharedPreferences(Context context) {
        sp = context.getSharedPreferences("gh_config", Context.MODE_PRIVATE);
    }

    /**
     * Reads false until set, as does the login flag.
     */
    public boolean getServerControlByGH() {
        return sp.getBoolean("serverControlByGH", false);
    }

    public void setServerControlByGH(boolean serverControlByGH) {
        sp.edit().putBoolean("serverControlByGH", serverControlByGH).commit();
    }

    public boolean getLoginStatus() {
        return sp.getBoolean("loginStatus", false);
    }

    public void setLoginStatus(boolean loginStatus) {
        sp.edit().putBoolean("loginStatus", loginStatus).commit();
    }

    /**
     * The WeChat params as JSON of WXParams.
     */
    public String getWxParams() {
        // Null until set; the JSON is stored as given and not parsed here.
        return sp.getString("wxParams", null);
    }

    public void setWxParams(String wxParams) {
        sp.edit().putString("wxParams", wxParams).commit();
    }
}
