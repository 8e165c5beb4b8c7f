/*
 * Robolectric tests of the purchase check screen. When Google Play's package is installed and
 * IabHelper holds an owned purchase, the screen reports it to the local PlatformServer using the
 * record saved for that order, then closes. Without a server, a role, Play or a purchase, it
 * closes and sends nothing.
 */
package com.gh.platform.activity;

import static com.gh.platform.activity.AliPayActivityTest.login;
import static com.gh.platform.activity.AliPayActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.gh.TestSupport;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.Purchase;
import com.gh.sdk.GHLib;
import com.gh.stub.PlatformServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GhCheckPurchaseActivityTest {

    private final PlatformServer server = TestSupport.startServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.stop();
        IabHelper.reset();
        GHLib.getInstance().setCallback(null);
    }

    private GhCheckPurchaseActivity open() {
        return Robolectric.buildActivity(GhCheckPurchaseActivity.class).setup().get();
    }

    /**
     * Registers the Play services package so the screen sees Play as installed.
     */
    private void installPlay() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.google.android.gms";
        shadowOf(ctx.getPackageManager()).installPackage(p);
    }

    private String deliver(String record) {
        // Saves the local record under the purchase's order id o1 in gh_coin_status.
        ctx.getSharedPreferences("gh_coin_status", 0).edit().putString("o1", record).commit();
        IabHelper.reset();
        IabHelper.addOwnedPurchase(new Purchase("o1", 0, "{\"p\":1}"));
        // Counts reports first, so only the report this open adds is read.
        int n = server.getReports().size();
        GhCheckPurchaseActivity a = open();
        TestSupport.await(() -> server.getReports().size() > n);
        assertTrue(a.isFinishing());
        Map<String, Object> r = server.getReports().get(n);
        // Joins path, order id, purchase JSON and state, then the sku if one was sent, else
        // ghOrderId and sv.
        return r.get("path") + " " + r.get("orderId") + " " + r.get("originalJson") + " " + r.get("purchaseState")
                + " " + (r.containsKey("sku") ? r.get("sku") : r.get("ghOrderId") + " " + r.get("sv"));
    }

    @Test
    public void ownedPurchaseIsReportedFromItsLocalRecord() {
        login("u1", true, true);
        installPlay();
        // A record with ghOrderId goes to /pay/google with state 1; a record with Sku goes to the
        // resend path with state 0.
        assertEquals("/pay/google o1 {\"p\":1} 1 GH7 9", deliver("{\"ghOrderId\":\"GH7\",\"sv\":\"9\"}"));
        assertEquals("/pay/google/resend o1 {\"p\":1} 0 gems", deliver("{\"Sku\":\"gems\"}"));
    }

    @Test
    public void missingServerOrRoleIsReported() {
        login("u1", false, true);
        assertTrue(open().isFinishing());
        assertEquals("Parameter error, code: 310", toast());
        login("u2", true, false);
        assertTrue(open().isFinishing());
        assertEquals("Parameter error, code: 311", toast());
    }

    @Test
    public void closesWithoutPlayOrOwnedPurchase() {
        login("u1", true, true);
        // Without Play the screen closes at once. With Play but nothing owned, it closes after the
        // looper runs, and one more idle lets posted work run before the check that no report was
        // sent.
        assertTrue(open().isFinishing());
        installPlay();
        GhCheckPurchaseActivity a = open();
        TestSupport.await(a::isFinishing);
        TestSupport.await(() -> true);
        assertTrue(server.getReports().isEmpty());
    }
}
