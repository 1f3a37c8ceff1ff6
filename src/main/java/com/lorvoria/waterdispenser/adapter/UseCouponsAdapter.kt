/*
 * Pages a ViewPager through a list of coupons, inflating one view per coupon that shows a shared
 * price image and shop photo plus the coupon's own face icon, validity range and source name. Each
 * page also uses stored preferences to decide whether to show a commission line and a link that
 * opens MaidianDetailActivity with the maidian text. instantiateItem adds the inflated view to the
 * container and returns that same view as the page key, which isViewFromObject compares by
 * identity and destroyItem removes.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.lorvoria.waterdispenser.coupons.CouponsFactory
import com.lorvoria.waterdispenser.ui.shop.MaidianDetailActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class UseCouponsAdapter(var couponList: List<ShapDetailBean.Data.CouponList>, val dPrice: String, val photo: String, val maidian: String, val cateId: String, val city: String) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return couponList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(container.context, R.layout.item_pager_use_coupons, null)
        val coupon = couponList[position]
        // The price image resource comes from CouponsFactory keyed by dPrice, so every page shows
        // the same one.
        view.findViewById<ImageView>(R.id.ivPrice).setImageResource(CouponsFactory().getCoupons(dPrice).detailEndImg)
        LogUtil.e(photo)
        Glide.with(container.context).load(photo).into(view.findViewById<ImageView>(R.id.ivShop))
        Glide.with(container.context).load(coupon.face).into(view.findViewById<ImageView>(R.id.tvIcon))
        view.findViewById<TextView>(R.id.tvTime).text = "有效期：${coupon.stime} - ${coupon.etime}"
        view.findViewById<TextView>(R.id.tvName).text = "来源：${coupon.nickname}"
        // The icon is hidden when face is null or empty, though Glide is still asked to load it
        // above.
        view.findViewById<View>(R.id.tvIcon).visibility = if (TextUtils.isEmpty(coupon.face)) View.GONE else View.VISIBLE
        val sid = SpUtils.getInstance().getString("sid", "")
        val loginCity = SpUtils.getInstance().getString("loginCity", "") ?: ""
        val cate_id = SpUtils.getInstance().getInt("cate_id", 0)
        SpUtils.getInstance().getString("locationCity", "")
        // All five checks must hold to show the commission block: a non-zero b_type, a stored user
        // id, a sid that is non-empty and not "0", and cateId and city containing the stored
        // cate_id and loginCity as text. Because String.contains is used, an empty loginCity
        // always passes, and a cate_id of 0 passes whenever cateId contains a 0.
        if (coupon.b_type != 0 && !TextUtils.isEmpty(SpUtils.getInstance().getString(Constants.USER_ID, "")) && !TextUtils.isEmpty(sid) && sid != "0" && cateId.contains(cate_id.toString()) && city.contains(loginCity)) {
            view.findViewById<TextView>(R.id.tvCommission).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvMaidian).visibility = if (!TextUtils.isEmpty(maidian)) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tvMaidian).text = "卖点详情>"
            view.findViewById<TextView>(R.id.tvMaidian).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val bundle = Bundle()
                    bundle.putString("maidian", maidian)
                    val intent = Intent(container.context, MaidianDetailActivity::class.java)
                    intent.putExtras(bundle)
                    // The flag is needed because container.context is not guaranteed to be an
                    // Activity, and starting an activity from a non-Activity context requires a
                    // new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    container.context.startActivity(intent)
                }
            })
            // A user_type of 1 sees both b_money1 and b_money2, and any other value sees only
            // b_money2. A b_type of 1 formats the amounts as percentages, and any other non-zero
            // b_type formats them as ¥ amounts, so a b_money2 of 5 gives 5% or ¥5.
            if (SpUtils.getInstance().getInt("user_type", 0) == 1) {
                if (coupon.b_type == 1) {
                    view.findViewById<TextView>(R.id.tvCommission).text =
                            "(仅经理可见)\n鼓励金: 经理" + coupon.b_money1 + "% 业务员:" + coupon.b_money2 +
                                    "%"
                } else {
                    view.findViewById<TextView>(R.id.tvCommission).text =
                            "(仅经理可见)\n鼓励金: 经理¥" + coupon.b_money1 + " 业务员:¥" + coupon.b_money2
                }
            } else {
                if (coupon.b_type == 1) {
                    view.findViewById<TextView>(R.id.tvCommission).text =
                            "(仅业务员可见)\n鼓励金:" + coupon.b_money2 + "%"
                } else {
                    view.findViewById<TextView>(R.id.tvCommission).text =
                            "(仅业务员可见)\n鼓励金:¥" + coupon.b_money2
                }
            }
        } else {
            view.findViewById<TextView>(R.id.tvCommission).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvMaidian).visibility = View.GONE
        }

        // The view must be added here and returned as the key, because destroyItem casts the key
        // back to View and isViewFromObject compares by identity.
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
