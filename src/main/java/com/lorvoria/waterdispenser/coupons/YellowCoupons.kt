/*
 * Supplies drawable ids for a yellow coupon keyed by the amount "300", "800", "1300" or "1800".
 * Sixty animation frames are resolved by name at run time. The first and last frame and the detail
 * start and end images are fixed R.drawable ids. getCouponsImgs selects one frame builder. The
 * four single-image getters use "300" as their else branch, so an unrecognised amount still gets
 * 300 images there but an empty frame list.
 */
package com.lorvoria.waterdispenser.coupons

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.Yindaoye.App

class YellowCoupons(override val nums: String) : Coupons() {
    /**
     * Separate if checks rather than when; since the literals differ, at most one addAll runs,
     * giving 60 ids or none.
     */
    override val couponsImgs: List<Int> get() {
        val images = ArrayList<Int>()
        if (this.nums == "300") {
            images.addAll(getYellow300Images())
        }
        if (this.nums == "800") {
            images.addAll(getYellow800Images())
        }
        if (this.nums == "1300") {
            images.addAll(getYellow1300Images())
        }
        if (this.nums == "1800") {
            images.addAll(getYellow1800Images())
        }
        return images
    }

    /**
     * Returns frame 00 directly through R, so no run-time lookup or context is needed. For "800"
     * this is yellow_800_00, the same drawable as index 0 of getYellow800Images when that name
     * resolves.
     */
    override val startImge: Int get() {
        return when (this.nums) {
            "800" -> {
                R.drawable.yellow_800_00;
            };
            "1300" -> {
                R.drawable.yellow_1300_00;
            };
            "1800" -> {
                R.drawable.yellow_1800_00;
            };
            else -> {
                R.drawable.yellow_300_00
            }

        }

    }

    /**
     * Frame 59 corresponds to the last element of the frame list, since the builders loop over
     * 0..59.
     */
    override val endImge: Int get() {
        return when (this.nums) {
            "800" -> {
                R.drawable.yellow_800_59;
            };
            "1300" -> {
                R.drawable.yellow_1300_59;
            };
            "1800" -> {
                R.drawable.yellow_1800_59;
            };
            else -> {
                R.drawable.yellow_300_59
            }

        }
    }

    /**
     * The detail images are separate drawables with start and end suffixes, not part of the
     * numbered frames; they default to 300 the same way getStartImge does.
     */
    override val detailStartImg: Int get() {

        return when (this.nums) {
            "800" -> {
                R.drawable.yellow_800_start;
            };
            "1300" -> {
                R.drawable.yellow_1300_start;
            };
            "1800" -> {
                R.drawable.yellow_1800_start;
            };
            else -> {
                R.drawable.yellow_300_start
            }

        }


    }

    override val detailEndImg: Int get() {

        return when (this.nums) {
            "800" -> {
                R.drawable.yellow_800_end;
            };
            "1300" -> {
                R.drawable.yellow_1300_end;
            };
            "1800" -> {
                R.drawable.yellow_1800_end;
            };
            else -> {
                R.drawable.yellow_300_end
            }

        }

    }


    /**
     * Indices below 10 get a leading zero so every name has two digits: i = 3 gives yellow_300_03,
     * and i = 10 gives yellow_300_10. An unresolved name returns id 0 from getIdentifier and is
     * kept. This holds the list at 60 entries and keeps each index aligned with its frame number.
     */
    fun getYellow300Images(): List<Int> {
        val images = ArrayList<Int>()
        for (i in 0..59) {
            var n = i.toString()
            if (i < 10) {
                n = "0$n"
            }
            val resourceName = "yellow_300_$n"
            // App.context!! throws NullPointerException when the context is null, which aborts
            // building the whole list.
            val resourceId =
                App.context!!.resources.getIdentifier(
                    resourceName, "drawable",
                    App.context!!.packageName
                )
            images.add(resourceId)
        }
        return images
    }

    /**
     * Identical to getYellow300Images except for the yellow_800_ prefix; the 1300 and 1800
     * builders follow the same pattern.
     */
    fun getYellow800Images(): List<Int> {
        val images = ArrayList<Int>()
        for (i in 0..59) {
            var n = i.toString()
            if (i < 10) {
                n = "0$n"
            }
            val resourceName = "yellow_800_$n"
            val resourceId =
                App.context!!.resources.getIdentifier(
                    resourceName, "drawable",
                    App.context!!.packageName
                )
            images.add(resourceId)
        }
        return images
    }

    fun getYellow1300Images(): List<Int> {
        val images = ArrayList<Int>()
        for (i in 0..59) {
            var n = i.toString()
            if (i < 10) {
                n = "0$n"
            }
            val resourceName = "yellow_1300_$n"
            val resourceId =
                App.context!!.resources.getIdentifier(
                    resourceName, "drawable",
                    App.context!!.packageName
                )
            images.add(resourceId)
        }
        return images
    }

    fun getYellow1800Images(): List<Int> {
        val images = ArrayList<Int>()
        for (i in 0..59) {
            var n = i.toString()
            if (i < 10) {
                n = "0$n"
            }
            val resourceName = "yellow_1800_$n"
            val resourceId =
                App.context!!.resources.getIdentifier(
                    resourceName, "drawable",
                    App.context!!.packageName
                )
            images.add(resourceId)
        }
        return images
    }


}
