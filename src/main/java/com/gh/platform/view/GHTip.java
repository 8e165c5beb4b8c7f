/*
 * Shows a dialog with one message and one button. The setters chain and only store values; show()
 * reads them when it builds the dialog, so they must be called first. The button label is a string
 * resource looked up by name, and the listener is optional.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gh.utils.ResLoader;

/**
 * A one-button tip dialog.
 */
public class GHTip {

    private final Activity activity;
    private String message;
    private String buttonText;
    private SingleListener listener;

    public GHTip(Activity activity) {
        this.activity = activity;
    }

    public GHTip setMessageStr(String message) {
        this.message = message;
        return this;
    }

    public GHTip setOnSingleListener(String buttonTextName, SingleListener listener) {
        this.buttonText = ResLoader.getString(activity, buttonTextName);
        this.listener = listener;
        return this;
    }

    public void show() {
        // Not cancelable, so back can't close it and the button is the only way out.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositive();
                        }
                    }
                }).show();
    }

    public interface SingleListener {
        void onPositive();
    }
}
