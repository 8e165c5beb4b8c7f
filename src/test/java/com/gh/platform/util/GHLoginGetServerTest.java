/*
 * Covers server selection after login against the `PlatformServer` stub. `setUp` creates user u1,
 * opens an email CS activity as the host screen, stores the user info and registers server s1.
 * `getServer` starts the lookup and puts whatever reaches the listener into `got`. An appointed
 * server goes straight to the listener and the host finishes. With no appointment and GH control
 * on, the host finishes and opens `GhServerActivity`; picking an open server there reports it
 * through the `GHLib` callback and saves it. With GH control off, the listener receives a server
 * with no servercode.
 */
package com.gh.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.gh.TestSupport;
import com.gh.platform.activity.GhCsEmailActivity;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.R;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GHLoginGetServerTest {

    private final PlatformServer server = TestSupport.startServer();
    private final User user = new User();
    private Activity screen;
    private Server got;

    @Before
    public void setUp() {
        user.setUserid("u1");
        user.setUsername("Ann");
        GHInfoUser info = new GHInfoUser();
        info.setUserid("u1");
        screen = Robolectric.buildActivity(GhCsEmailActivity.class).setup().get();
        GHAppInfo.getInstance().setUserInfo(screen, info);
        server.addServer("s1", "One", "10.0.0.1", "9000", 1, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void getServer() {
        // `bindListener` is set before `builder()` starts the lookup.
        GHLoginGetServer.getServer(screen, user).bindListener((u, s) -> got = s).builder();
    }

    @Test
    public void appointedServerGoesToTheListener() {
        server.appoint("u1", "s1");
        getServer();
        // The lookup is asynchronous, so the test polls until the listener fires.
        TestSupport.await(() -> got != null);
        assertEquals("s1", got.getServercode());
        assertTrue(screen.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutOneThePickerOpensWhenGHControlsServers() {
        new GHConfigSharedPreferences(screen).setServerControlByGH(true);
        getServer();
        TestSupport.await(screen::isFinishing);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(GhServerActivity.class.getName(), picker.getComponent().getClassName());
        // `PROXY_INTENT_DATA` is a serializable `HashMap`. Its "user" entry is a JSON string that
        // wraps the `User` under a nested "user" key.
        String json = (String) ((HashMap<String, Object>) picker.getSerializableExtra("PROXY_INTENT_DATA")).get("user");
        assertEquals("Ann", JSON.parseObject(json).getJSONObject("user").getString("username"));
        // Opening the picker does not call the listener.
        assertNull(got);

        // Same argument pattern as s1. The 0 field and the message make the picker show this
        // server as under maintenance.
        server.addServer("m1", "Two", "10.0.0.2", "9001", 0, "Back at noon");
        List<String> calls = new ArrayList<>();
        // Each call is stored as the type followed by the JSON, so the first character is the
        // type.
        GHLib.getInstance().setCallback((type, j) -> calls.add(type + j));
        Activity a = Robolectric.buildActivity(GhServerActivity.class, picker).setup().get();
        ListView list = a.findViewById(R.id.gh_servers);
        TestSupport.await(() -> list.getAdapter() != null);
        // Items follow the order the servers were added. The label is the name, two spaces, then
        // "Under maintenance".
        assertEquals("Two  Under maintenance", list.getAdapter().getItem(1));
        // Tapping the maintenance server only shows its message in a dialog.
        list.performItemClick(null, 1, 1);
        assertEquals("Back at noon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        list.performItemClick(null, 0, 0);
        // Picking s1 fires callback type 8 with the server JSON after it.
        assertEquals("8", calls.get(0).substring(0, 1));
        assertEquals("10.0.0.1", JSON.parseObject(calls.get(0).substring(1)).getString("address"));
        assertEquals("s1", GHAppInfo.getInstance().getServer(a).getServercode());
        assertTrue(a.isFinishing());
        // The callback is global, so it is cleared before the last check.
        GHLib.getInstance().setCallback(null);

        new GHConfigSharedPreferences(screen).setServerControlByGH(false);
        getServer();
        TestSupport.await(() -> got != null);
        // With GH control off, the listener gets a server whose servercode is null, not s1.
        assertNull(got.getServercode());
    }
}
