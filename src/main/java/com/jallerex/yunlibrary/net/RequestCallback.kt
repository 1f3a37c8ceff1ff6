/*
 * What BasePresenter.requestData reports to: each answer, a failure, and whether completion may
 * close the screen's loading dialog.
 */
package com.jallerex.yunlibrary.net

interface RequestCallback<T> {
    fun onSuceess(t: T)
    fun onError()
    val hideLoding: Boolean
}
