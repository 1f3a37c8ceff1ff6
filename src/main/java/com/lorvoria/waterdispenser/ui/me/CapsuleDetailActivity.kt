/*
 * Shows one subsidy capsule passed in through the Intent and lets the user share it as a WeChat
 * mini program or open the goods it applies to. initView reads the "data" extra plus two ints,
 * "type1" and "type2", and binds every view from them. Those two ints decide whether the product
 * image is grayed, what the recipient line says and whether the use row is shown. Sharing first
 * renders the hidden share layout to a JPEG through viewSnapshot, then hands that file path to
 * UmengUtil.
 */
package com.lorvoria.waterdispenser.ui.me

import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.CapsuleCenterListBean
import com.lorvoria.waterdispenser.coupons.CouponsFactory
import com.lorvoria.waterdispenser.ui.shop.ComboDetailActivity
import com.lorvoria.waterdispenser.ui.shop.ShopDetailActivity
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.FileUtil
import com.jallerex.yunlibrary.utils.UmengUtil
import kotlinx.android.synthetic.main.activity_capsule_detail.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CapsuleDetailActivity : BaseActivity<CapsuleDetailActivity, BasePresenter<CapsuleDetailActivity>>() {

    override fun initPresenter(): BasePresenter<CapsuleDetailActivity> {
        return BasePresenter()
    }

    override fun getLayout(): Int = R.layout.activity_capsule_detail

    override fun initView() {
        super.initView()
        baseHead.setTitle("补贴胶囊详情")
        // When the extra is missing or null, the whole block below is skipped, so no views are
        // filled and neither button gets a click listener.
        val data = intent.getSerializableExtra("data") as CapsuleCenterListBean.DataList?
        val type1 = intent.getIntExtra("type1", 1)
        val type2 = intent.getIntExtra("type2", 1)
        if (data != null) {
            ivlogo.loadCircularImage(data.shop_logo)
            tvShopName.text = data.shop_name
            tvPrice.setImageResource(CouponsFactory().getCoupons(data.d_price).detailEndImg)
            ivShareCoupons.setImageResource(CouponsFactory().getCoupons(data.d_price).detailEndImg)
            Glide.with(this).load(data.photo).into(ivShop)
            Glide.with(this).load(data.photo).into(ivShareImg)
            // The product image is grayed when type2 is 1 or 3, and keeps its color for any other
            // value, such as 2.
            setImagType(ivShop, type2 == 1 || type2 == 3)
            tvButie.text = data.goods_name
            tvTime.text = data.stime + " - " + data.etime
            ivHead.loadCircularImage(data.face)
            // The label is "来源：" for user_type 1 and "赠送给: " otherwise. The name is "本人自己领取" only
            // when type1 is 1 and type2 is below 3. For example, type1=1 and type2=3 falls through
            // to data.nickname.
            tvName.text = (if (data.user_type == 1) "来源：" else "赠送给: ") + " " + if (type1 == 1 && type2 < 3) "本人自己领取" else data.nickname
            ivZs.visibility = if (data.user_type == 1) View.INVISIBLE else View.VISIBLE
            // The use row is visible only when type1 is 1 or 2 and type2 is 2. For example,
            // type1=2 and type2=2 shows it, while type1=3 hides it whatever type2 is.
            itemUse.visibility = if ((type1 != 1 && type1 != 2) || type2 != 2) View.INVISIBLE else View.VISIBLE
            //赠送
            tvSend.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // data.type 1 opens the single-goods page path and any other value opens the
                    // package page path. Both links carry goods_id, coupon_id and the saved
                    // USER_ID as fid, which is empty when no id is stored.
                    if (data.type == 1) {
                        UmengUtil.shareWxMiniProgram(this@CapsuleDetailActivity, viewSnapshot(itemShare), "/pages/index/info/info?id=" + data.goods_id + "&coupon_id=" + data.coupon_id + "&fid=" + SpUtils.getInstance().getString(Constants.USER_ID, ""), data.d_price + "元士纯补贴胶囊，来自于好友" + SpUtils.getInstance().getString(Constants.NICKNAME, "") + "的分享", "YOUR_MINI_PROGRAM_ID")
                    } else {
                        UmengUtil.shareWxMiniProgram(this@CapsuleDetailActivity, viewSnapshot(itemShare), "/pages/index/taocanInfo/taocanInfo?id=" + data.goods_id + "&coupon_id=" + data.coupon_id + "&fid=" + SpUtils.getInstance().getString(Constants.USER_ID, ""), data.d_price + "元士纯补贴胶囊，来自于好友" + SpUtils.getInstance().getString(Constants.NICKNAME, "") + "的分享", "YOUR_MINI_PROGRAM_ID")

                    }
                }
            })
            tvUse.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var bundle = Bundle()
                    bundle.putInt("goods_id", data.goods_id)
                    // The city comes from the stored "locationCity" value and falls back to "北京"
                    // when it is absent. data.type picks the target screen the same way the share
                    // paths do.
                    bundle.putString("city", SpUtils.getInstance().getString("locationCity", "北京"))
                    if (data.type == 1) {
                        toActivity(ShopDetailActivity::class.java, bundle)
                    } else {
                        toActivity(ComboDetailActivity::class.java, bundle)
                    }
                }
            })
        }

    }

    /**
     * Saturation 0 strips all color from the drawable. Passing false sets the filter to null,
     * which removes any gray applied earlier, so the method can be called again to toggle.
     */
    fun setImagType(imageView: ImageView, isGary: Boolean) {
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        val grayFilter = ColorMatrixColorFilter(cm)
        imageView.colorFilter = if (!isGary) null else grayFilter
    }

    /**
     * Returns the absolute path of the written JPEG, or "" when the view produced no drawing
     * cache.
     */
    fun viewSnapshot(view: View): String {
        // The cache must be built before drawingCache is read. The bitmap is null when the view
        // cannot be rendered, for example if it has no size.
        view.buildDrawingCache()
        val shareBitmap = view.drawingCache
        if (shareBitmap != null) {
            // 在应用私有目录 share 下生成分享图片文件
            val shareFile: File = File(getDir("share", MODE_PRIVATE), "shichun/file/share.jpg")
            FileUtil.saveBitmap(shareFile.absolutePath, shareBitmap)

            try {
                // This writes the same bitmap again as a JPEG at quality 100 to the same file,
                // replacing what saveBitmap wrote. An IOException is only printed, and the path is
                // still returned.
                val fos: FileOutputStream = FileOutputStream(shareFile)
                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return shareFile.absolutePath
        }
        return ""
    }
}
