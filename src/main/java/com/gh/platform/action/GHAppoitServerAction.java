package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;

import com.gh.core.GHBaseActionV2;
import com.gh.sdk.dto.Server;

/**
 * Asks the platform server for the server appointed to the logged-in user (request type 403).
 */
public class GHAppoitServerAction extends GHBaseActionV2 {

    public GHAppoitServerAction(Context context) {
        super(context);
    }

    public void setContext(Activity activity) {
        context = activity;
    }

    /**
     * Replies "code" and, when the user has one, "server" (Server).
     */
    public void appoitServer() {
        request(403, "/server/appoint", userParams(context), (reply, data) -> {
            if (reply.containsKey("server")) {
                data.put("server", reply.getObject("server", Server.class));
            }
        });
    }
}
