/*
 * Plays a game's side of one server check under Robolectric. A local PlatformServer is started on
 * the port of the SDK's configured server URL and given one server, and the game's callback
 * records what the SDK reports. The user and role are stored before GhCheckUserServerActivity is
 * built with the user id and server code. The main looper is then pumped until the callback fires
 * or about ten seconds pass, and the test fails if nothing arrived.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gh.platform.activity.GhCheckUserServerActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.HashMap;

/**
 * The game's part only: starts the platform server's stand-in, registers the game's callback,
 * hands in a logged-in user and role, and opens the SDK's server check for a server that is up.
 * Run with: mvn -B -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void enterServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GBaseAction posts to getServerUrl() plus a path, so listening on that URL's port makes
        // the SDK's requests reach this server.
        int port = URI.create(GHAppInfo.getInstance().getPluginParams(app).getServerUrl()).getPort();
        PlatformServer server = PlatformServer.start(port);
        server.addServer("s1", "Dragon Valley", "127.0.0.1", "7001", 1, null);

        // A one-element array lets the lambda store its result, because a captured local must be
        // effectively final.
        final String[] received = new String[1];
        GHLib.getInstance().setCallback((type, json) -> {
            received[0] = "callback type " + type + ": " + json;
        });

        GHInfoUser user = new GHInfoUser();
        user.setUserid("u1001");
        user.setSessionid("session-1");
        // User and role go into GHAppInfo before the screen is built, because setup() below runs
        // the activity's creation immediately.
        GHAppInfo.getInstance().setUserInfo(app, user);
        GHRoleIdInfo role = new GHRoleIdInfo();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setLevel("12");
        GHAppInfo.getInstance().setRoleInfo(app, role);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", "u1001");
        params.put("serverCode", "s1");
        // The params map travels as a Serializable extra under "PROXY_INTENT_DATA", the same key
        // GhCsOnlineActivity reads.
        Robolectric.buildActivity(GhCheckUserServerActivity.class,
                new Intent().putExtra("PROXY_INTENT_DATA", params)).setup();

        // Replies arrive on a worker thread and are posted to the main looper, which Robolectric
        // runs only when idled. Each round sleeps 20 ms and then idles, so 500 rounds give about
        // 10 seconds.
        for (int i = 0; i < 500 && received[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is stopped before the result is printed and checked.
        server.stop();
        System.out.println(received[0] == null ? "no callback received" : received[0]);
        if (received[0] == null) {
            throw new AssertionError("no callback received");
        }
    }
}
