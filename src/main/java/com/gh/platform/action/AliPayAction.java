package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHBaseActionV2;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.sdk.dto.GHRoleIdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay orders (request type 801) and their reports (802). The order and report helpers are
 * shared with WechatPayAction.
 */
public class AliPayAction extends GHBaseActionV2 {

    /**
     * Puts the order's JSON text ("gdOrderid", "data") under "result".
     */
    static final Reader ORDER = (reply, data) -> data.put("result", reply.getString("result"));

    /**
     * Puts a payment report's "sdkStatus", "message" and "epoint".
     */
    static final Reader REPORT = (reply, data) -> {
        data.put("sdkStatus", reply.getIntValue("sdkStatus"));
        data.put("message", reply.getString("message"));
        data.put("epoint", reply.getIntValue("epoint"));
    };

    private volatile String orderId;

    public AliPayAction(Context context) {
        super(context);
    }

    /**
     * An order's params: the item and payType, with the user, role and server of the SDK's state.
     */
    static Map<String, Object> orderParams(Context context, GHGpPayItem item, String payType) {
        GHRoleIdInfo role = GHAppInfo.getInstance().getRoleInfo(context);
        GHServerInfo server = GHAppInfo.getInstance().getServer(context);
        Map<String, Object> params = userParams(context);
        params.put("payType", payType);
        params.put("itemId", item.getItemId());
        params.put("roleid", role == null ? null : role.getRoleId());
        params.put("servercode", server == null ? null : server.getServercode());
        return params;
    }

    /**
     * A report's params: the order and its status (1 paid, 0 not).
     */
    static Map<String, Object> reportParams(String orderId, int status, String payType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("status", status);
        params.put("payType", payType);
        return params;
    }

    public void getOrder(GHGpPayItem item) {
        request(801, "/pay/order", orderParams(context, item, "alipay"), (reply, data) -> {
            ORDER.read(reply, data);
            String result = reply.getString("result");
            if (result != null) {
                orderId = JSON.parseObject(result).getString("gdOrderid");
            }
        });
    }

    /**
     * Reports the Alipay result of the last order; flag is 1 when paid.
     */
    public void pay(String resultStatus, String resultInfo, int flag) {
        Map<String, Object> params = reportParams(orderId, flag, "alipay");
        params.put("resultStatus", resultStatus);
        params.put("result", resultInfo);
        request(802, "/pay/report", params, REPORT);
    }
}
