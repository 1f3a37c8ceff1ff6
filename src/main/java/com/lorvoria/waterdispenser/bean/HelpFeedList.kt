/*
 * Wraps a single FeedbackListBean as the data field of a BaseBean subclass.
 */
package com.lorvoria.waterdispenser.bean

import com.jallerex.yunlibrary.base.BaseBean

data class HelpFeedList(
    val data: FeedbackListBean
): BaseBean()
