/*
 * onCreate runs a fixed order: register with GHApplication, set the orientation, run
 * ViewUtilV2.initAll, then bindListener, then init. So a subclass's hooks run only after initAll.
 * Replies reach a subclass only from actions passed to setAction, which adds this screen as their
 * Observer. update then sends each GHData to requestSuccess or requestFail by its success flag.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.gh.core.GHApplication;
import com.gh.core.GHBaseActionV2;
import com.gh.core.GHData;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.sdk.GHLib;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the SDK's screens: lays out the screen and binds its views and action through
 * ViewUtilV2, and routes the action's replies to requestSuccess or requestFail.
 */
public abstract class GHBaseActivity extends Activity implements View.OnClickListener, Observer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so GHApplication tracks only live screens.
        GHApplication.getInstance().addActivity(this);
        // Subclasses override getScreenOrientation to fix the orientation. The default leaves it
        // to the system.
        setRequestedOrientation(getScreenOrientation());
        // Runs before bindListener and init, which in GhServerActivity use the view and action
        // fields right away.
        ViewUtilV2.initAll(this);
        bindListener();
        init();
    }

    @Override
    protected void onDestroy() {
        GHApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public abstract void bindListener();

    public abstract void init();

    public abstract void requestSuccess(GHData data);

    public abstract void requestFail(GHData data);

    @Override
    public void update(Observable o, Object arg) {
        // The argument must be a GHData, or the cast throws.
        GHData data = (GHData) arg;
        if (data.isSuccess()) {
            requestSuccess(data);
        } else {
            requestFail(data);
        }
    }

    public Activity getActivity() {
        return this;
    }

    public void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setAction(GHBaseActionV2 action) {
        // Only after this call does update receive this action's replies.
        action.addObserver(this);
    }

    /**
     * Tells the error with its code and closes the screen.
     */
    public void showParamsError(String msg, int code) {
        GHLog.log(msg + " " + code);
        // The toast is the resource text followed by the code. For example, code 3 shows the
        // gh_params_error text then "3".
        showToastForStr(ResLoader.getString(this, "gh_params_error") + code);
        finish();
    }

    public void showParamsError(int code) {
        showParamsError("params error", code);
    }

    public void showToastForStr(String msg) {
        GHToast.showToast(this, msg);
    }

    /**
     * Hands a result to the callback that the game registered with the SDK.
     */
    public void handlerCallback(int type, String json) {
        GHLib.GHCallback callback = GHLib.getInstance().getCallback();
        // With no callback registered, the result is dropped silently.
        if (callback != null) {
            callback.onCallback(type, json);
        }
    }

    /**
     * These two only log; the text is not acted on here.
     */
    public void onWXReq(String req) {
        GHLog.log("onWXReq: " + req);
    }

    public void onWXResp(String resp) {
        GHLog.log("onWXResp: " + resp);
    }
}
