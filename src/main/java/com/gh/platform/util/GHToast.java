/*
 * Shows toasts on the main thread through one shared Toast object, whose text is replaced for each
 * new message. Posting every request to a main-looper Handler lets callers use it from any thread.
 */
package com.gh.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gh.utils.ResLoader;

public class GHToast {

    private static String oldMsg;
    private static Toast mToast;
    /**
     * lastTime and now are used to decide whether an identical message is shown again.
     */
    private static long lastTime = 0;
    private static long now = 0;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showFastToast(Context context, String name) {
        // Looks the message up as a string resource by name through ResLoader, then shows it like
        // showToast.
        String msg = ResLoader.getString(context, name);
        toast(context, msg);
    }

    public static void showToast(Context context, String msg) {
        toast(context, msg);
    }

    private static void toast(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                    mToast.show();
                    lastTime = System.currentTimeMillis();
                }
                now = System.currentTimeMillis();
                if (msg.equals(oldMsg)) {
                    // A repeat of the last message is shown again only if more than 1 millisecond
                    // has passed since the previous show.
                    if (now - lastTime > 1) {
                        mToast.show();
                    }
                } else {
                    oldMsg = msg;
                    mToast.setText(msg);
                    mToast.show();
                }
                lastTime = now;
            }
        });
    }
}
