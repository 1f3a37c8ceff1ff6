/*
 * Applied with compose, it runs work and unsubscription on the IO scheduler and delivers on the
 * main thread, toasting msg when status differs from Constants.SUCCESS and logging otherwise; each
 * bean passes through unchanged.
 */
package com.jallerex.yunlibrary.net

import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import java.lang.reflect.ParameterizedType
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 通用线程切换类
 */
open class ScheTransFormer<T : BaseBean> : Observable.Transformer<T, T> {
    override fun call(tObservable: Observable<T>): Observable<T> {
        return tObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { tBaseBean ->
                    if (tBaseBean.status != Constants.SUCCESS) {
                        // This map runs after observeOn, so the toast is shown on the main thread.
                        ToastUtil.showToast(tBaseBean?.msg)
                    }else{
                        LogUtil.e("执行", tBaseBean.toString())
                    }
                    tBaseBean
                }
    }

    private fun getTClass(): Class<T> {
        // Only works on a subclass with a concrete type argument; otherwise genericSuperclass is
        // not a ParameterizedType and the cast throws ClassCastException.
        val genericSuperclass = javaClass.genericSuperclass as ParameterizedType
        val type = genericSuperclass.actualTypeArguments[0]
        return type as Class<T>
    }
}
