/*
 * Holds the server root and the API base URL built from it.
 */
package com.jallerex.yunlibrary.base

object ApiDefine {

   val IP="https://app.example/"
    @JvmStatic
    var BaseUrl=IP+"api/"


}
