package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's pay call: answers unpaid (resultStatus "6001", the user left
 * without paying) unless a test sets another status with setResultStatus.
 */
public class PayTask {

    private static volatile String resultStatus = "6001";
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * For tests: the status the next calls answer, e.g. "9000" for paid.
     */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * For tests: the order string of the last call.
     */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * For tests: back to unpaid, no call seen.
     */
    public static void reset() {
        resultStatus = "6001";
        lastOrderInfo = null;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        String status = resultStatus;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo + "&success=\"true\"" : "");
        result.put("memo", "");
        return result;
    }
}
