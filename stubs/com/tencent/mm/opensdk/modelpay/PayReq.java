/*
 * Unlike WeChat's PayReq, this has only these public fields and no argument checks.
 */
package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for WeChat's pay request.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
