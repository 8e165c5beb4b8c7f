/*
 * Lists the items the current role can buy with WeChat, turns a chosen item into a WeChat pay
 * request, and reports the outcome back. init asks `action` for the item list, and
 * `requestSuccess` handles its reply as type 405, filling the list or offering a retry. `buy` asks
 * `wechatPayAction` for an order, whose 803 reply is unpacked into a `WebChatPayReq` and handed to
 * the WeChat app by `weChatpay`. WeChat's answer comes back through `onWXResp` into `onResp`,
 * which reports it with `wechatPayAction.pay`. Its 804 reply ends in `payCallback`, which returns
 * the final result through `handlerCallback`.
 */
package com.gh.platform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.action.WechatPayAction;
import com.gh.platform.adapter.GHGooglePlayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.WebChatPayReq;
import com.gh.platform.pay.gp.GooglePayBuyCallBack;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.WXParams;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WechatPayActivity extends GHBaseActivity implements GooglePayBuyCallBack {

    private TextView gh_header_title;

    private Button gh_header_back;
    private Button gh_header_close;

    private ListView gh_gp_list;

    private GHServerInfo server;
    private GHRoleIdInfo role;

    private GHGooglePayAction action;
    private WechatPayAction wechatPayAction;
    private GHGooglePlayAdapter adapter;
    private GHGooglePayDialog dialog;

    private List<GHGpPayItem> items;

    /**
     * Set by weChatpay and read by onResp for its gdOrderid, so weChatpay must run before a pay
     * response is handled.
     */
    private WebChatPayReq webChatPayReq;

    /**
     * Created on the first weChatpay call and registered with that request's app id; later calls
     * reuse it without registering again.
     */
    private IWXAPI mIWXAPI;

    /**
     * WeChat errCode values compared in onResp: 0 is success and -2 is a user cancel; every other
     * code is treated as an error.
     */
    private final int PAY_SUCCESS = 0;
    private final int PAY_ERROR = -1;
    private final int PAY_USER_CANCEL = -2;

    /**
     * Passes the request on to onReq, which does nothing with it.
     */
    public void onWXReq(String req) {
        super.onWXReq(req);
        onReq(req);
    }

    /**
     * Lets the base class see the response first, then parses it in onResp.
     */
    public void onWXResp(String resp) {
        super.onWXResp(resp);
        onResp(resp);
    }

    @Override
    public void buy(int position) {
        wechatPayAction.getOrder(items.get(position));
    }

    @Override
    public void bindListener() {
        // Only the back button gets a click handler here.
        setOnClick(gh_header_back);
    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_weixin_pay_title"));
        server = GHAppInfo.getInstance().getServer(getActivity());
        role = GHAppInfo.getInstance().getRoleInfo(getActivity());
        if (role == null) {
            showParamsError("role is null", 311);
        } else {
            dialog = new GHGooglePayDialog(getActivity(), new GHGooglePayDialog.GHGooglePayDialogListener() {

                @Override
                public void onOK() {
                    dialog.cancel();
                }

                @Override
                public void onRetry() {
                    dialog.cancel();
                    action.getGHItemList(server.getServercode(), role.getRoleId(),
                            "wechat");
                }
            });
            action.getGHItemList(server.getServercode(), role.getRoleId(),
                    "wechat");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        }

    }

    @Override
    public void requestSuccess(GHData data) {
        int code = (int) data.getData().get("code");
        switch (data.getRequestType()) {
            // Item list reply: the adapter is created once and later replies only swap its items.
            // A null or empty list shows the dialog instead.
            case 405:
                items = (List<GHGpPayItem>) data.getData().get("items");
                if (items != null && items.size() > 0) {
                    if (adapter == null) {
                        adapter = new GHGooglePlayAdapter(getActivity(), items, action, this);
                        gh_gp_list.setAdapter(adapter);
                    } else {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    dialog.show();
                }
                break;
            // Order reply: "result" is a JSON string whose "data" field is itself a JSON string
            // holding the WeChat fields, while gdOrderid sits at the top level. The app id comes
            // from the stored WX params, not from this reply.
            case 803:
                if (code == 1000) {
                    String result = (String) data.getData().get("result");
                    String dataStr = JSON.parseObject(result).getString("data");
                    String wechatPrepayId = JSON.parseObject(dataStr).getString("prepayid");
                    String wechatParnerId = JSON.parseObject(dataStr).getString("partnerid");
                    String timestamp = JSON.parseObject(dataStr).getString("timestamp");
                    String noncestr = JSON.parseObject(dataStr).getString("noncestr");
                    String sign = JSON.parseObject(dataStr).getString("sign");
                    String gdOrderid = JSON.parseObject(result).getString("gdOrderid");
                    System.out.println("requestSuccess:" + "wechatPrepayId=" + wechatPrepayId);
                    System.out.println("requestSuccess:" + "wechatParnerId=" + wechatParnerId);
                    WebChatPayReq req = new WebChatPayReq();
                    req.setAppId(JSON.parseObject(new GHConfigSharedPreferences(getActivity()).getWxParams(), WXParams.class).getAppId());
                    req.setGdOrderid(gdOrderid);
                    req.setNonceStr(noncestr);
                    req.setPartnerId(wechatParnerId);
                    req.setPrepayId(wechatPrepayId);
                    req.setSign(sign);
                    req.setTimeStamp(timestamp);
                    weChatpay(req);
                } else {
                    GHToast.showFastToast(getActivity(), "hy_get_pay_order_fail");
                }
                break;
            // Pay report reply: only sdkStatus 1 produces a toast and a callback; any other status
            // is ignored.
            case 804:
                int sdkStatus = (int) data.getData().get("sdkStatus");
                if (sdkStatus == 1) {
                    String msg = (String) data.getData().get("message");
                    int epoint = (int) data.getData().get("epoint");

                    if (code == 1000) {
                        showToastForStr(msg);
                        payCallback(true, epoint);
                    } else {
                        showToastForStr(code + ": " + msg);
                        payCallback(false, epoint);
                    }
                }
                break;
        }
    }

    /**
     * Sends a JSON object with the point count and the state to handlerCallback under 3. For
     * example, a success with epoint 100 gives point 100 and state true.
     */
    public void payCallback(boolean isSuccess, int point) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("point", point);
        params.put("state", isSuccess);
        handlerCallback(3, JSON.toJSONString(params));
    }

    @Override
    public void requestFail(GHData data) {

    }

    /**
     * Stops with a toast if WeChat is missing, or if it is installed but does not support the API.
     * In either case nothing is sent, although webChatPayReq is already replaced.
     */
    public void weChatpay(WebChatPayReq payReq) {
        webChatPayReq = payReq;
        if (mIWXAPI == null) {
            mIWXAPI = WXAPIFactory.createWXAPI(getActivity(), null);
            mIWXAPI.registerApp(payReq.getAppId());
        }
        if (!mIWXAPI.isWXAppInstalled()) {
            GHToast.showFastToast(getActivity(), "hy_webchat_uninstall");
        } else if (!mIWXAPI.isWXAppSupportAPI()) {
            GHToast.showFastToast(getActivity(), "hy_webchat_unsupport");
        } else {
            PayReq request = new PayReq();
            request.appId = payReq.getAppId();
            request.partnerId = payReq.getPartnerId();
            request.prepayId = payReq.getPrepayId();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payReq.getNonceStr();
            request.timeStamp = payReq.getTimeStamp();
            request.sign = payReq.getSign();
            System.out.println("wechatPay:" + " request" + request);
            mIWXAPI.sendReq(request);
        }
    }

    public void onReq(String wxRequest) {
    }

    /**
     * Only responses of type 5 are acted on; others are ignored. A malformed JSON string is caught
     * and printed.
     */
    public void onResp(String wxResponse) {
        try {
            JSONObject param = new JSONObject(wxResponse);
            int type = param.getInt("type");
            if (type == 5) {
                int errCode = param.getInt("errCode");
                if (errCode == PAY_SUCCESS) {
                    onWeChatPay(webChatPayReq.getGdOrderid(), true);
                } else {
                    // A cancel gets a short toast and any other error shows its code, e.g. "…
                    // code:-1". Both are reported to the server as failures.
                    if (errCode == PAY_USER_CANCEL) {
                        GHToast.showFastToast(getActivity(), "hy_wxpay_cancel");
                    } else {
                        GHToast.showToast(getActivity(), ResLoader.getString(getActivity(), "hy_pay_error") + " code:" + errCode);
                    }
                    onWeChatPay(webChatPayReq.getGdOrderid(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the result onto the flag sent with the order: 1 for success, 0 for failure.
     */
    public void onWeChatPay(String orderNo, boolean isSuccess) {
        if (isSuccess) {
            wechatPayAction.pay(orderNo, 1);
        } else {
            wechatPayAction.pay(orderNo, 0);
        }
    }
}
