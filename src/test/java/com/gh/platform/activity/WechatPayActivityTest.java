/*
 * Runs the WeChat pay flow against a local `PlatformServer` stub and a test `IWXAPI` that records
 * pay requests instead of sending them. `login` and `buy` are shared from `AliPayActivityTest`.
 * `buyOne` stores a WeChat appId, registers one item and starts a purchase. The tests check three
 * things: no request is sent when WeChat is reported missing; the sent `PayReq` mirrors the order
 * data from the server; each `onWXResp` result reaches both the server reports and the game
 * callback.
 */
package com.gh.platform.activity;

import static com.gh.platform.activity.AliPayActivityTest.buy;
import static com.gh.platform.activity.AliPayActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.TestSupport;
import com.gh.sdk.GHLib;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.stub.PlatformServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WechatPayActivityTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own stub server.
     * `tearDown` stops it.
     */
    private final PlatformServer server = TestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
        // `IWXAPI` keeps its installed and supported flags and its sent requests statically, so
        // they must be cleared between tests.
        IWXAPI.reset();
        GHLib.getInstance().setCallback(null);
    }

    private WechatPayActivity buyOne() {
        // The appId "wxapp" stored here is what the first field of the `PayReq` is later compared
        // against.
        new GHConfigSharedPreferences(RuntimeEnvironment.getApplication()).setWxParams("{\"appId\":\"wxapp\"}");
        server.addItem("wechat", "w1", "Gems", "6", 30);
        // `setup()` drives the activity through create, start and resume before `buy` is called on
        // it.
        WechatPayActivity a = Robolectric.buildActivity(WechatPayActivity.class).setup().get();
        buy(a);
        return a;
    }

    @Test
    public void withoutWechatNoPayRequestIsSent() {
        login("u1", true, true);
        buyOne();
        TestSupport.await(() -> "WeChat is not installed.".equals(ShadowToast.getTextOfLatestToast()));
        // The order is still placed with payType "wechat" even though payment cannot proceed
        // afterwards.
        assertEquals("wechat", server.getOrders().get(0).get("payType"));
        assertTrue(IWXAPI.getSentRequests().isEmpty());
    }

    @Test
    public void payRequestCarriesTheOrderAndItsResponseIsReported() {
        List<String> calls = login("u1", true, true);
        // Both flags are set, so the activity goes on to send the pay request.
        IWXAPI.setInstalled(true);
        IWXAPI.setSupported(true);
        WechatPayActivity a = buyOne();
        TestSupport.await(() -> IWXAPI.getSentRequests().size() == 1);
        PayReq r = IWXAPI.getSentRequests().get(0);
        Map<String, Object> order = server.getOrders().get(0);
        JSONObject d = JSON.parseObject((String) order.get("data"));
        // Each `PayReq` field must equal the matching field of the order's "data" JSON, and
        // `packageValue` must be the fixed "Sign=WXPay".
        assertEquals("wxapp " + d.get("partnerid") + " " + d.get("prepayid") + " " + d.get("noncestr") + " "
                        + d.get("timestamp") + " Sign=WXPay " + d.get("sign"),
                r.appId + " " + r.partnerId + " " + r.prepayId + " " + r.nonceStr + " " + r.timeStamp + " " + r.packageValue + " " + r.sign);
        // Type 5 is a pay response. `errCode` 0 reports success and -2 a user cancel; the cancel
        // produces the "WeChat payment cancelled." entry below.
        a.onWXResp("{\"type\":5,\"errCode\":0}");
        TestSupport.await(() -> calls.size() == 1);
        a.onWXResp("{\"type\":5,\"errCode\":-2}");
        TestSupport.await(() -> calls.size() == 2);
        // The list from `login` records one entry per callback. Success carries the item's 30 and
        // true with no message. Cancel carries 0, false and the message.
        assertEquals("[3 30 true null, 3 0 false WeChat payment cancelled.]", calls.toString());
        for (int i = 0; i < 2; i++) {
            Map<String, Object> report = server.getReports().get(i);
            // Reports come in response order for the same orderId: status 1 for the success (i=0),
            // then 0 for the cancel (i=1).
            assertEquals(order.get("orderId") + " " + (1 - i), report.get("orderId") + " " + report.get("status"));
        }
    }
}
