/*
 * Callback reporting a clicked item's position plus an optional type string.
 */
package com.jallerex.yunlibrary.utils

interface OnItemClickListener {
    fun onItemClick(type: String, position: Int)
}
