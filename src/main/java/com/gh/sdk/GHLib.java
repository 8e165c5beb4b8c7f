package com.gh.sdk;

import android.content.Context;

import com.gh.sdk.sp.GHConfigSharedPreferences;

/**
 * The SDK's entry for the game: the game registers its callback here.
 */
public class GHLib {

    private static final GHLib instance = new GHLib();

    private GHCallback callback;

    public static GHLib getInstance() {
        return instance;
    }

    public GHConfigSharedPreferences getConfigSP(Context context) {
        return new GHConfigSharedPreferences(context);
    }

    public void setCallback(GHCallback callback) {
        this.callback = callback;
    }

    public GHCallback getCallback() {
        return callback;
    }

    /**
     * The game's callback: a result's type and its JSON.
     */
    public interface GHCallback {
        void onCallback(int type, String json);
    }
}
