package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHBaseActionV2;
import com.gh.platform.dto.GHGpPayItem;

/**
 * WeChat orders (request type 803) and their reports (804), built like AliPayAction's.
 */
public class WechatPayAction extends GHBaseActionV2 {

    public WechatPayAction(Context context) {
        super(context);
    }

    public void getOrder(GHGpPayItem item) {
        request(803, "/pay/order", AliPayAction.orderParams(context, item, "wechat"), AliPayAction.ORDER);
    }

    /**
     * Reports an order's status: 1 paid, 0 not.
     */
    public void pay(String orderNo, int status) {
        request(804, "/pay/report", AliPayAction.reportParams(orderNo, status, "wechat"), AliPayAction.REPORT);
    }
}
