/*
 * Decodes the drawable named "gh_login_type_trial" into a Bitmap.
 */
package com.gh.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gh.utils.ResLoader;

public class GHBitmap {

    /**
     * The icon of the trial (guest) login.
     */
    public static Bitmap getTrialBitmap(Context context) {
        // A new Bitmap is decoded on each call; nothing is cached.
        return BitmapFactory.decodeResource(context.getResources(),
                ResLoader.getDrawableId(context, "gh_login_type_trial"));
    }
}
