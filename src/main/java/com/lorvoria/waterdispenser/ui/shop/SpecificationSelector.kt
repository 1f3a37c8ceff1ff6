/*
 * Builds the spec label and price key for the product spec dialog. Each call takes the chosen item
 * of every spec group, joins their names into a label and their sorted ids into a key, then finds
 * the price entry with that key. Results go back to the caller through the shared Ref holders and
 * are also shown in the dialog's views.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.ShapDetailBean

import kotlin.jvm.internal.Ref

internal class SpecificationSelector(
    private val activity: ShopDetailActivity,
    private val data: ShapDetailBean.Data,
    private val guige: Ref.ObjectRef<String?>,
    private val keyid: Ref.ObjectRef<String?>,
    private val dialog: AlertDialog,
    private val price: Ref.ObjectRef<String?>,
    private val itemId: Ref.ObjectRef<String?>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val name = StringBuffer()
        val key = StringBuffer()
        val itemIds = mutableListOf<Int>()
        data.spec_list.forEach {
            if (it.item_list.isNotEmpty()) {
                // Any index other than 0 uses each group's selectIndex, and 0 forces every group's
                // first item, so the -1 from the default select also uses selectIndex.
                name.append(it.item_list[if (index != 0) it.selectIndex else 0].item).append(";")
                itemIds.add(it.item_list[if (index != 0) it.selectIndex else 0].id)
            }

        }
        // Drops the trailing separator; if no group had items, the holder keeps its previous
        // value.
        if (name.isNotEmpty()) guige.element = name.substring(0, name.length - 1)

        // Sorting makes the key independent of group order, e.g. ids 12 and 5 give key 5_12.
        itemIds.sort()
        itemIds.forEach {
            key.append(it).append("_")
        }
        if (key.isNotEmpty()) keyid.element = key.substring(0, key.length - 1)
        data.spec_goods_price.forEach {
            if (it.key == keyid.element) {
                dialog.findViewById<TextView>(R.id.tvMoeny)?.text = it.price ?: "0"
                dialog.findViewById<ImageView>(R.id.imgLogo)?.let { img ->
                    Glide.with(img).load(it.spec_img).into(img)
                }
                price.element = it.price ?: "0"
                activity.shopImg = it.spec_img ?: ""
                itemId.element = it.item_id.toString()
                price.element = it.price ?: "0"
            }
        }
        dialog.findViewById<TextView>(R.id.tvBanben)!!.text = guige.element
    }
}
