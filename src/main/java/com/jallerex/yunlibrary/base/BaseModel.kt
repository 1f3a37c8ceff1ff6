/*
 * Base of the ApiModels: the subclass names its Retrofit service interface, and mService is
 * created from it through RetrofitManager on first use.
 */
package com.jallerex.yunlibrary.base

import com.jallerex.yunlibrary.net.RetrofitManager

abstract class BaseModel<S : Any> {
    abstract val serviceClass: Class<S>

    protected val mService: S by lazy { RetrofitManager.instance.create(serviceClass)!! }
}
