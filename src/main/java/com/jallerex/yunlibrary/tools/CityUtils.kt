/*
 * Reads the country dial-code list from assets/areacode.json for the area-code picker.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jallerex.yunlibrary.bean.AreaCodeBean

object CityUtils {
    fun getAreaCode(ctx: Context): ArrayList<AreaCodeBean> {
        val json = ctx.assets.open("areacode.json").bufferedReader().use { it.readText() }
        return Gson().fromJson(json, object : TypeToken<ArrayList<AreaCodeBean>>() {}.type)
    }
}
