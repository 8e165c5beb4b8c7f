package com.gh.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.gh.platform.R;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHIOUtil;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import java.io.*;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GhCsCenterActivityTest {
    Application c = RuntimeEnvironment.getApplication();
    Activity a;

    // Opens the screen, checks its entries and its one open-CS event, clicks an entry.
    Intent open(boolean in, int shown, int hidden, int click) throws Exception {
        // An installed app has a signature, which the event log hashes.
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).signatures = new Signature[] {new Signature("0a")};
        new GHConfigSharedPreferences(c).setLoginStatus(in);
        a = Robolectric.buildActivity(GhCsCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(shown).getVisibility());
        assertEquals(View.GONE, a.findViewById(hidden).getVisibility());
        File log = new File(a.getFilesDir(), GHIOUtil.LOG_FILE);
        assertEquals(1, Files.readAllLines(log.toPath()).stream().filter(l -> l.contains("\"actionType\":\"open_cs\"")).count());
        a.findViewById(click).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutOpensEmail() throws Exception {
        Intent i = open(false, R.id.gh_email, R.id.gh_online, R.id.gh_email);
        assertEquals(GhCsEmailActivity.class.getName(), i.getComponent().getClassName());
        Robolectric.buildActivity(GhCsEmailActivity.class, i).setup();
        a.findViewById(R.id.gh_gp_hlper).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        a.findViewById(R.id.gh_header_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedInOpensOnlineWithServerCode() throws Exception {
        GHInfoUser u = new GHInfoUser();
        u.setUserid("u1");
        GHAppInfo.getInstance().setUserInfo(c, u);
        GHServerInfo s = new GHServerInfo();
        s.setServercode("s9");
        GHAppInfo.getInstance().saveUserServer(c, new GHUserServer("u1", s));
        Intent i = open(true, R.id.gh_online, R.id.gh_email, R.id.gh_online);
        assertEquals(GhCsOnlineActivity.class.getName(), i.getComponent().getClassName());
        Activity o = Robolectric.buildActivity(GhCsOnlineActivity.class, i).setup().get();
        assertEquals("s9", ((TextView) o.findViewById(R.id.gh_server_code)).getText().toString());
    }
}
