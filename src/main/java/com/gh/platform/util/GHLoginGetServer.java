/*
 * Resolves which game server a user logs into and reports it to a GHLoginGetServerListener. The
 * constructor registers this object as an observer of a GHAppoitServerAction, and builder() starts
 * that action's request. The result arrives in update(). A server returned with code 1000 goes
 * straight to the listener. Every other outcome falls back to changeServer(), which either opens
 * the server picker activity or hands the listener an empty Server, depending on a config flag.
 */
package com.gh.platform.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHAppoitServerAction;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class GHLoginGetServer implements Observer {

    private User user;
    private Activity context;
    private GHLoginGetServerListener mGHLoginGetServerListener;
    private GHAppoitServerAction mGHAppoitServerAction;

    public GHLoginGetServer(Activity context, User user) {
        this.context = context;
        this.user = user;

        // This object must be registered as an observer before builder() runs, or the action's
        // result would not reach update().
        mGHAppoitServerAction = new GHAppoitServerAction(context);
        mGHAppoitServerAction.setContext(context);
        mGHAppoitServerAction.addObserver(this);
    }

    /**
     * Factory meant for chaining: getServer(...).bindListener(...).builder(). The listener must be
     * bound before builder(), because results that arrive while it is null are dropped without
     * notice.
     */
    public static GHLoginGetServer getServer(Activity context, User user) {
        return new GHLoginGetServer(context, user);
    }

    public GHLoginGetServer bindListener(GHLoginGetServerListener mGHLoginGetServerListener) {
        this.mGHLoginGetServerListener = mGHLoginGetServerListener;
        return this;
    }

    public void builder() {
        mGHAppoitServerAction.appoitServer();
    }

    /**
     * When the config flag is set, the user travels to GhServerActivity as a JSON string keyed
     * "user", inside a serializable map under "PROXY_INTENT_DATA", and the activity is launched
     * through the plugin helper. Otherwise the listener receives a new, empty Server, so the login
     * flow still continues.
     */
    public void changeServer() {
        if (GHLib.getInstance().getConfigSP(context).getServerControlByGH()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("user", GHUtil.toExtraJson("user", user));

            Intent intent = new Intent(context, GhServerActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("PROXY_INTENT_DATA", data);
            intent.putExtras(extras);
            GHPluginActivityHelper.startActivity(context, intent);
        } else {
            if (mGHLoginGetServerListener != null) {
                mGHLoginGetServerListener.onLoginGetServer(user, new Server());
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The action is expected to deliver a GHData. Its data map carries an Integer "code" and,
        // on code 1000, a "server" entry.
        GHData data = (GHData) arg;
        if (data.isSuccess()) {
            Integer code = (Integer) data.getData().get("code");
            if (code == 1000) {
                Server server = (Server) data.getData().get("server");
                if (server != null) {
                    if (mGHLoginGetServerListener != null) {
                        mGHLoginGetServerListener.onLoginGetServer(user, server);
                    }
                } else {
                    changeServer();
                }
            } else {
                changeServer();
            }
        } else {
            changeServer();
        }
        // Runs after every branch, whether the server was found or the fallback was taken.
        GHApplication.getInstance().finishActivitys();
    }

}
