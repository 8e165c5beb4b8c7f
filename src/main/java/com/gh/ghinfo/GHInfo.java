package com.gh.ghinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

/**
 * The device's fields for the SDK's log events.
 */
public class GHInfo {

    private static final GHInfo instance = new GHInfo();

    public static GHInfo getInstance() {
        return instance;
    }

    /**
     * A new map on each call, so that callers may add to it.
     */
    public HashMap<String, String> getPhoneInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("model", Build.MODEL);
        map.put("brand", Build.BRAND);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("sdkInt", Build.VERSION.SDK_INT + "");
        map.put("language", Locale.getDefault().toString());
        map.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        return map;
    }

    /**
     * The advertising id comes from Google Play services, which this SDK doesn't hold: none.
     */
    public String getADVID(Context context) {
        return "";
    }

    public String getMachineID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
