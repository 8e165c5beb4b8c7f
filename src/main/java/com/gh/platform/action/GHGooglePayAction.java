/*
 * Google Play purchase handling built on GBaseAction's requests. Item lists and delivery reports
 * are posted to the platform server and come back as GHData on the main thread. Owned purchases
 * are read from an IabHelper on a worker thread and handed out as one 707 notification each.
 * setActivity and setmHelper must be called before queryInventoryAsync, which uses both. The
 * activity must also implement GetGpItemListener.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.gh.core.GHBaseActionV2;
import com.gh.core.GHData;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item lists (request type 405) and Google Play purchases: owned ones found (707) and their
 * delivery reported (706, resent 708).
 */
public class GHGooglePayAction extends GHBaseActionV2 {

    /**
     * Used only by queryInventoryAsync, for the no-purchase case.
     */
    private Activity activity;
    private IabHelper mHelper;

    public GHGooglePayAction(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setmHelper(IabHelper mHelper) {
        this.mHelper = mHelper;
    }

    /**
     * Replies "code" and "items" (List of GHGpPayItem) of the payType.
     */
    public void getGHItemList(String serverCode, String roleId, String payType) {
        Map<String, Object> params = gameParams(context);
        params.put("servercode", serverCode);
        params.put("roleid", roleId);
        params.put("payType", payType);
        // When the reply has no "items" array, "items" is still put, with a null value, so
        // observers always find the key.
        request(405, "/pay/items", params, (reply, data) -> {
            JSONArray items = reply.getJSONArray("items");
            data.put("items", items == null ? null : items.toJavaList(GHGpPayItem.class));
        });
    }

    public boolean isGooglePlayServiceAvailable(Activity activity) {
        try {
            // Only the installed package matters: NameNotFoundException means Play services is
            // absent, and it does not check whether the package is enabled or up to date.
            activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Notifies 707 with "purchase" for each owned purchase; with none, tells the activity set by
     * setActivity (a GetGpItemListener).
     */
    public void queryInventoryAsync(boolean querySkuDetails) {
        // queryPurchases runs off the main thread; every result reaches the main thread either
        // through the posted listener call or through notifyOnMain.
        new Thread(() -> {
            final List<Purchase> purchases = mHelper.queryPurchases();
            if (purchases.isEmpty()) {
                // The cast throws ClassCastException if the activity given to setActivity does not
                // implement GetGpItemListener.
                new Handler(Looper.getMainLooper()).post(() -> ((GetGpItemListener) activity).onGetItem());
            }
            for (Purchase purchase : purchases) {
                Map<String, Object> data = new HashMap<String, Object>();
                // These notifications are built locally without a server reply, so "code" is set
                // here instead of being read from a reply.
                data.put("code", 1000);
                data.put("purchase", purchase);
                notifyOnMain(new GHData(707, true, data));
            }
        }).start();
    }

    public void pay(String originalJson, int purchaseState, String orderId, String sv, String ghOrderId,
                    boolean isRetry) {
        Map<String, Object> params = gameParams(context);
        params.put("originalJson", originalJson);
        params.put("purchaseState", purchaseState);
        params.put("orderId", orderId);
        params.put("sv", sv);
        params.put("ghOrderId", ghOrderId);
        params.put("isRetry", isRetry);
        // No reader is given, so observers get only the reply's "code"; isRetry is forwarded to
        // the server unchanged.
        request(706, "/pay/google", params, null);
    }

    public void reSendCoinRequest(int purchaseState, String originalJson, String sku, String orderId) {
        Map<String, Object> params = gameParams(context);
        params.put("purchaseState", purchaseState);
        params.put("originalJson", originalJson);
        params.put("sku", sku);
        params.put("orderId", orderId);
        // Unlike pay, the resend carries the product sku and no platform order id, and is sent
        // under request type 708.
        request(708, "/pay/google/resend", params, null);
    }

    /**
     * Told when the user owns no Google Play purchase.
     */
    public interface GetGpItemListener {
        void onGetItem();
    }
}
