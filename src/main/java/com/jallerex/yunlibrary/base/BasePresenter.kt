/*
 * Gives presenters a base that holds their view and a CompositeSubscription for the requests they
 * start. register must come before requestData, and unRegister cancels every subscription and
 * drops the view. requestData applies ScheTransFormer and sends each item to callback.onSuceess.
 * Errors go to the callback and then the view, and completion reaches the view only when
 * callback.hideLoding is set.
 */
package com.jallerex.yunlibrary.base

import com.jallerex.yunlibrary.net.RequestCallback
import com.jallerex.yunlibrary.net.ScheTransFormer
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.StringUtils
import rx.Observable
import rx.Observer
import rx.subscriptions.CompositeSubscription

open class BasePresenter<V : BaseView> {
    var mView: V? = null
    protected var mCompositeSubscription: CompositeSubscription? = null
    fun register(view: V) {
        mView = view
        mCompositeSubscription = CompositeSubscription()
    }

    fun unRegister() {
        mCompositeSubscription?.unsubscribe()
        mCompositeSubscription = null
        mView = null
    }

    fun <N : BaseBean> requestData(observable: Observable<N>?, callback: RequestCallback<N>) {
        // Before register, or after unRegister, or with no request, nothing is subscribed.
        if (mCompositeSubscription == null || observable == null) {
            return
        }
        mCompositeSubscription!!.add(observable?.compose(ScheTransFormer())?.subscribe(object : Observer<N> {
            override fun onCompleted() {
                // The safe call covers a view cleared by unRegister in the meantime.
                if (callback.hideLoding) mView?.onCompleted()
            }

            override fun onError(e: Throwable?) {
                // Anything thrown by the callback or the view is logged, not rethrown. If
                // callback.onError throws, the view's onError is skipped.
                try {
                    callback.onError()
                    mView?.onError()
                    // Logs the message only when StringUtils.isSpace returns false for it.
                    if (!StringUtils.isSpace(e?.message)) LogUtil.e(e?.message)
                } catch (e1: Exception) {
                    if (!StringUtils.isSpace(e1.message)) LogUtil.e(e1.message)
                }
            }

            override fun onNext(t: N) {
                callback.onSuceess(t)
            }

        })
        )
    }

}
