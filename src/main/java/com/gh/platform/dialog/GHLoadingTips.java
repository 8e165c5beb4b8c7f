/*
 * A dialog that shows only a ProgressBar, with no title, and that the user cannot dismiss.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A plain loading dialog: a spinning progress bar.
 */
public class GHLoadingTips extends Dialog {

    public GHLoadingTips(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        // Back and outside touches can't close it, so whoever shows it must dismiss it.
        setCancelable(false);
    }
}
