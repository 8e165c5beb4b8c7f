package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;

import com.gh.core.GHBaseActionV2;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;

import java.util.HashMap;
import java.util.Map;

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
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        params.put("userid", user == null ? null : user.getUserid());
        request(403, "/server/appoint", params, (reply, data) -> {
            if (reply.containsKey("server")) {
                data.put("server", reply.getObject("server", Server.class));
            }
        });
    }
}
