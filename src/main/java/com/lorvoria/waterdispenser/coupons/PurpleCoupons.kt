/*
 * Maps a purple coupon amount held in nums to drawable ids for a 60-frame animation plus start,
 * end and detail images. couponsImgs dispatches to one private loader per amount. Each loader
 * looks up frame names by string through App.context, which must be non-null or the !! throws. The
 * fixed-id properties use R.drawable constants and fall back to the 400 set for any other amount.
 */
package com.lorvoria.waterdispenser.coupons

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.Yindaoye.App

class PurpleCoupons(override val nums: String) : Coupons() {
    /**
     * Amounts other than 400, 900, 1400 and 1900 leave the list empty, and the frames are looked
     * up again on every read.
     */
    override val couponsImgs: List<Int>
        get() {
            val couponsImgs = ArrayList<Int>()
            if (nums == "400") couponsImgs.addAll(getPurple400Images())
            if (nums == "900") couponsImgs.addAll(getPurple900Images())
            if (nums == "1400") couponsImgs.addAll(getPurple1400Images())
            if (nums == "1900") couponsImgs.addAll(getPurple1900Images())
            return couponsImgs
        }
    /**
     * Returns a Collection because its only caller passes it to addAll.
     */
    private fun getPurple400Images(): Collection<Int> {
        val couponsImgs = ArrayList<Int>()
        // The inclusive range 0..59 gives 60 ids, and the index is padded to two digits, so i = 5
        // looks up purple_400_05 and i = 59 looks up purple_400_59. Missing names resolve to 0.
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "purple_400_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    private fun getPurple900Images(): Collection<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "purple_900_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    private fun getPurple1400Images(): Collection<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "purple_1400_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    private fun getPurple1900Images(): Collection<Int> {
        val couponsImgs = ArrayList<Int>()
        for (i in 0..59) {
            couponsImgs.add(
                App.context!!.resources.getIdentifier(
                    "purple_1900_${if (i < 10) "0$i" else "$i"}",
                    "drawable",
                    App.context!!.packageName
                )
            )
        }
        return couponsImgs
    }
    /**
     * First animation frame, equal to index 0 of the loader list for a matching amount.
     */
    override val startImge: Int
        get() = when (nums) {
            "400" -> R.drawable.purple_400_00
            "900" -> R.drawable.purple_900_00
            "1400" -> R.drawable.purple_1400_00
            "1900" -> R.drawable.purple_1900_00
            else -> R.drawable.purple_400_00
        }
    /**
     * Last frame, equal to index 59.
     */
    override val endImge: Int
        get() = when (nums) {
            "400" -> R.drawable.purple_400_59
            "900" -> R.drawable.purple_900_59
            "1400" -> R.drawable.purple_1400_59
            "1900" -> R.drawable.purple_1900_59
            else -> R.drawable.purple_400_59
        }
    /**
     * Detail images are separate _start drawables, not frames from the animation list.
     */
    override val detailStartImg: Int
        get() = when (nums) {
            "400" -> R.drawable.purple_400_start
            "900" -> R.drawable.purple_900_start
            "1400" -> R.drawable.purple_1400_start
            "1900" -> R.drawable.purple_1900_start
            else -> R.drawable.purple_400_start
        }
    /**
     * Like the other fixed-id properties, an unknown amount maps to the 400 set.
     */
    override val detailEndImg: Int
        get() = when (nums) {
            "400" -> R.drawable.purple_400_end
            "900" -> R.drawable.purple_900_end
            "1400" -> R.drawable.purple_1400_end
            "1900" -> R.drawable.purple_1900_end
            else -> R.drawable.purple_400_end

        }
}
