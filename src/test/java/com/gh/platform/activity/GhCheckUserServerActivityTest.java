/*
 * Robolectric tests of the server check screen. It takes userId, serverCode and isControlByGame in
 * a map under PROXY_INTENT_DATA and asks the local PlatformServer about that server. Under game
 * control, the result goes to the GHLib callback and the screen closes. Otherwise, maintenance and
 * errors show as a tip dialog and missing parameters as a toast.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.TestSupport;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.stub.PlatformServer;
import com.gh.utils.ResLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GhCheckUserServerActivityTest {

    private final PlatformServer server = TestSupport.startServer();
    /**
     * Each entry is the callback type followed directly by its JSON, so substring(1) strips a
     * one-digit type.
     */
    private final List<String> callbacks = new ArrayList<String>();

    @Before
    public void setUp() {
        GHLib.getInstance().setCallback((type, json) -> callbacks.add(type + json));
        // s1 is up; m1 and m2 are at status 0, m1 with a notice and m2 with a blank one.
        server.addServer("s1", "One", "10.0.0.1", "9000", 1, null);
        server.addServer("m1", "Two", "10.0.0.2", "9001", 0, "Back at noon");
        server.addServer("m2", "Three", "10.0.0.3", "9002", 0, " ");
    }

    @After
    public void tearDown() {
        server.stop();
        GHLib.getInstance().setCallback(null);
    }

    private Activity open(String... params) {
        // Takes keys and values in turn, so params must come in pairs; all values are strings.
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return Robolectric.buildActivity(GhCheckUserServerActivity.class,
                new android.content.Intent().putExtra("PROXY_INTENT_DATA", map)).setup().get();
    }

    private String tipAfterReply() {
        // The dialog appears only after the server replies; this waits for any dialog, which is
        // why the shadow is reset before a second check.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void gameControlledUpServerIsSavedForTheUser() {
        GHInfoUser user = new GHInfoUser();
        user.setUserid("u1");
        GHAppInfo.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), user);
        // TRUE in capitals still counts as game control here.
        Activity screen = open("userId", "u1", "serverCode", "s1", "isControlByGame", "TRUE");
        TestSupport.await(() -> !callbacks.isEmpty());
        JSONObject reply = JSON.parseObject(callbacks.get(0).substring(1));
        assertTrue(reply.getBoolean("isSuccess") && reply.getBoolean("isControByGame"));
        assertEquals("One", JSON.parseObject(reply.getString("server")).getString("servername"));
        assertTrue(screen.isFinishing());
        // The server is saved for the user with all five fields.
        GHUserServer saved = GHAppInfo.getInstance().getServer(screen);
        assertEquals("s1 One 10.0.0.1 9000 1", saved.getServercode() + " " + saved.getServerName() + " "
                + saved.getAddress() + " " + saved.getPort() + " " + saved.getStatus());
    }

    @Test
    public void maintenanceShowsItsNoticeOrTheDefaultAndClosesOnConfirm() {
        Activity screen = open("userId", "u1", "serverCode", "m1");
        assertEquals("Back at noon", tipAfterReply());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // Drops the first dialog so that tipAfterReply waits for the new one instead of reading
        // the old one.
        ShadowAlertDialog.reset();
        open("userId", "u1", "serverCode", "m2");
        // A blank notice falls back to the default maintenance string.
        assertEquals(ResLoader.getString(screen, "gh_server_maintain_wraning"), tipAfterReply());

        Activity controlled = open("userId", "u1", "serverCode", "m1", "isControlByGame", "true");
        TestSupport.await(() -> !callbacks.isEmpty());
        // Index 0 is right because the two checks above sent no callback.
        JSONObject reply = JSON.parseObject(callbacks.get(0).substring(1));
        assertFalse(reply.getBoolean("isSuccess"));
        // Under game control, maintenance comes back as a failure whose failMsg is the notice.
        assertEquals("Back at noon", reply.getString("failMsg"));
        assertTrue(controlled.isFinishing());
    }

    @Test
    public void unknownServerTellsTheCode() {
        open("userId", "u1", "serverCode", "zz");
        assertEquals("Request failed, error code: 1003", tipAfterReply());
    }

    @Test
    public void missingParamsAreErrors() {
        String[][] cases = {{"serverCode", "s1"}, {"userId", "u1"}, {"userId", "u1", "serverCode", ""}};
        for (int i = 0; i < cases.length; i++) {
            Activity screen = open(cases[i]);
            // Runs the posted toast before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
            // Case i expects code 400 + i: 400 without userId, 401 without serverCode, and 402
            // with an empty serverCode.
            assertEquals(ResLoader.getString(screen, "gh_params_error") + (400 + i), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(callbacks.isEmpty());
    }
}
