/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so Retrofit generates the
 * implementation and callers only build a parameter map. Nearly every call is a GET that sends the
 * HashMap entries as query parameters. getQuestionList and unRegisterUser instead take one user_id
 * query value. addFeedback, updateUserInfo and refund are POSTs that send the map as query
 * parameters and a MultipartBody as the request body. Each method returns an RxJava 1 Observable
 * of a BaseBean subtype parsed from the response, and the request only runs once that Observable
 * is subscribed to.
 */
package com.lorvoria.waterdispenser.api

import com.lorvoria.waterdispenser.bean.AboutBean
import com.lorvoria.waterdispenser.bean.AddressManager
import com.lorvoria.waterdispenser.bean.BrandList
import com.lorvoria.waterdispenser.bean.CapsuleCenterList
import com.lorvoria.waterdispenser.bean.CouponOrder
import com.lorvoria.waterdispenser.bean.CouponOrderDetailBean
import com.lorvoria.waterdispenser.bean.CouponsDateail
import com.lorvoria.waterdispenser.bean.Device
import com.lorvoria.waterdispenser.bean.DeviceList
import com.lorvoria.waterdispenser.bean.FanliDetailsBean
import com.lorvoria.waterdispenser.bean.HelpFeed
import com.lorvoria.waterdispenser.bean.HelpFeedList
import com.lorvoria.waterdispenser.bean.MainCateBean
import com.lorvoria.waterdispenser.bean.MainData
import com.lorvoria.waterdispenser.bean.MangerInvitationBean
import com.lorvoria.waterdispenser.bean.Order
import com.lorvoria.waterdispenser.bean.OrderDetailBean
import com.lorvoria.waterdispenser.bean.QuestionBean
import com.lorvoria.waterdispenser.bean.SaleManDetail
import com.lorvoria.waterdispenser.bean.SaleManList
import com.lorvoria.waterdispenser.bean.SearchSaleMan
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.lorvoria.waterdispenser.bean.SystemMsgBean
import com.lorvoria.waterdispenser.bean.TradingMsgBean
import com.lorvoria.waterdispenser.bean.UserData
import com.lorvoria.waterdispenser.bean.Verification
import com.lorvoria.waterdispenser.bean.WaterData
import com.lorvoria.waterdispenser.bean.WithdrawalBean
import com.lorvoria.waterdispenser.bean.WuliuBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.pay.AliPayResult
import com.jallerex.yunlibrary.pay.WinxinPayResult
import java.util.HashMap
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path, and that
 * base URL must end in a slash. Returning rx.Observable needs an RxJava 1 call adapter on the
 * Retrofit builder, or creating the service fails. Retrofit throws IllegalArgumentException for a
 * null key or value in a query map, and turns other values into strings, so an entry "id" mapped
 * to 5 is sent as id=5.
 */
interface ApiService {

    //首页数据
    @GET("Index/home")
    fun getMainList(@QueryMap map: HashMap<String, Any>): Observable<MainData>

    //净水数据
    @GET("Index/WaterPurificationData")
    fun getWaterData(@QueryMap map: HashMap<String, Any>): Observable<WaterData>

    //商品分类
    @GET("Goods/get_cate")
    fun getMainCate(@QueryMap map: HashMap<String, Any>): Observable<MainCateBean>

    //套餐详情数据
    @GET("Goods/package_details")
    fun getComboDetail(@QueryMap map: HashMap<String, Any>): Observable<ShapDetailBean>

    //订单详情
    @GET("Order/order_details")
    fun getOrderDetail(@QueryMap map: HashMap<String, Any>): Observable<OrderDetailBean>

    //品牌详情数据
    @GET("Goods/shop_details")
    fun getBrandShopList(@QueryMap map: HashMap<String, Any>): Observable<BrandList>

    //商品详情数据
    @GET("Goods/goods_details")
    fun getShopDetail(@QueryMap map: HashMap<String, Any>): Observable<ShapDetailBean>

    //套卡胶囊中心
    @GET("User/capsule_list")
    fun getCapsuleCenterList(@QueryMap map: HashMap<String, Any>): Observable<CapsuleCenterList>

