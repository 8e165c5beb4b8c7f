/*
 * Starts a screen from any Context. The new-task flag is added when the context is not an
 * Activity.
 */
package com.gh.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a screen of the SDK.
 */
public class GHPluginActivityHelper {

    public static void startActivity(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
