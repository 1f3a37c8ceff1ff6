/*
 * ImageView extensions that load a URL through Glide with the view's context, either plain,
 * circle-cropped or with corners rounded by round pixels. isSkipCache set to true bypasses only
 * Glide's memory cache, not its disk cache.
 */
package com.lorvoria.waterdispenser.util

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

fun ImageView.loadCircularImage(url: String?, isSkipCache: Boolean = false) {
    Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).skipMemoryCache(isSkipCache).into(this)
}

fun ImageView.loadRoundedImage(url: String, round: Int, isSkipCache: Boolean = false) {
    Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(round))).skipMemoryCache(isSkipCache)
            .into(this)
}

fun ImageView.loadImage(url: String?, isSkipCache: Boolean = false) {
    Glide.with(context).load(url).skipMemoryCache(isSkipCache).into(this)
}
