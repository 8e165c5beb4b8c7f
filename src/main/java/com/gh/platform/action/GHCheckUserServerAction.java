package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;

import com.gh.core.GHBaseActionV2;
import com.gh.platform.dto.GHServerInfo;

import java.util.Map;

/**
 * Asks the platform server for a server's state (request type 404) and for the game's servers
 * (request type 406).
 */
public class GHCheckUserServerAction extends GHBaseActionV2 {

    public GHCheckUserServerAction(Context context) {
        super(context);
    }

    /**
     * Replies "code" and, for a known server, "server" (GHServerInfo).
     */
    public void checkServer(Activity activity, String serverCode, boolean isControlByGame) {
        Map<String, Object> params = gameParams(context);
        params.put("servercode", serverCode);
        request(404, "/server/check", params, (reply, data) -> {
            if (reply.containsKey("server")) {
                data.put("server", reply.getObject("server", GHServerInfo.class));
            }
        });
    }

    /**
     * Replies "code" and "servers" (GHServerInfo list), every server of the game.
     */
    public void serverList() {
        request(406, "/server/list", gameParams(context), (reply, data) ->
                data.put("servers", reply.getJSONArray("servers").toJavaList(GHServerInfo.class)));
    }
}
