/*
 * The server's Alipay order answer: the signed order string for Alipay and the order id.
 */
package com.jallerex.yunlibrary.pay

import com.jallerex.yunlibrary.base.BaseBean

data class AliPayResult(val data: Data) : BaseBean() {
    data class Data(val pay_data: String, val order_id: String)
}
