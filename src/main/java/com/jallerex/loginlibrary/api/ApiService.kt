/*
 * Declares the login endpoints as Retrofit methods that return RxJava Observables. Every method
 * that takes a map uses @QueryMap, so even the @POST calls send their fields in the URL query
 * string rather than in a body. Each value is turned into text by Retrofit's string conversion.
 */
package com.jallerex.loginlibrary.api

import com.jallerex.loginlibrary.bean.LoginBean
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

import rx.Observable

/**
 * bdShow is the only method with a default argument. When it is called without userId, Kotlin
 * evaluates the SpUtils lookup on each call and sends an empty string if no USER_ID is stored.
 */
interface ApiService {


    /**
     * 获取验证码
     */
    @GET("Login/yzm")
    fun sendCode(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * 登录 验证码
     */
    @POST("Login/yzmlogin")
    fun loginYzm(@QueryMap map: HashMap<String, Any>): Observable<LoginBean>

    /**
     * 登录 密码
     */
    @POST("Login/login")
    fun loginPass(@QueryMap map: HashMap<String, Any>): Observable<LoginBean>

    /**
     * 修改密码
     */
    @POST("Login/editpassword")
    fun xgPass(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * 第三方登录
     */
    @POST("Login/qtlogin")
    fun loginThrid(@QueryMap map: HashMap<String, Any>): Observable<LoginBean>

    /**
     * 第三方登录绑定手机
     */
    @POST("Login/bdaccount")
    fun bdMoblie(@QueryMap map: HashMap<String, Any>): Observable<LoginBean>

    /**
     * 绑定列表
     */
    @GET("Login/bdshow")
    fun bdShow(@Query("user_id") userId:String = SpUtils.getInstance().getString(Constants.USER_ID,"")?:""): Observable<ThridBean>

    /**
     * 取消绑定
     */
    @POST("Login/unbind")
    fun unBd(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * 绑定
     */
    @POST("Login/bind")
    fun bd(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * 修改手机1
     */
    @GET("Login/editmobile1")
    fun oldMoblie(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>
    /**
     * 修改手机2
     */
    @POST("Login/editmobile2")
    fun newMoblie(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>
}
