/*
 * Gson conversions used by the request interceptor, the socket and the data helpers.
 */
package com.jallerex.yunlibrary.tools

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun parseMapToJson(map: Map<String, *>): String? = try {
        gson.toJson(map)
    } catch (e: Exception) {
        LogUtil.e(e.message)
        null
    }

    @JvmStatic
    fun parseObjToJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun parseJsonToList(json: String, type: Type): List<*> = gson.fromJson<List<*>>(json, type)
}
