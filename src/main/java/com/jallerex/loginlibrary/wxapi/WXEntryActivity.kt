/*
 * Reuses Umeng's WeChat callback activity unchanged, placed under this package's wxapi path.
 */
package com.jallerex.loginlibrary.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity(){


}
