/*
 * Wraps a single HelpFeedBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class HelpFeed(
    val data: HelpFeedBean

): BaseBean()
