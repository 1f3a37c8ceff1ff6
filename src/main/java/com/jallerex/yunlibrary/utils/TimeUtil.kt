/*
 * Date formats sent to the server and shown on screen: 4 = day (yyyy-MM-dd), 6 = month
 * (yyyy-MM), 7 = month label (yyyy年MM月). A null date gives "".
 */
package com.jallerex.yunlibrary.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    private fun format(pattern: String, d: Date?) = if (d == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(d)

    fun formatDate4(d: Date?): String = format("yyyy-MM-dd", d)

    fun formatDate6(d: Date?): String = format("yyyy-MM", d)

    fun formatDate7(d: Date?): String = format("yyyy年MM月", d)
}
