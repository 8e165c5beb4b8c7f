package com.gh.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.gh.TestSupport;
import com.gh.platform.activity.GhCsEmailActivity;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.app.GHAppInfo;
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

import java.util.HashMap;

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
        GHLoginGetServer.getServer(screen, user).bindListener((u, s) -> got = s).builder();
    }

    @Test
    public void appointedServerGoesToTheListener() {
        server.appoint("u1", "s1");
        getServer();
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
        String json = (String) ((HashMap<String, Object>) picker.getSerializableExtra("PROXY_INTENT_DATA")).get("user");
        assertEquals("Ann", JSON.parseObject(json).getJSONObject("user").getString("username"));
        assertNull(got);

        new GHConfigSharedPreferences(screen).setServerControlByGH(false);
        getServer();
        TestSupport.await(() -> got != null);
        assertNull(got.getServercode());
    }
}
