/*
 * Robolectric tests of the Alipay purchase screen against a local PlatformServer. Each test logs a
 * user in through GHAppInfo, makes PayTask return a chosen status, clicks buy on the first item,
 * then checks the game callback, the toast, and the order and report the server received.
 * GhCheckPurchaseActivityTest reuses the static helpers login and toast.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.gh.TestSupport;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.stub.PlatformServer;
import com.gh.utils.ResLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AliPayActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a server on the port named by
     * the SDK's server URL. tearDown stops it so the next test can bind that port.
     */
    private final PlatformServer server = TestSupport.startServer();

    /**
     * PayTask's status and GHLib's callback are static, so both are cleared; otherwise later tests
     * would see them.
     */
    @After
    public void tearDown() {
        server.stop();
        PayTask.reset();
        GHLib.getInstance().setCallback(null);
    }

    /** Logs the user in; returns the game's callbacks as "type point state toastAtThatTime". */
    static List<String> login(String user, boolean saveServer, boolean role) {
        Context ctx = RuntimeEnvironment.getApplication();
        GHInfoUser u = new GHInfoUser();
        u.setUserid(user);
        GHAppInfo.getInstance().setUserInfo(ctx, u);
        if (saveServer) {
            GHServerInfo s = new GHServerInfo();
            s.setServercode("s1");
            GHAppInfo.getInstance().saveUserServer(ctx, new GHUserServer(user, s));
        }
        if (role) {
            GHRoleIdInfo r = new GHRoleIdInfo();
            r.setRoleId("r1");
            GHAppInfo.getInstance().setRoleInfo(ctx, r);
        }
        List<String> calls = new ArrayList<>();
        // Replaces any earlier callback. The toast is read when the callback fires, so null means
        // no toast yet, as in 3 50 true null.
        GHLib.getInstance().setCallback((t, j) -> {
            JSONObject o = JSON.parseObject(j);
            calls.add(t + " " + o.get("point") + " " + o.get("state") + " " + ShadowToast.getTextOfLatestToast());
        });
        return calls;
    }

    static void buy(Activity a) {
        ListView list = a.findViewById(ResLoader.getId(a, "gh_gp_list"));
        // Items reach the list from a worker thread, so this waits for an adapter, then clicks the
        // buy button on the row the adapter builds for position 0.
        TestSupport.await(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(ResLoader.getId(a, "gh_buy")).performClick();
    }

    static String toast() {
        // A check that always holds still idles the main looper once, so a toast that was posted
        // appears before it is read.
        TestSupport.await(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    private AliPayActivity open() {
        return Robolectric.buildActivity(AliPayActivity.class).setup().get();
    }

    @Test
    public void buyingPaysTheOrderAndReportsTheResult() {
        List<String> calls = login("u1", true, true);
        server.addItem("alipay", "a1", "Gems", "6", 50);
        AliPayActivity a = open();
        PayTask.setResultStatus("9000");
        buy(a);
        TestSupport.await(() -> calls.size() == 1);
        // Status 9000 gives type 3, the item's 50 points and success, with no toast yet; the
        // success toast follows.
        assertEquals("3 50 true null", calls.get(0));
        assertEquals("payment succeeded", toast());
        PayTask.setResultStatus("6001");
        buy(a);
        TestSupport.await(() -> calls.size() == 2);
        // Status 6001 gives failure with 0 points. The cancel toast is already shown when the
        // callback runs.
        assertEquals("3 0 false Payment cancelled.", calls.get(1));
        assertEquals("1005: payment failed", toast());
        for (int i = 0; i < 2; i++) {
            Map<String, Object> order = server.getOrders().get(i), report = server.getReports().get(i);
            assertEquals("alipay a1 r1 s1 u1", order.get("payType") + " " + order.get("itemId") + " "
                    + order.get("roleid") + " " + order.get("servercode") + " " + order.get("userid"));
            // Each report carries its order's id, status 1 then 0, and the status PayTask
            // returned.
            assertEquals(order.get("orderId") + " " + (1 - i) + " " + (i == 0 ? 9000 : 6001),
                    report.get("orderId") + " " + report.get("status") + " " + report.get("resultStatus"));
        }
        // PayTask received the second order's data.
        assertEquals(server.getOrders().get(1).get("data"), PayTask.getLastOrderInfo());
    }

    @Test
    public void noRoleClosesAndEmptyListOffersRetry() {
        login("u1", true, false);
        assertTrue(open().isFinishing());
        assertEquals("Parameter error, code: 311", toast());
        login("u2", true, true);
        AliPayActivity a = open();
        // With no items, the screen offers a dialog; pressing its button after an item is added
        // reloads the list to one row.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        server.addItem("alipay", "a1", "Gems", "6", 50);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = a.findViewById(ResLoader.getId(a, "gh_gp_list"));
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }
}
