/*
 * Turns screen-level arguments into the key/value maps that the server endpoints expect. It passes
 * each map to the matching ApiService method and returns that method's rx Observable unchanged.
 * Almost every call adds the logged-in user id, and many also add the current device sid. Both are
 * read from SpUtils at call time, so they reflect whatever was stored last. Optional values are
 * left out of the map when they hold a sentinel such as 0, -1 or an empty string, and image
 * uploads also build a multipart form. mService is inherited from BaseModel and must be set before
 * any method here runs.
 */
package com.lorvoria.waterdispenser.api

import android.text.TextUtils

import com.lorvoria.waterdispenser.bean.AboutBean
import com.lorvoria.waterdispenser.bean.AddressManager
import com.lorvoria.waterdispenser.bean.BrandList
import com.lorvoria.waterdispenser.bean.CapsuleCenterList
import com.lorvoria.waterdispenser.bean.CommitQuestion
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
import com.jallerex.yunlibrary.base.BaseModel
import com.jallerex.yunlibrary.pay.AliPayResult
import com.jallerex.yunlibrary.pay.WinxinPayResult
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observable

/**
 * Holds no fields of its own, so the only state shared between calls is what SpUtils has stored;
 * each method builds a fresh HashMap, so maps never leak between requests.
 */
class ApiModel : BaseModel<ApiService>(){
    companion object {
        /**
         * One eagerly created ApiModel shared by every caller; sharing works because no method
         * keeps per-call state on the instance.
         */
        @get:JvmName("instance") val instance =
                ApiModel()
        fun getInstance() = instance
    }

    /**
     * Supplies the service type to BaseModel, which declares mService as that type; every method
     * below calls through mService.
     */
    override val serviceClass: Class<ApiService> get() {
        return ApiService::class.java
    }

    /**
     * Uses "0" rather than an empty string as the fallback for both the user id and the sid,
     * unlike the other calls, so with nothing stored the server receives user_id=0 and sid=0.
     */
    fun getMainCate(): Observable<MainCateBean> {
        val params = hashMapOf<String, Any>()
        var id = SpUtils.getInstance().getString(Constants.USER_ID, "0")
        // getString can return null, so the elvis fallback keeps the Any-typed map value non-null;
        // the same pattern repeats in every method.
        params["user_id"] = id ?: "0"
        id = SpUtils.getInstance().getString("sid", "0")
        params["sid"] = id ?: "0"
        // The !! throws NullPointerException if mService is still null; every method written with
        // !! behaves this way.
        return mService!!.getMainCate(params)
    }

    fun getMainList(cateId: Int, city: String = ""): Observable<MainData> {
        val params = hashMapOf<String, Any>()
        // An empty city argument is replaced by the fixed city literal, so a call such as
        // getMainList(3) still sends a city.
        var cityName = if (TextUtils.isEmpty(city)) "北京市" else city
        params["city"] = cityName
        params["cate_id"] = cateId
        // Here a missing stored id falls back to an empty string, not "0" as in getMainCate.
        var id = SpUtils.getInstance().getString(Constants.USER_ID, "")
        params["user_id"] = id ?: ""
        id = SpUtils.getInstance().getString("sid", "")
        params["sid"] = id ?: ""
        return mService!!.getMainList(params)
    }

