/*
 * Robolectric tests of the customer-service center. The login flag in gh_config decides whether
 * the email entry or the online entry is shown. Each open writes exactly one open_cs event to the
 * log file, and clicking an entry starts the next screen. The online test then lists, opens and
 * asks questions against the local PlatformServer.
 */
package com.gh.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.*;
import android.content.*;
import android.graphics.*;
import android.os.Environment;
import android.view.*;
import android.widget.*;
import com.gh.TestSupport;
import com.gh.platform.R;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHIOUtil;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.stub.PlatformServer;
import java.io.*;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GhCsCenterActivityTest {
    Application c = RuntimeEnvironment.getApplication();
    /**
     * The center screen from the latest open(), used by the tests afterwards.
     */
    Activity a;

    // Opens the screen, checks its entries and its one open-CS event, clicks an entry.
    Intent open(boolean in, int shown, int hidden, int click) throws Exception {
        // An installed app has a signature, which the event log hashes.
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).signatures = new Signature[] {new Signature("0a")};
        new GHConfigSharedPreferences(c).setLoginStatus(in);
        a = Robolectric.buildActivity(GhCsCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(shown).getVisibility());
        assertEquals(View.GONE, a.findViewById(hidden).getVisibility());
        // Exactly one log line has the open_cs action, so opening records the event once.
        File log = new File(a.getFilesDir(), GHIOUtil.LOG_FILE);
        assertEquals(1, Files.readAllLines(log.toPath()).stream().filter(l -> l.contains("\"actionType\":\"open_cs\"")).count());
        a.findViewById(click).performClick();
        // The started intent is returned, not run; callers build the next screen from it.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutOpensEmail() throws Exception {
        Intent i = open(false, R.id.gh_email, R.id.gh_online, R.id.gh_email);
        // When logged out, the email entry starts GhCsEmailActivity, which must build from that
        // intent.
        assertEquals(GhCsEmailActivity.class.getName(), i.getComponent().getClassName());
        Robolectric.buildActivity(GhCsEmailActivity.class, i).setup();
        // The center's gh_gp_hlper entry shows a dialog, and its header back closes the screen.
        a.findViewById(R.id.gh_gp_hlper).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        a.findViewById(R.id.gh_header_back).performClick();
        assertTrue(a.isFinishing());
    }

    // The online entry lists the user's questions for the server, shows a conversation with its
    // image, and asks a question with a type, a text and a picture from the device.
    @Test
    public void loggedInAsksOnline() throws Exception {
        // Only this test needs the server, so it starts and stops here.
        PlatformServer p = TestSupport.startServer();
        GHInfoUser u = new GHInfoUser();
        u.setUserid("u1");
        GHAppInfo.getInstance().setUserInfo(c, u);
        GHServerInfo s = new GHServerInfo();
        s.setServercode("s9");
        GHAppInfo.getInstance().saveUserServer(c, new GHUserServer("u1", s));
        p.addQuestionType("Pay", "1");
        p.addQuestionType("Bug", "2");
        // Two questions belong to u1 on s9, the second carrying the PNG saved under DCIM; u2's
        // question must not be listed.
        p.addQuestion("u1", "s9", "1", 1, "paid?");
        p.addQuestion("u1", "s9", "2", 2, "see", png(Environment.DIRECTORY_DCIM, "Camera/a.png"));
        p.addQuestion("u2", "s9", "2", 2, "other");
        png(Environment.DIRECTORY_PICTURES, "b.png");
        o = Robolectric.buildActivity(GhCsOnlineActivity.class, open(true, R.id.gh_online, R.id.gh_email, R.id.gh_online)).setup().get();
        ListView qs = o.findViewById(R.id.gh_questions);
        // Two rows, because u2's question is left out.
        TestSupport.await(() -> qs.getCount() == 2);
        showsPicture(qs, 1, "see");
        o.findViewById(R.id.gh_header_back).performClick();
        o.findViewById(R.id.gh_ask).performClick();
        Spinner t = o.findViewById(R.id.gh_type);
        // Types load from the server, and the second one is selected.
        TestSupport.await(() -> t.getCount() == 2);
        t.setSelection(1);
        ((EditText) o.findViewById(R.id.gh_text)).setText("crash");
        GridView g = o.findViewById(R.id.gh_imgs);
        g.getAdapter().getView(1, null, g).findViewById(R.id.gh_select).performClick();
        o.findViewById(R.id.gh_send).performClick();
        // Sending refreshes the list to three rows; the new row shows Waiting, and its details
        // show the text and a loaded picture.
        TestSupport.await(() -> qs.getCount() == 3);
        assertEquals("Waiting", ((TextView) qs.getAdapter().getView(2, null, qs).findViewById(R.id.gh_status)).getText());
        showsPicture(qs, 2, "crash");
        p.stop();
    }

    /**
     * The online screen, set by loggedInAsksOnline and read by showsPicture.
     */
    Activity o;

    /**
     * Writes a 4 x 4 PNG into the public directory, creating parent folders, and returns its bytes
     * for use as a question's attachment.
     */
    byte[] png(String dir, String name) throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(dir), name);
        f.getParentFile().mkdirs();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, b);
        Files.write(f.toPath(), b.toByteArray());
        return b.toByteArray();
    }

    void showsPicture(ListView qs, int q, String text) {
        // Clicks row q, with q as both position and id, and waits for the details list. It then
        // checks the first row's text and waits until Glide shows its image.
        qs.performItemClick(null, q, q);
        ListView ds = o.findViewById(R.id.gh_details);
        TestSupport.await(() -> ds.getVisibility() == View.VISIBLE);
        View row = ds.getAdapter().getView(0, null, ds);
        assertEquals(text, ((TextView) row.findViewById(R.id.gh_content)).getText().toString());
        ImageView i = row.findViewById(R.id.gh_img0);
        TestSupport.await(() -> TestSupport.loaded(i.getDrawable()));
    }
}
