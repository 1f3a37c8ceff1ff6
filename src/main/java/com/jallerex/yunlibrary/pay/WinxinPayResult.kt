/*
 * The server's WeChat Pay order answer: the signed request parameters under data, and the order id
 * at the top level.
 */
package com.jallerex.yunlibrary.pay

import com.google.gson.annotations.SerializedName
import com.jallerex.yunlibrary.base.BaseBean

data class WinxinPayResult(val data: Data, val order_id: String) : BaseBean() {
    data class Data(
        val appid: String, val partnerid: String, val prepayid: String,
        @SerializedName("package") val packageValue: String,
        val noncestr: String, val timestamp: String, val sign: String
    )
}
