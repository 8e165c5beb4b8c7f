/*
 * Robolectric tests that run two platform screens against a local PlatformServer. One builds the
 * server screen with a user passed as extra JSON and checks that the name view, found by resource
 * name through ResLoader, shows that user. The other registers a GHLib callback and checks a
 * server code while the server is up, expecting one callback. It then stops the server and expects
 * a network-failure dialog and no further callback. Both build their intents with proxyIntent, and
 * tearDown stops the server and clears the callback after each test.
 */
package com.gh.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.TestSupport;
import com.gh.platform.activity.GhCheckUserServerActivity;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.User;
import com.gh.stub.PlatformServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilV2Test {

    /**
     * JUnit makes a new instance for each test method, so each test gets the server that
     * TestSupport.startServer returns at that moment.
     */
    private PlatformServer server = TestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
        // Clearing the callback keeps a later test's screens from adding to a list that belongs to
        // a finished test.
        GHLib.getInstance().setCallback(null);
    }

    /**
     * Takes keyValues as alternating key and value, so ("userId", "u1", "serverCode", "s1") gives
     * {userId=u1, serverCode=s1}. An odd count throws at keyValues[i + 1].
     */
    static Intent proxyIntent(Class<?> screen, String... keyValues) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        // The screen is addressed by the package com.gh.platform plus the class's full name, and
        // every value rides in a single map extra.
        return new Intent().setClassName("com.gh.platform", screen.getName()).putExtra("PROXY_INTENT_DATA", map);
    }

    @Test
    public void layoutAndViewsAreFoundByName() {
        User user = new User();
        user.setUsername("Ann");
        GhServerActivity screen = Robolectric.buildActivity(GhServerActivity.class,
                proxyIntent(GhServerActivity.class, "user", GHUtil.toExtraJson("user", user))).setup().get();
        TextView name = screen.findViewById(ResLoader.getId(screen, "gh_user"));
        assertEquals("Ann", name.getText().toString());
    }

    @Test
    public void actionRepliesReachTheScreen() {
        List<String> callbacks = new ArrayList<String>();
        GHLib.getInstance().setCallback((type, json) -> callbacks.add(type + json));
        server.addServer("s1", "One", "10.0.0.1", "9000", 1, null);
        Robolectric.buildActivity(GhCheckUserServerActivity.class,
                proxyIntent(GhCheckUserServerActivity.class, "userId", "u1", "serverCode", "s1")).setup();
        TestSupport.await(() -> !callbacks.isEmpty());
        // The callback stores type and json joined, so the first character must be '8'. The rest
        // parses as JSON only when the type prints as one character, and its servercode must be
        // s1.
        assertEquals("8s1", callbacks.get(0).charAt(0) + JSON.parseObject(callbacks.get(0).substring(1)).getString("servercode"));

        server.stop();
        GhCheckUserServerActivity down = Robolectric.buildActivity(GhCheckUserServerActivity.class,
                proxyIntent(GhCheckUserServerActivity.class, "userId", "u1", "serverCode", "s1")).setup().get();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ResLoader.getString(down, "gh_network_fail"), shadowOf(tip).getMessage().toString());
        // Still 1: the check made after the server stopped added no callback, only the dialog.
        assertEquals(1, callbacks.size());
    }
}
