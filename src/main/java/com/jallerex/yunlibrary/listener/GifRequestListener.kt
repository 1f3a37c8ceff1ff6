/*
 * Glide listener that plays a GIF a set number of times and reports playback progress and
 * completion through callbacks. When the resource is ready it uses reflection to walk
 * GifDrawable's private fields (state, then frameLoader, then gifDecoder) to reach the decoder
 * that holds each frame's delay. It then schedules one progress callback per frame and a final
 * completion callback on its Handler. All timing is computed once, up front, from the decoder's
 * delays.
 */
package com.jallerex.yunlibrary.listener

import android.os.Handler
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jallerex.yunlibrary.tools.LogUtil

class GifRequestListener(
    val mLoopCount: Int = 1,
    val listener: () -> Unit = {},
    val progressListener: (Int) -> Unit = {}
) : RequestListener<GifDrawable> {
    // Created with no Looper argument, so it binds to the looper of the thread that constructs the
    // listener, and every callback runs there.
    val handler: Handler = Handler()

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any?,
        target: Target<GifDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        //利用反射获取持有的GifState对象
        val state = resource.javaClass.getDeclaredField("state")
        // The fields are private, so access must be forced before get() can read them.
        state.isAccessible = true
        val gifState = state.get(resource)

        if (gifState != null) {
            //利用反射获取gifState持有的GifFrameLoader对象
            val frameLoaderFiled = gifState.javaClass.getDeclaredField("frameLoader")

            frameLoaderFiled.isAccessible = true
            val frameLoader = frameLoaderFiled?.get(gifState)

            if (frameLoader != null) {

                //利用反射获取GifFrameLoader持有的GifDecoder对象
                val gifDecoderFiled = frameLoader.javaClass.getDeclaredField("gifDecoder")
                gifDecoderFiled.isAccessible = true
                val gifDecoder = gifDecoderFiled[frameLoader] as GifDecoder?


                if (gifDecoder != null) {
                    // Counts below 1 are raised to 1, so the GIF always plays a finite number of
                    // times.
                    if (mLoopCount < 1) {
                        resource.setLoopCount(1)
                    } else {
                        resource.setLoopCount(mLoopCount)
                    }

                    val frameCount = resource.frameCount

                    //按每帧延时累加，依次回调播放进度，全部帧播完后回调完成
                    var delay = 0
                    // Each frame's callback is posted at the running total of delays up to and
                    // including that frame. For example, 3 frames of 100 ms each report 0 at 100
                    // ms, 50 at 200 ms and 100 at 300 ms.
                    for (i in 0 until frameCount) {
                        delay += gifDecoder.getDelay(i)
                        handler.postDelayed(object :Runnable{
                            override fun run() {
                                // The percentage is the frame index over the last index, so the
                                // first frame reports 0 and the last reports 100; a single frame
                                // is the last one.
                                progressListener(if (frameCount > 1) (i.toFloat() / (frameCount - 1) * 100).toInt() else 100)
                            }
                        }, delay.toLong())
                    }
                    LogUtil.e("delay $delay")
                    // Completion fires once every loop has played: one pass's delay times the
                    // loop count set above.
                    handler.postDelayed(object :Runnable{
                        override fun run() {
                            listener()
                        }
                    }, delay.toLong() * maxOf(mLoopCount, 1))

                }
            }
        }

        //false代表我们没有自己处理资源，让glide自行处理就行
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>?,
        isFirstResource: Boolean
    ): Boolean {

        //获取失败就返回false，让glide做默认处理
        return false
    }
}
