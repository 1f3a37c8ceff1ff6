/*
 * Maps a green coupon amount held in nums to drawable ids for its animation frames and detail
 * images. couponsImgs calls the single loader whose amount equals nums. Each loader resolves 60
 * frame names through App.context at run time, so that context must be set first. The other
 * properties return fixed R.drawable ids chosen by the same amount string.
 */
package com.lorvoria.waterdispenser.coupons

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.Yindaoye.App

class GreenCoupons(override val nums: String) : Coupons() {
    /**
     * An amount other than 200, 700, 1200 or 1700 adds nothing and returns an empty list, and a
     * new list is built on each read.
     */
    override val couponsImgs: List<Int>
        get() {
            val couponsImgs = ArrayList<Int>()
            if (nums== "200")couponsImgs.addAll(getGreen200Images())
            if (nums== "700")couponsImgs.addAll(getGreen700Images())
            if (nums== "1200")couponsImgs.addAll(getGreen1200Images())
            if (nums== "1700")couponsImgs.addAll(getGreen1700Images())
            return couponsImgs
        }
    fun getGreen200Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        // i runs from 0 to 59 inclusive and is zero-padded below 10, so i = 3 resolves
        // green_200_03. A name with no drawable resolves to 0.
        for (i in 0..59){
            couponsImgs.add(App.context!!.resources.getIdentifier("green_200_${if (i<10)"0$i" else "$i"}", "drawable", App.context!!.packageName))
        }
        return couponsImgs
    }
    fun getGreen700Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59){
            couponsImgs.add(App.context!!.resources.getIdentifier("green_700_${if (i<10)"0$i" else "$i"}", "drawable", App.context!!.packageName))
        }
        return couponsImgs
    }
    fun getGreen1200Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59){
            couponsImgs.add(App.context!!.resources.getIdentifier("green_1200_${if (i<10)"0$i" else "$i"}", "drawable", App.context!!.packageName))
        }
        return couponsImgs
    }
    fun getGreen1700Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59){
            couponsImgs.add(App.context!!.resources.getIdentifier("green_1700_${if (i<10)"0$i" else "$i"}", "drawable", App.context!!.packageName))
        }
        return couponsImgs
    }
    /**
     * Frame 00 of the matched amount, the same id the loader returns at index 0.
     */
    override val startImge: Int
        get() = when(nums) {
            "200"->R.drawable.green_200_00
            "700"->R.drawable.green_700_00
            "1200"->R.drawable.green_1200_00
            "1700"->R.drawable.green_1700_00
            else -> R.drawable.yellow_300_00
        }

    override val detailStartImg: Int
        get() = when(nums) {
            "200"->R.drawable.green_200_start
            "700"->R.drawable.green_700_start
            "1200"->R.drawable.green_1200_start
            "1700"->R.drawable.green_1700_start
            else -> R.drawable.yellow_300_start
        }

    /**
     * Unknown amounts fall back to the 200 set here and in endImge.
     */
    override val detailEndImg: Int
        get() = when(nums) {
            "200"->R.drawable.green_200_end
            "700"->R.drawable.green_700_end
            "1200"->R.drawable.green_1200_end
            "1700"->R.drawable.green_1700_end
            else -> R.drawable.green_200_end
        }

    /**
     * Frame 59, the last index of the loader loop.
     */
    override val endImge: Int
        get() = when(nums) {
            "200"->R.drawable.green_200_59
            "700"->R.drawable.green_700_59
            "1200"->R.drawable.green_1200_59
            "1700"->R.drawable.green_1700_59
            else -> R.drawable.green_200_59
        }
}
