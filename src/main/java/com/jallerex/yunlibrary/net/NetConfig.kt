/*
 * Constant switch read by the request interceptor to choose between plain and encrypted query
 * data.
 */
package com.jallerex.yunlibrary.net

object NetConfig {
    /**
     * 是否加密网络请求
     */
    val isEncrypt = false
    /**
     * AES向量
     */
    val aesIv = "2523454dsfdsftyu"
}
