/*
 * Maps a blue coupon amount held in nums to Android drawable ids for its animation. couponsImgs
 * picks the one per-amount loader whose amount equals nums. Each loader looks up 60 frame ids by
 * name at run time through App.context, so that context must be set before the list is read or the
 * !! throws. The start, end and detail properties instead use fixed R.drawable ids and fall back
 * to the 50 set when nums matches no known amount.
 */
package com.lorvoria.waterdispenser.coupons

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.Yindaoye.App

class BlueCoupons(override val nums: String) : Coupons() {
    /**
     * Each comparison is against a different literal, so at most one loader adds frames. An amount
     * outside 50, 500, 1000, 1500 and 2000 gives an empty list, and the list is rebuilt on every
     * read with no caching.
     */
    override val couponsImgs: List<Int>
        get() {
            val couponsImgs = ArrayList<Int>()
            if (nums == "50") couponsImgs.addAll(getBlue50Images())
            if (nums == "500") couponsImgs.addAll(getBlue500Images())
            if (nums == "1000") couponsImgs.addAll(getBlue1000Images())
            if (nums == "1500") couponsImgs.addAll(getBlue1500Images())
            if (nums == "2000") couponsImgs.addAll(getBlue2000Images())
            return couponsImgs
        }
    fun getBlue50Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        // The range 0..59 is inclusive, giving 60 ids. Indices below 10 get a leading zero, so i =
        // 7 looks up blue_50_07 and i = 42 looks up blue_50_42. getIdentifier returns 0 for a name
        // with no drawable, and that 0 is added like any other id.
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "blue_50_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    fun getBlue500Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "blue_500_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    fun getBlue1000Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "blue_1000_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    fun getBlue1500Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "blue_1500_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    fun getBlue2000Images(): List<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "blue_2000_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    /**
     * First frame, the same drawable that index 0 of couponsImgs names for a matching amount.
     */
    override val startImge: Int
        get() = when (nums) {
            "50" -> R.drawable.blue_50_00
            "500" -> R.drawable.blue_500_00
            "1000" -> R.drawable.blue_1000_00
            "1500" -> R.drawable.blue_1500_00
            "2000" -> R.drawable.blue_2000_00
            else -> R.drawable.blue_50_00
        }
    /**
     * Last frame, matching index 59, the final value of the loader loop.
     */
    override val endImge: Int
        get() = when (nums) {
            "50" -> R.drawable.blue_50_59
            "500" -> R.drawable.blue_500_59
            "1000" -> R.drawable.blue_1000_59
            "1500" -> R.drawable.blue_1500_59
            "2000" -> R.drawable.blue_2000_59
            else -> R.drawable.blue_50_59
        }
    /**
     * Detail images use separate _start and _end drawables rather than animation frames.
     */
    override val detailStartImg: Int
        get() = when (nums) {
            "50" -> R.drawable.blue_50_start
            "500" -> R.drawable.blue_500_start
            "1000" -> R.drawable.blue_1000_start
            "1500" -> R.drawable.blue_1500_start
            "2000" -> R.drawable.blue_2000_start
            else -> R.drawable.blue_50_00
        }
    override val detailEndImg: Int
        get() = when (nums) {
            "50" -> R.drawable.blue_50_end
            "500" -> R.drawable.blue_500_end
            "1000" -> R.drawable.blue_1000_end
            "1500" -> R.drawable.blue_1500_end
            "2000" -> R.drawable.blue_2000_end
            else -> R.drawable.blue_50_59

        }
}
