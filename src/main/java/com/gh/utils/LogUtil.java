/*
 * Logs errors under the tag GHSDK; a null message is logged as the text null.
 */
package com.gh.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "GHSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
