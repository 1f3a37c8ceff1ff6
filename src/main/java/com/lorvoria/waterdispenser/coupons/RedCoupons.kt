/*
 * Maps a red coupon's amount string to drawable resource ids. It supplies a 60-frame list built at
 * call time by resolving names through App.context, plus fixed R.drawable ids for the first frame,
 * the last frame and the detail start and end images. Only "100", "600", "1100" and "1600" are
 * recognised. For any other value the single-image getters fall back to the 100 images, but
 * getCouponsImgs returns an empty list.
 */
package com.lorvoria.waterdispenser.coupons

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.Yindaoye.App

class RedCoupons(override val nums: String) : Coupons() {
    /**
     * The literals are distinct and compared for equality, so at most one addAll runs: a known
     * amount gives 60 ids, and anything else, e.g. "200" or "", gives an empty list.
     */
    override val couponsImgs: List<Int> get() {
        val images = ArrayList<Int>()
        if (this.nums == "100") {
            images.addAll(getRed100Images())
        }
        if (this.nums == "600") {
            images.addAll(getRed600Images())
        }
        if (this.nums == "1100") {
            images.addAll(getRed1100Images())
        }
        if (this.nums == "1600") {
            images.addAll(getRed1600Images())
        }
        return images
    }

    /**
     * Frame 00 is the first entry of the list getCouponsImgs returns for the same amount, when
     * that name resolves; unknown amounts land in the else branch.
     */
    override val startImge: Int get() {
        return when (this.nums) {
            "600" -> {
                R.drawable.red_600_00;
            };
            "1100" -> {
                R.drawable.red_1100_00
            };
            "1600" -> {
                R.drawable.red_1600_00
            };
            else -> {
                R.drawable.red_100_00
            }

        }

    }

    /**
     * The counterpart of getStartImge, returning frame 59, the last index of the 0..59 loop.
     */
    override val endImge: Int get() {
        return when (this.nums) {
            "600" -> {
                R.drawable.red_600_59;
            };
            "1100" -> {
                R.drawable.red_1100_59
            };
            "1600" -> {
                R.drawable.red_1600_59
            };
            else -> {
                R.drawable.red_100_59
            }

        }
    }

    override val detailStartImg: Int get() {
        return when (this.nums) {
            "600" -> {
                R.drawable.red_600_start;
            };
            "1100" -> {
                R.drawable.red_1100_start
            };
            "1600" -> {
                R.drawable.red_1600_start
            };
            else -> {
                R.drawable.red_100_start
            }

        }
    }

    override val detailEndImg: Int get() {
        return when (this.nums) {
            "600" -> {
                R.drawable.red_600_end;
            };
            "1100" -> {
                R.drawable.red_1100_end
            };
            "1600" -> {
                R.drawable.red_1600_end
            };
            else -> {
                R.drawable.red_100_end
            }

        }
    }

    /**
     * Builds red_100_00 through red_100_59 with the index padded to two digits, e.g. i = 7 gives
     * red_100_07 and i = 42 gives red_100_42. Each name is looked up at run time. A missing
     * drawable yields id 0, which is still added, so the list always has 60 entries. Every call
     * repeats all 60 lookups.
     */
    fun getRed100Images(): List<Int> {
        val images = ArrayList<Int>()
        for (i in 0..59) {
            var n = i.toString()
            if (i < 10) {
                n = "0$n"
            }
            val resourceName = "red_100_$n"
            // Throws NullPointerException if App.context is still null, so the context must be set
            // before any frame list is requested.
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
     * Same construction as getRed100Images with the red_600_ prefix; the 1100 and 1600 builders
     * differ only in prefix.
     */
    fun getRed600Images(): List<Int> {
        val images = ArrayList<Int>()
        for (i in 0..59) {
            var n = i.toString()
            if (i < 10) {
                n = "0$n"
            }
            val resourceName = "red_600_$n"
            val resourceId =
                App.context!!.resources.getIdentifier(
                    resourceName, "drawable",
                    App.context!!.packageName
                )
            images.add(resourceId)
        }
        return images
    }

    fun getRed1100Images(): List<Int> {
        val images = ArrayList<Int>()
        for (i in 0..59) {
            var n = i.toString()
            if (i < 10) {
                n = "0$n"
            }
            val resourceName = "red_1100_$n"
            val resourceId =
                App.context!!.resources.getIdentifier(
                    resourceName, "drawable",
                    App.context!!.packageName
                )
            images.add(resourceId)
        }
        return images
    }

    fun getRed1600Images(): List<Int> {
        val images = ArrayList<Int>()
        for (i in 0..59) {
            var n = i.toString()
            if (i < 10) {
                n = "0$n"
            }
            val resourceName = "red_1600_$n"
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
