/*
 * Builds the AlertDialog once, in the constructor. show and cancel act on that same dialog. The
 * retry button calls onRetry and the confirm button calls onOK. The listener is called directly,
 * so it must not be null.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.gh.utils.ResLoader;

/**
 * Tells that the item list could not be had, with a retry and a confirm button.
 */
public class GHGooglePayDialog {

    private final AlertDialog dialog;

    public GHGooglePayDialog(Activity activity, final GHGooglePayDialogListener listener) {
        // Retry is the positive button and confirm is the negative button. AlertDialog dismisses
        // itself after either one runs.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(ResLoader.getString(activity, "gh_get_item_fail"))
                .setPositiveButton(ResLoader.getString(activity, "gh_retry"), (d, which) -> listener.onRetry())
                .setNegativeButton(ResLoader.getString(activity, "gh_confirm"), (d, which) -> listener.onOK())
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }

    public interface GHGooglePayDialogListener {
        void onRetry();

        void onOK();
    }
}
