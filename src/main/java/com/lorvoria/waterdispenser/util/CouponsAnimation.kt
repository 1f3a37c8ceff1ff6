/*
 * Supplies coupon drawables. getCouponsImgs returns the 76 numbered drawables cjb00 through cjb75
 * in order. loadCoupons loads the drawable id that getCoupousImg picks for a color and state into
 * an ImageView through Glide, using the application context.
 */
package com.lorvoria.waterdispenser.util

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.Yindaoye.App

fun getCoupousImg(colors: Colors, state: State): Int = 0

/**
 * Builds a new mutable list on each call, and index n holds the drawable with that number, e.g.
 * index 10 is cjb10. Callers can therefore step through them by position.
 */
fun getCouponsImgs():List<Int>{
    val list= mutableListOf<Int>()
    list.add(R.drawable.cjb00)
    list.add(R.drawable.cjb01)
    list.add(R.drawable.cjb02)
    list.add(R.drawable.cjb03)
    list.add(R.drawable.cjb04)
    list.add(R.drawable.cjb05)
    list.add(R.drawable.cjb06)
    list.add(R.drawable.cjb07)
    list.add(R.drawable.cjb08)
    list.add(R.drawable.cjb09)
    list.add(R.drawable.cjb10)
    list.add(R.drawable.cjb11)
    list.add(R.drawable.cjb12)
    list.add(R.drawable.cjb13)
    list.add(R.drawable.cjb14)
    list.add(R.drawable.cjb15)
    list.add(R.drawable.cjb16)
    list.add(R.drawable.cjb17)
    list.add(R.drawable.cjb18)
    list.add(R.drawable.cjb19)
    list.add(R.drawable.cjb20)
    list.add(R.drawable.cjb21)
    list.add(R.drawable.cjb22)
    list.add(R.drawable.cjb23)
    list.add(R.drawable.cjb24)
    list.add(R.drawable.cjb25)
    list.add(R.drawable.cjb26)
    list.add(R.drawable.cjb27)
    list.add(R.drawable.cjb28)
    list.add(R.drawable.cjb29)
    list.add(R.drawable.cjb30)
    list.add(R.drawable.cjb31)
    list.add(R.drawable.cjb32)
    list.add(R.drawable.cjb33)
    list.add(R.drawable.cjb34)
    list.add(R.drawable.cjb35)
    list.add(R.drawable.cjb36)
    list.add(R.drawable.cjb37)
    list.add(R.drawable.cjb38)
    list.add(R.drawable.cjb39)
    list.add(R.drawable.cjb40)
    list.add(R.drawable.cjb41)
    list.add(R.drawable.cjb42)
    list.add(R.drawable.cjb43)
    list.add(R.drawable.cjb44)
    list.add(R.drawable.cjb45)
    list.add(R.drawable.cjb46)
    list.add(R.drawable.cjb47)
    list.add(R.drawable.cjb48)
    list.add(R.drawable.cjb49)
    list.add(R.drawable.cjb50)
    list.add(R.drawable.cjb51)
    list.add(R.drawable.cjb52)
    list.add(R.drawable.cjb53)
    list.add(R.drawable.cjb54)
    list.add(R.drawable.cjb55)
    list.add(R.drawable.cjb56)
    list.add(R.drawable.cjb57)
    list.add(R.drawable.cjb58)
    list.add(R.drawable.cjb59)
    list.add(R.drawable.cjb60)
    list.add(R.drawable.cjb61)
    list.add(R.drawable.cjb62)
    list.add(R.drawable.cjb63)
    list.add(R.drawable.cjb64)
    list.add(R.drawable.cjb65)
    list.add(R.drawable.cjb66)
    list.add(R.drawable.cjb67)
    list.add(R.drawable.cjb68)
    list.add(R.drawable.cjb69)
    list.add(R.drawable.cjb70)
    list.add(R.drawable.cjb71)
    list.add(R.drawable.cjb72)
    list.add(R.drawable.cjb73)
    list.add(R.drawable.cjb74)
    list.add(R.drawable.cjb75)
    return list
}

fun ImageView.loadCoupons(colors: Colors, state: State) {
    // Uses App.context rather than the view's context, so the request follows the application's
    // lifetime and not the view's; the !! throws if App.context is still null.
    Glide.with(App.context!!).load(getCoupousImg(colors, state)).into(this)
}
