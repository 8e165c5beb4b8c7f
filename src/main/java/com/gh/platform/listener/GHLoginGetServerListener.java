/*
 * A single callback that receives the user and the server together.
 */
package com.gh.platform.listener;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

public interface GHLoginGetServerListener {
    void onLoginGetServer(User user, Server server);
}
