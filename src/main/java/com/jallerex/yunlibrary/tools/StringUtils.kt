/*
 * Small string helpers: blank test, a phone number with its middle masked, and a byte count in
 * readable units.
 */
package com.jallerex.yunlibrary.tools

object StringUtils {
    fun isSpace(s: String?): Boolean = s == null || s.isBlank()

    // 13812345678 -> 138****5678; shorter numbers are shown as they are.
    fun showPhone(mobile: String): String =
        if (mobile.length < 7) mobile else mobile.substring(0, 3) + "****" + mobile.substring(mobile.length - 4)

    fun size(bytes: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = bytes.toDouble()
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return if (i == 0) "${bytes}B" else String.format("%.2f%s", value, units[i])
    }
}