    //领取胶囊
    @GET("Goods/get_the_capsule")
    fun getCoupons(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //领取胶囊详情
    @GET("Goods/get_the_capsule")
    fun getCouponsDetail(@QueryMap map: HashMap<String, Any>): Observable<CouponsDateail>

    //绑定设备信息
    @GET("Equipment/binding_device")
    fun getDeviceInfo(@QueryMap map: HashMap<String, Any>): Observable<Device>

    //提交设备数据
    @GET("Equipment/submit_device")
    fun bindDevice(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //获取设备列表
    @GET("Equipment/equipment_list")
    fun getDeviceList(@QueryMap map: HashMap<String, Any>): Observable<DeviceList>

    //解绑设备
    @GET("Equipment/del_equipment")
    fun unRegisterDevice(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //获取用户信息
    @GET("user/my")
    fun getUserInfo(@QueryMap map: HashMap<String, Any>): Observable<UserData>

    //我的地址
    @GET("Addr/my_address")
    fun getAddressList(@QueryMap map: HashMap<String, Any>): Observable<AddressManager>

    //设置默认地址
    @GET("Addr/set_default_addr")
    fun setDefaultAddress(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //删除地址
    @GET("Addr/del_addr")
    fun deleteAddress(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //添加地址
    @GET("Addr/add_addr")
    fun addAddress(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //一键报修
    @GET("User/Oneclickrepair")
    fun baoxiu(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //订单列表
    @GET("Order/order_list")
    fun getOrderList(@QueryMap map: HashMap<String, Any>): Observable<Order>

    //套卡订单列表
    @GET("Cardorder/card_order_list")
    fun getCouponOrderList(@QueryMap map: HashMap<String, Any>): Observable<CouponOrder>

    //套卡订单详情
    @GET("Cardorder/card_order_details")
    fun getCouponOrderDetail(@QueryMap map: HashMap<String, Any>): Observable<CouponOrderDetailBean>

    //删除胶囊中心套卡订单
    @GET("Cardorder/del_order")
    fun deleteCouponsOrder(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //查看物流信息
    @GET("Kuaidi/look_wuliu")
    fun getWuliuInfo(@QueryMap map: HashMap<String, Any>): Observable<WuliuBean>

    //确认收货
    @GET("Order/confirm_receipt")
    fun confirmOrder(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //删除订单
    @GET("Order/del_order")
    fun deleteOrder(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * Parses the Order/pay_order response as an AliPayResult, to be handed to the Alipay flow.
     */
    @GET("Order/pay_order")
    fun pay(@QueryMap map: HashMap<String, Any>): Observable<AliPayResult>

    /**
     * Same path as pay, but the body is parsed as a WinxinPayResult; the caller must pick the
     * method that matches what the server returns for the parameters it sent.
     */
    @GET("Order/pay_order")
    fun payWx(@QueryMap map: HashMap<String, Any>): Observable<WinxinPayResult>

    /**
     * Card-order counterpart of pay, sent to Cardorder/pay_order and read as an AliPayResult.
     */
    @GET("Cardorder/pay_order")
    fun commitOrder(@QueryMap map: HashMap<String, Any>): Observable<AliPayResult>

    /**
     * Same Cardorder/pay_order path as commitOrder, parsed as a WinxinPayResult instead.
     */
    @GET("Cardorder/pay_order")
    fun commitOrderWx(@QueryMap map: HashMap<String, Any>): Observable<WinxinPayResult>

    //提交反馈信息
    @POST("Feedback/question_feedback")
    fun addFeedback(@QueryMap map: HashMap<String, Any>,
                    @Body requestBody: MultipartBody): Observable<BaseBean>

    //获取常见问题列表
    @GET("Feedback/subject_list")
    fun getQuestionList(@Query("user_id") userId: String): Observable<QuestionBean>

    //取消订单
    @GET("Order/cancel_order")
    fun cancelOrder(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //注销登录
    @GET("login/logout")
    fun unRegisterUser(@Query("user_id") userId: String): Observable<BaseBean>

    //提交问题
    @GET("Feedback/add_subject")
    fun commitAnserQuestion(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //常见问题反馈
    @GET("Feedback/feedback_lists")
    fun getFeedbackList(@QueryMap map: HashMap<String, Any>): Observable<HelpFeedList>

    //更新用户信息
    @POST("User/update_user")
    fun updateUserInfo(@QueryMap map: HashMap<String, Any>,
                       @Body requestBody: MultipartBody): Observable<BaseBean>

    //帮助反馈首页数据
    @GET("Feedback/feedback_index")
    fun getHelpFeed(@QueryMap map: HashMap<String, Any>): Observable<HelpFeed>

    /**
     * Loads one person's details under Manager and parses them into SaleManDetail.
     */
    @GET("Manager/people_details")
    fun getSaleManDetail(@QueryMap map: HashMap<String, Any>): Observable<SaleManDetail>

    /**
     * Reads the Manager/my_rebate response with the same SaleManDetail type as getSaleManDetail,
     * so both bodies must fit that shape.
     */
    @GET("Manager/my_rebate")
    fun getFanliList(@QueryMap map: HashMap<String, Any>): Observable<SaleManDetail>

    /**
     * Rebate details come back as FanliDetailsBean.
     */
    @GET("User/rebate_details")
    fun getFanliDetail(@QueryMap map: HashMap<String, Any>): Observable<FanliDetailsBean>

    /**
     * Submits the withdrawal through a GET with the map's query parameters and parses the reply as
     * WithdrawalBean.
     */
    @GET("User/withdrawal")
    fun withdrawal(@QueryMap map: HashMap<String, Any>): Observable<WithdrawalBean>

    /**
     * Shares the WithdrawalBean type with withdrawal, so both replies are parsed the same way.
     */
    @GET("User/withdrawal_details")
    fun getWithdrawalDetail(@QueryMap map: HashMap<String, Any>): Observable<WithdrawalBean>

    /**
     * Fetches the content for the about page as AboutBean.
     */
    @GET("User/about_us")
    fun getAbout(@QueryMap map: HashMap<String, Any>): Observable<AboutBean>

    /**
     * Only the BaseBean status fields are read, so success or failure is all the caller learns.
     */
    @GET("User/ChangingEquipment")
    fun changeDevice(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //申请退款
    @POST("Order/refund")
    fun refund(@QueryMap map: HashMap<String, Any>,
               @Body requestBody: MultipartBody): Observable<BaseBean>

    //申代接口
    @GET("User/submit")
    fun invitation(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * System messages come back as SystemMsgBean.
     */
    @GET("User/SystemMessage")
    fun getSystemMsg(@QueryMap map: HashMap<String, Any>): Observable<SystemMsgBean>

    /**
     * Manager invitation messages are parsed into MangerInvitationBean.
     */
    @GET("User/ManagerInvitation")
    fun getManagerInvitationMsg(@QueryMap map: HashMap<String, Any>): Observable<MangerInvitationBean>

    /**
     * Returns the same DeviceList wrapper as getDeviceList, so one list can render either
     * response.
     */
    @GET("User/identity_home_page")
    fun getUserDeviceList(@QueryMap map: HashMap<String, Any>): Observable<DeviceList>

    /**
     * Card-order refunds go out as a plain GET with the map only, unlike refund, which posts a
     * multipart body.
     */
    @GET("Cardorder/refund")
    fun refundCoupon(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * Adds a salesman; the reply carries status only.
     */
    @GET("Manager/Add_salesman")
    fun addSaleMan(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * Search results for a salesman come back as SearchSaleMan.
     */
    @GET("Manager/search_salesman")
    fun searchSaleMan(@QueryMap map: HashMap<String, Any>): Observable<SearchSaleMan>

    /**
     * Audits a salesman and returns only BaseBean status.
     */
    @GET("Manager/salesman_audit")
    fun auditSaleMan(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * The verification outcome is parsed into Verification.
     */
    @GET("Manager/salesman_verification")
    fun verifySaleMan(@QueryMap map: HashMap<String, Any>): Observable<Verification>

    /**
     * Deletes a person under Manager; the caller gets a BaseBean status.
     */
    @GET("Manager/del_people")
    fun deleteSaleMan(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * The people list for the manager comes back as SaleManList.
     */
    @GET("Manager/people_list")
    fun getSaleManList(@QueryMap map: HashMap<String, Any>): Observable<SaleManList>

    /**
     * The User/NotificationMessage list is parsed into TradingMsgBean.
     */
    @GET("User/NotificationMessage")
    fun getTradingMsgList(@QueryMap map: HashMap<String, Any>): Observable<TradingMsgBean>
}
