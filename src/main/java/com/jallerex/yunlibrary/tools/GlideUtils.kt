/*
 * Image helpers of the library: loading a url into an ImageView with Glide, opening the
 * PictureSelector gallery (drawing its thumbnails with Glide), and reading the usable file path
 * of a picked LocalMedia.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

object GlideUtils {
    /**
     * A null ImageView is skipped, and the url goes to Glide as it is.
     */
    fun setValue(ctx: Context, url: String?, iv: ImageView?) {
        if (iv != null) Glide.with(ctx).load(url).into(iv)
    }

    // mode is PictureConfig.SINGLE (1) or MULTIPLE (2); camera shows the camera cell, crop crops.
    fun getPhoto(act: Activity, max: Int, mode: Int, camera: Boolean, crop: Boolean, selected: List<LocalMedia>,
                 requestCode: Int, l: OnResultCallbackListener<LocalMedia>) {
        // Only images are offered, thumbnails are drawn by GlideEngine, and compression is always
        // on. selected ticks earlier picks in advance, and the result goes to l under requestCode.
        PictureSelector.create(act).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine)
            .maxSelectNum(max).selectionMode(mode).isCamera(camera).isEnableCrop(crop).isCompress(true)
            .selectionData(selected).forResult(requestCode, l)
    }

    /**
     * Same picker with nothing selected in advance.
     */
    fun getPhoto(act: Activity, max: Int, mode: Int, camera: Boolean, crop: Boolean, requestCode: Int,
                 l: OnResultCallbackListener<LocalMedia>) = getPhoto(act, max, mode, camera, crop, emptyList(), requestCode, l)

    /**
     * position must be a valid index into list, or the lookup throws.
     */
    fun getpath(position: Int, list: List<LocalMedia>): String = getPath(list[position])

    /**
     * The first flag that is set decides which path is used: compressed, then cropped, then
     * realPath, then path. If the chosen path is null, the result is "".
     */
    fun getPath(m: LocalMedia): String = when {
        m.isCompressed -> m.compressPath
        m.isCut -> m.cutPath
        else -> m.realPath ?: m.path
    } ?: ""

    /**
     * Every load form the picker calls ends in the same plain Glide load into imageView.
     */
    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        /**
         * The long-image view and the completion callback are not used; the picture is loaded into
         * imageView only.
         */
        override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?,
                               callback: OnImageCompleteCallback?) = loadImage(context, url, imageView)

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
    }
}
