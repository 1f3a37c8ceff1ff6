/*
 * Declares the amount string and drawable ids that every coloured coupon variant must supply.
 */
package com.lorvoria.waterdispenser.coupons

abstract class Coupons {
    abstract val nums: String
    abstract val couponsImgs: List<Int>
    abstract val startImge: Int
    abstract val endImge: Int
    abstract val detailStartImg: Int
    abstract val detailEndImg: Int
}