    fun getUserInfo(userId: String, sid: String): Observable<UserData> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = userId
        params["sid"] = sid
        return mService!!.getUserInfo(params)
    }

    /**
     * Binds a device number to the stored user along with the contact name and mobile given by the
     * caller.
     */
    fun bindDevice(number: String, userName: String, mobile: String, type: Int, sid: String): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["number"] = number
        params["user_name"] = userName
        params["mobile"] = mobile
        // Inverts the caller's type code into the value sent: type 1 becomes 2, and any other
        // value, for example 0 or 3, becomes 1.
        params["type"] = if (type==1) 2 else 1
        // status_sid is added only for a non-empty sid, so a call without a current device leaves
        // the key out entirely.
        if (!TextUtils.isEmpty(sid)) {
            params["status_sid"] = sid
        }
        var uid = SpUtils.getInstance().getString(Constants.USER_ID, "")
        params["user_id"] = uid ?: ""
        return mService!!.bindDevice(params)
    }

    fun getDeviceInfo(device: String): Observable<Device> {
        val params = hashMapOf<String, Any>()
        params["number"] = device
        var id = SpUtils.getInstance().getString(Constants.USER_ID, "")
        params["user_id"] = id ?: ""
        return mService!!.getDeviceInfo(params)
    }

    /**
     * Unlike getDeviceList, this request also carries the stored sid alongside the user id.
     */
    fun getUserDeviceList(): Observable<DeviceList> {
        val params = hashMapOf<String, Any>()
        var id = SpUtils.getInstance().getString("sid", "")
        params["sid"] = id ?: ""
        id = SpUtils.getInstance().getString(Constants.USER_ID, "")
        params["user_id"] = id ?: ""
        return mService!!.getUserDeviceList(params)
    }

    /**
     * Sends only the stored user id, with no sid.
     */
    fun getDeviceList(): Observable<DeviceList> {
        val params = hashMapOf<String, Any>()
        var id = SpUtils.getInstance().getString(Constants.USER_ID, "")
        params["user_id"] = id ?: ""
        return mService!!.getDeviceList(params)
    }

    /**
     * Both identifiers come from storage, so this acts on whichever sid was saved last; nothing
     * stored is cleared here.
     */
    fun unRegisterDevice(): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        var id = SpUtils.getInstance().getString("sid", "")
        params["sid"] = id ?: ""
        id = SpUtils.getInstance().getString(Constants.USER_ID, "")
        params["user_id"] = id ?: ""
        return mService!!.unRegisterDevice(params)
    }

    /**
     * Creates or edits an address for the stored user; isDefault is sent as 1 or 0.
     */
    fun addAddress(name: String, mobile: String, prov: String, city: String, area: String, addr: String, isDefault: Boolean, addrId: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["name"] = name
        params["mobile"] = mobile
        params["prov"] = prov
        params["city"] = city
        params["area"] = area
        params["addr"] = addr
        params["is_default"] = if (isDefault) 1 else 0


        // addr_id is sent only when nonzero: addrId 0 produces a request without it, while for
        // example 27 adds addr_id=27.
        if (addrId != 0) {
            params["addr_id"] = addrId
        }

        return mService!!.addAddress(params)
    }

    fun getAddressList(): Observable<AddressManager> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""

        return mService!!.getAddressList(params)
    }

    fun setDefaultAddress(addrId: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["addr_id"] = addrId
        return mService!!.setDefaultAddress(params)
    }

    fun deleteAddress(addrId: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["addr_id"] = addrId
        return mService!!.deleteAddress(params)
    }

    /**
     * Text fields travel in the map, and the images travel as a separate multipart body.
     */
    fun addFeedback(content: String, imgList: List<String>,phone:String): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["content"] = content
        params["mobile"]= phone

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each path becomes its own photos[] part named after the file and labelled image/png
        // whatever its real format; the path is not checked for existence here.
        imgList.forEach {
            val file = File(it)
            builder.addFormDataPart("photos[]", file.name, RequestBody.create("image/png".toMediaTypeOrNull(), file))
        }
        // MultipartBody.Builder.build throws when no part was added, so this empty part keeps an
        // empty image list from failing the build.
        builder.addFormDataPart("", "")
        return mService!!.addFeedback(params, builder.build())
    }

    fun getHelpFeed(page: Int): Observable<HelpFeed> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        // The page number goes out as p, the paging key used throughout this class.
        params["p"] = page
        return mService!!.getHelpFeed(params)
    }

    /**
     * type -1 means no filter: the type key is then omitted, and any other value, such as 2, is
     * sent as type=2.
     */
    fun getFeedbackList(type: Int, page: Int): Observable<HelpFeedList> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["p"] = page
        if (type != -1) {
            params["type"] = type
        }
        return mService!!.getFeedbackList(params)
    }

    /**
     * Pages through pending salesman entries for the stored user and sid.
     */
    fun verifySaleMan(mPage: Int): Observable<Verification> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["p"] = mPage
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        return mService!!.verifySaleMan(params)
    }

    /**
     * Sends the caller's pid and status unchanged; their meaning is decided by the server.
     */
    fun auditSaleMan(pid: Int, status: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["pid"] = pid
        params["status"] = status

        return mService!!.auditSaleMan(params)
    }

    fun getSaleManList(mPage: Int): Observable<SaleManList> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["p"] = mPage

        return mService!!.getSaleManList(params)
    }

    /**
     * cid and uid select whose records are listed, and month is passed through as given, without
     * validation or formatting.
     */
    fun getSaleManDetail(cid: Int, uid: Int, month: String, page: Int): Observable<SaleManDetail> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["p"] = page
        params["cid"] = cid
        params["uid"] = uid
        params["month"] = month

        return mService!!.getSaleManDetail(params)
    }

    /**
     * Returns the same SaleManDetail type as getSaleManDetail but through its own endpoint, keyed
     * only by page and month.
     */
    fun getFanliList(page: Int, month: String): Observable<SaleManDetail> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["p"] = page
        params["month"] = month

        return mService!!.getFanliList(params)
    }

    /**
     * The pid goes out as the caller's String, whereas auditSaleMan sends pid as an Int.
     */
    fun deleteSaleMan(deleteSaleManId: String): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["pid"] = deleteSaleManId
        return mService!!.deleteSaleMan(params)
    }

    /**
     * Profile text goes in the map, and the face image, if any, goes in the multipart body.
     */
    fun updateUserInfo(nickName: String, sex: String, bir: String, face: String): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["nickname"] = nickName
        params["sex"] = sex
        params["bir"] = bir

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // An empty face path adds no face part, and the placeholder part below then keeps the body
        // buildable.
        if (!TextUtils.isEmpty(face)) {
            val file = File(face)
            builder.addFormDataPart("face", file.name,
                    RequestBody.create("image/png".toMediaTypeOrNull(), file))
        }
        builder.addFormDataPart("", "")

        return mService!!.updateUserInfo(params, builder.build())
    }

    /**
     * type1, type2 and p are always sent, while month is optional.
     */
    fun getCapsuleCenterList(type1: Int, type2: Int, p: Int, month: String): Observable<CapsuleCenterList> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["type1"] = type1
        params["type2"] = type2
        params["p"] = p

        // month is added only when non-empty, so an empty string lists without a month filter.
        if (!TextUtils.isEmpty(month))
            params["month"] = month

        return mService!!.getCapsuleCenterList(params)
    }

    /**
     * money stays the caller's string, the code argument travels as yzm and type as money_type;
     * nothing is checked here.
     */
    fun withdrawal(account: String, money: String, code: String, phone: String,type:Int): Observable<WithdrawalBean>{
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["alipay_account"] = account
        params["money"] = money
        params["yzm"] = code
        params["mobile"] = phone
        params["money_type"] = type

        return mService!!.withdrawal(params)
    }

    /**
     * Looks up one withdrawal record by tid for the stored user.
     */
    fun getWithdrawalDetail(tid: Int):Observable<WithdrawalBean>{
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["tid"] = tid

        return mService!!.getWithdrawalDetail(params)
    }

    /**
     * Fetches one rebate record by its money id.
     */
    fun getFanliDetail(moneyId:Int): Observable<FanliDetailsBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["money_id"] = moneyId

        return mService!!.getFanliDetail(params)
    }

    /**
     * city comes from the stored locationCity value, not from an argument, and falls back to an
     * empty string; unlike getMainList it does not substitute the fixed city literal.
     */
    fun getShopDetail(goodsId: Int,cate_id:Int): Observable<ShapDetailBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["goods_id"] = goodsId
        params["cate_id"] = cate_id
        var city = SpUtils.getInstance().getString("locationCity", "")
        params["city"] = city ?: ""
        var sid = SpUtils.getInstance().getString("sid", "")
        params["sid"] = sid ?: ""

        return mService!!.getShopDetail(params)
    }

    /**
     * Builds the same keys as getShopDetail but calls a different endpoint; keep the two in step
     * when adding a field.
     */
    fun getComboDetail(goodsId: Int,cate_id:Int): Observable<ShapDetailBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["goods_id"] = goodsId
        var city = SpUtils.getInstance().getString("locationCity", "")
        params["city"] = city ?: ""
        params["cate_id"] = cate_id
        var sid = SpUtils.getInstance().getString("sid", "")
        params["sid"] = sid ?: ""

        return mService!!.getComboDetail(params)
    }

    fun getBrandShopList(shopId: Int, page: Int, city: String): Observable<BrandList> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["shop_id"] = shopId
        params["p"] = page
        // An empty city becomes the fixed city literal, the same rule getMainList applies.
        params["city"] = if (TextUtils.isEmpty(city)) "北京市" else city

        return mService!!.getBrandShopList(params)
    }

    /**
     * is_home defaults to 0 and is always sent, together with the stored sid and locationCity.
     */
    fun getCoupons(goodsId: Int, cate_id: Int,is_home:Int=0): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["goods_id"] = goodsId
        var sid = SpUtils.getInstance().getString("sid", "")
        params["sid"] = sid ?: ""

        params["cate_id"] = cate_id
        params["is_home"] = is_home

        var city = SpUtils.getInstance().getString("locationCity", "")
        params["city"] = city ?: ""

        return mService!!.getCoupons(params)
    }

    fun getCouponsDetail(couponsId: Int): Observable<CouponsDateail> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["coupon_id"] = couponsId

        return mService!!.getCouponsDetail(params)
    }

    /**
     * typeid -1 omits order_status, so all orders are listed; any other value filters by it.
     */
    fun getOrderList(typeid: Int, mPage: Int): Observable<Order> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        if (typeid != -1) {
            params["order_status"] = typeid
        }
        params["p"] = mPage

        return mService!!.getOrderList(params)
    }

    fun getOrderDetail(orderId: Int): Observable<OrderDetailBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId

        return mService!!.getOrderDetail(params)
    }

    /**
     * The key is spelled cance_content, and renaming it changes what the server receives.
     */
    fun cancelOrder(orderId: Int, cancelContent: String): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId
        params["cance_content"] = cancelContent

        return mService!!.cancelOrder(params)
    }

    /**
     * Needs only the order id; the user id is taken from storage.
     */
    fun deleteOrder(orderId: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId

        return mService!!.deleteOrder(params)
    }

    fun confirmOrder(orderId: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId

        return mService!!.confirmOrder(params)
    }

    /**
     * Refund request: the choice of refund fields depends on refundType, and photos go in a
     * multipart body.
     */
    fun refund(refundType: Int, refundNumber: String, refundContents: String, refundContent: String, img: List<String>, orderId: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId
        params["refund_type"] = refundType
        // Exactly one of the two fields is sent: type 2 sends refund_number, and any other type
        // sends refund_contents. Type 1 with a number of "3", for example, still sends only
        // refund_contents.
        if (refundType == 2) {
            params["refund_number"] = refundNumber
        } else {
            params["refund_contents"] = refundContents
        }
        // refund_content is optional and is omitted when empty.
        if (!TextUtils.isEmpty(refundContent))
            params["refund_content"] = refundContent

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        img.forEach {
            // Empty paths in the list are skipped, so placeholder slots produce no part.
            if (!TextUtils.isEmpty(it)) {
                val file = File(it)
                builder.addFormDataPart("refund_photos[]", file.name,
                        RequestBody.create("image/png".toMediaTypeOrNull(), file))
            }

        }

        // The empty placeholder part lets build succeed even when every path was empty.
        builder.addFormDataPart("", "")
        return mService!!.refund(params, builder.build())
    }

    /**
     * order_status is always sent here, with no -1 sentinel as in getOrderList.
     */
    fun getCouponOrderList(type: Int, mPage: Int): Observable<CouponOrder> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_status"] = type
        params["p"] = mPage

        return mService!!.getCouponOrderList(params)
    }

    fun deleteCouponsOrder(orderId: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId

        return mService!!.deleteCouponsOrder(params)
    }

    fun getCouponOrderDetail(orderId: Int): Observable<CouponOrderDetailBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId

        return mService!!.getCouponOrderDetail(params)
    }

    fun getAbout(): Observable<AboutBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""

        return mService!!.getAbout(params)
    }

    /**
     * The caller's reason is sent as refund_content for the given coupon order.
     */
    fun refundCoupon(orderId: Int, applyReson: String): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId
        params["refund_content"] = applyReson

        return mService!!.refundCoupon(params)
    }

    /**
     * Searches by mobile within the stored sid, one page at a time.
     */
    fun searchSaleMan(mobile: String, page: Int): Observable<SearchSaleMan> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["mobile"] = mobile
        params["p"] = page

        return mService!!.searchSaleMan(params)
    }

    /**
     * account is read from the stored Constants.MOBILE value, not from the caller, while mobile is
     * the number being added.
     */
    fun addSaleMan(mobile: String): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["mobile"] = mobile
        params["account"] = SpUtils.getInstance().getString(Constants.MOBILE, "") ?: ""

        return mService!!.addSaleMan(params)
    }

    fun getTradingMsgList(page: Int): Observable<TradingMsgBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["p"] = page
        return mService!!.getTradingMsgList(params)
    }

    /**
     * Fetches the invitation message identified by cid.
     */
    fun getManagerInvitationMsg(cid: Int): Observable<MangerInvitationBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["cid"] = cid
        return mService!!.getManagerInvitationMsg(params)
    }

    /**
     * The caller's type is sent under the key status.
     */
    fun invitation(yid: Int, type: Int): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["yid"] = yid
        params["status"] = type
        return mService!!.invitation(params)
    }

    fun getSystemMsg(mPage: Int): Observable<SystemMsgBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["p"] = mPage
        return mService!!.getSystemMsg(params)
    }

    /**
     * Every optional field is dropped when it holds 0 or an empty string, so the server sees only
     * the fields that apply. With orderId 15 and goodsId 0, the map carries order_id=15 but no
     * goods_id. pay_type is always present, and the response is read as AliPayResult.
     */
    fun pay(payType: Int, addrId: Int, goodsId: Int, couponId: Int, itemId: String, keyName: String, orderId: Int,content: String,num:Int): Observable<AliPayResult> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        if (orderId!=0)
            params["order_id"] = orderId
        if (addrId!=0)
            params["addr_id"] = addrId
        if (goodsId!=0)
            params["goods_id"] = goodsId
        if (couponId!=0)
            params["coupon_id"] = couponId
        if (!TextUtils.isEmpty(itemId))
            params["item_id"] = itemId
        if (!TextUtils.isEmpty(keyName))
            params["key_name"] = keyName
        if (!TextUtils.isEmpty(content))
            params["content"] = content
        if (num!=0)
            params["num"] = num
        params["pay_type"] = payType

        return mService!!.pay(params)
    }

    /**
     * Builds the same map as pay and differs only in the endpoint and in the WinxinPayResult
     * response type; a field added to one should be added to the other.
     */
    fun payWx(payType: Int, addrId: Int, goodsId: Int, couponId: Int, itemId: String, keyName: String, orderId: Int,content: String,num:Int): Observable<WinxinPayResult> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        if (orderId!=0)
            params["order_id"] = orderId
        if (addrId!=0)
            params["addr_id"] = addrId
        if (goodsId!=0)
            params["goods_id"] = goodsId
        if (couponId!=0)
            params["coupon_id"] = couponId
        if (num!=0)
            params["num"] = num
        if (!TextUtils.isEmpty(itemId))
            params["item_id"] = itemId
        if (!TextUtils.isEmpty(keyName))
            params["key_name"] = keyName
        if (!TextUtils.isEmpty(content))
            params["content"] = content
        params["pay_type"] = payType

        return mService!!.payWx(params)
    }

    /**
     * Uses the same zero- and empty-omission rules as pay, but with mobile and num instead of
     * address and item fields; pay_type is always sent.
     */
    fun commitOrder(payType: Int, goodsId: Int, num: Int, mobile: String, couponId: Int, orderId: Int): Observable<AliPayResult> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["pay_type"] = payType

        if (orderId != 0)
            params["order_id"] = orderId
        if (couponId != 0)
            params["coupon_id"] = couponId
        if (!TextUtils.isEmpty(mobile))
            params["mobile"] = mobile
        if (num != 0)
            params["num"] = num
        if (goodsId != 0)
            params["goods_id"] = goodsId

        return mService!!.commitOrder(params)
    }

    /**
     * The counterpart of commitOrder that returns WinxinPayResult; both build identical maps.
     */
    fun commitOrderWx(payType: Int, goodsId: Int, num: Int, mobile: String, couponId: Int, orderId: Int): Observable<WinxinPayResult> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["pay_type"] = payType

        if (orderId != 0)
            params["order_id"] = orderId
        if (couponId != 0)
            params["coupon_id"] = couponId
        if (!TextUtils.isEmpty(mobile))
            params["mobile"] = mobile
        if (num != 0)
            params["num"] = num
        if (goodsId != 0)
            params["goods_id"] = goodsId

        return mService!!.commitOrderWx(params)
    }

    /**
     * Fetches logistics information for one order.
     */
    fun getWuliuInfo(orderId: Int): Observable<WuliuBean> {
        val params = hashMapOf<String, Any>()
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["order_id"] = orderId

        return mService!!.getWuliuInfo(params)
    }

    /**
     * Takes sid as an Int argument instead of reading storage, and uses ?. so that it returns null
     * rather than throwing when mService is null. Callers must handle a null Observable.
     */
    fun changeDevice(sid: Int): Observable<BaseBean>? {
        val params = hashMapOf<String, Any>()
        params["sid"] = sid
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""

        return mService?.changeDevice(params)
    }

    fun getQuestionList(): Observable<QuestionBean>? {
        // Passes the user id directly as a single argument instead of in a map, and also returns
        // null when mService is null.
        return mService?.getQuestionList(SpUtils.getInstance().getString(Constants.USER_ID, "") ?: "")
    }

    fun commitAnserQuestion(commitList: List<CommitQuestion>): Observable<BaseBean>? {
        val params = hashMapOf<String, Any>()
        // The whole answer list is serialized into one JSON string under test_data; if JsonUtil
        // returns null, an empty string is sent instead.
        val json = JsonUtil.parseObjToJson(commitList)
        params["test_data"] = json ?: ""
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""


        return mService?.commitAnserQuestion(params)
    }

    /**
     * Sends the caller's text as content, tied to the stored sid and user id.
     */
    fun baoxiu(liyou: String): Observable<BaseBean> {
        val params = hashMapOf<String, Any>()
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        params["content"] = liyou

        return mService!!.baoxiu(params)
    }

    /**
     * Asks for the water data of the stored sid and user; the method takes no arguments.
     */
    fun getWaterData(): Observable<WaterData> {
        val params = hashMapOf<String, Any>()
        params["sid"] = SpUtils.getInstance().getString("sid", "") ?: ""
        params["user_id"] = SpUtils.getInstance().getString(Constants.USER_ID, "") ?: ""
        return mService!!.getWaterData(params)
    }

    fun unRegisterUser(): Observable<BaseBean> {
        // Sends only the stored user id, passed directly rather than in a map.
        return mService!!.unRegisterUser(SpUtils.getInstance().getString(Constants.USER_ID, "") ?: "")
    }
}
