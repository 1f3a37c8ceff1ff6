/*
 * What a presenter may ask of its screen: report an error or completion, show the loading dialog
 * and hand out a context.
 */
package com.jallerex.yunlibrary.base

import android.content.Context

interface BaseView {
    fun onError()
    fun onCompleted()
    fun showLoading()
    fun getContext(): Context
}
