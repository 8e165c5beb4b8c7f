/*
 * Shows a titled help message with one confirm button. show builds a new AlertDialog each time it
 * is called.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.gh.utils.ResLoader;

/**
 * Help on paying with Google Wallet.
 */
public class GoogleWalletHelperDialog {

    private final Activity activity;

    public GoogleWalletHelperDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // A null button listener means confirming only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(ResLoader.getString(activity, "gh_cs_gp_helper"))
                .setMessage(ResLoader.getString(activity, "gh_gp_helper_msg"))
                .setPositiveButton(ResLoader.getString(activity, "gh_confirm"), null).show();
    }
}
