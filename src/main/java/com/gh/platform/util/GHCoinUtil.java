package com.gh.platform.util;

import android.content.Context;

import com.gh.platform.dto.GHCoinStatus;

/**
 * Local records of Google Play deliveries: SharedPreferences "gh_coin_status", each record's JSON
 * text under its order id.
 */
public class GHCoinUtil {

    /**
     * The record of the order, or null.
     */
    public static GHCoinStatus get(Context context, String orderId) {
        String json = context.getSharedPreferences("gh_coin_status", Context.MODE_PRIVATE).getString(orderId, null);
        if (json == null) {
            return null;
        }
        GHCoinStatus status = new GHCoinStatus();
        status.setStatusData(json);
        return status;
    }
}
