/*
 * Stand-in for WeChat Pay's PayReq (billing SDK not served here): the signed order WeChat is asked
 * to pay.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
