/*
 * Stand-in for WeChat's BaseResp (SDK not served here): WeChat's answer, errCode 0 done, -1 error,
 * -2 cancelled.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
