/*
 * EventBus event carrying WeChat Pay's answer code: 0 paid, -1 error, -2 cancelled.
 */
package com.jallerex.yunlibrary.pay

class WxPayResult(val code: Int)
