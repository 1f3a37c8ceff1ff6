/*
 * Wraps one RecyclerView item view and gives chainable setters that change its child views by id.
 * Each setter first calls getView, which searches the view tree once per id and caches the result
 * in mViews, so rebinding a recycled holder does not search again. Each setter then changes the
 * view only if it was found, and returns the holder so calls can chain. The companion factories
 * are the only way to build an instance, because the constructor is private.
 */
package com.jallerex.yunlibrary.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 替代RecycleView.ViewHolder的类
 */
class RecyclerViewHolder private constructor(val context: Context, val convertView: View) : RecyclerView.ViewHolder(convertView) {

    /**
     * Two factories: one wraps a view that is already built, and the other inflates a layout for
     * the given parent.
     */
    companion object {
        @JvmStatic
        fun get(context: Context, itemView: View) = RecyclerViewHolder(context, itemView)

        /**
         * Inflates with attachToRoot false, because RecyclerView attaches item views itself. The
         * parent is passed only so the layout params of the root tag are applied.
         */
        @JvmStatic
        fun get(context: Context, parent: ViewGroup, layoutId: Int) =
                RecyclerViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false))
    }

    /**
     * Caches child views by id for the life of this holder. Because holders are recycled, each id
     * is looked up in the tree at most once while it is found.
     */
    private val mViews: SparseArray<View> = SparseArray()

    /**
     * T is chosen by the caller and the cast is unchecked. A wrong T fails with a
     * ClassCastException where the result is used, not here. A missing id stores null, which
     * SparseArray.get cannot tell apart from absent, so a missing id is searched for again on
     * every call.
     */
    fun <T : View?> getView(viewId: Int): T {
        var view = mViews.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as T
    }

    /**
     * 设置是否显示
     * @param viewId
     * @param isVisibility
     */
    fun setVisibility(viewId: Int, isVisibility: Boolean): RecyclerViewHolder {
        val view = getView<View>(viewId)
        // INVISIBLE hides the view but keeps its layout space. Use setVisibility2 when the space
        // should collapse.
        view?.visibility = if (isVisibility) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        return this
    }

    fun setVisibility2(viewId: Int, isVisibility: Boolean): RecyclerViewHolder {
        val view = getView<View>(viewId)
        // GONE removes the view from layout as well, so its siblings move into the freed space.
        view?.visibility = if (isVisibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return this
    }

    /**
     * 设置是否可用
     * @param viewId
     * @param enabled
     */
    fun setEnabled(viewId: Int, enabled: Boolean): RecyclerViewHolder {
        val view = getView<View>(viewId)
        view?.isEnabled = enabled
        return this
    }

    /**
     * 设置显示文字
     * @param viewId
     * @param text
     */
    fun setText(viewId: Int, text: String?): RecyclerViewHolder {
        val view = getView<TextView>(viewId)
        view?.text = text
        return this
    }

    /**
     * 通动态路径加载图片
     * @param viewId
     * @param url
     */
    fun setImageResource(viewId: Int, url: String?): RecyclerViewHolder {
        val view = getView<ImageView>(viewId)
        view?.let {
            // Glide ties the request to the context's lifecycle. A new load into the same
            // ImageView replaces the earlier one, which matters when a recycled row is bound to
            // another url.
            Glide.with(context).load(url).into(it)
        }
        return this
    }

    /**
     * 通动态路径加载图片
     * @param viewId
     * @param url
     */
    fun setCircleImageResource(viewId: Int, url: String?): RecyclerViewHolder {
        val view = getView<ImageView>(viewId)
        view?.let {
            // Crops the image to a circle before it is shown.
            Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform()).into(it)
        }
        return this
    }

    /**
     * 设置显示文字
     * @param viewId
     * @param builder
     */
    fun setText(viewId: Int, builder: SpannableStringBuilder): RecyclerViewHolder {
        val view = getView<TextView>(viewId)
        view?.text = builder
        return this
    }

    /**
     * 设置文字颜色
     * @param viewId
     * @param color
     */
    fun setTextColor(viewId: Int, color: Int): RecyclerViewHolder {
        val view = getView<TextView>(viewId)
        // color here is a color resource id that is resolved through resources, unlike
        // setBackgroundColor, which takes an ARGB value directly.
        view?.setTextColor(context.resources.getColor(color))
        return this
    }

    /**
     * 设置显示图片
     * @param viewId
     * @param resId
     */
    fun setImageResource(viewId: Int, resId: Int): RecyclerViewHolder {
        val view = getView<ImageView>(viewId)
        view?.setImageResource(resId)
        return this
    }

    /**
     * 设置显示图片
     * @param viewId
     * @param bm
     */
    fun setImageBitmap(viewId: Int, bm: Bitmap): RecyclerViewHolder {
        val view = getView<ImageView>(viewId)
        view?.setImageBitmap(bm)
        return this
    }

    /**
     * 设置显示图片
     * @param viewId
     * @param drawable
     */
    fun setImageDrawable(viewId: Int, drawable: Drawable): RecyclerViewHolder {
        val view = getView<ImageView>(viewId)
        view?.setImageDrawable(drawable)
        return this
    }

    /**
     * 设置控件的背景色
     * @param viewId
     * @param color
     */
    fun setBackgroundColor(viewId: Int, color: Int): RecyclerViewHolder {
        val view = getView<View>(viewId)
        // color is a packed ARGB value, not a resource id.
        view?.setBackgroundColor(color)
        return this
    }

    /**
     * 设置控件的背景图片
     * @param viewId
     * @param backgroundRes
     */
    fun setBackgroundRes(viewId: Int, backgroundRes: Int): RecyclerViewHolder {
        val view = getView<View>(viewId)
        view?.setBackgroundResource(backgroundRes)
        return this
    }

    /**
     * 设置点击监听器
     * @param viewId
     * @param listener
     */
    fun setOnClickListener(viewId: Int, listener: View.OnClickListener): RecyclerViewHolder {
        val view = getView<View>(viewId)
        view?.setOnClickListener(listener)
        return this
    }

    /**
     * 设置点击监听器
     * @param viewId
     * @param listener
     */
    fun setOnClickListener(viewId: Int, listener: ()->Unit): RecyclerViewHolder {
        val view = getView<View>(viewId)
        // Adapts the Kotlin lambda to a View.OnClickListener, so the clicked view is not passed to
        // the caller.
        view?.setOnClickListener{
            listener()
        }
        return this
    }

    /**
     * 设置触摸监听器
     * @param viewId
     * @param listener
     */
    fun setOnTouchListener(viewId: Int, listener: View.OnTouchListener): RecyclerViewHolder {
        val view = getView<View>(viewId)
        view?.setOnTouchListener(listener)
        return this
    }

    /**
     * 设置长按监听器
     * @param viewId
     * @param listener
     */
    fun setOnLongClickListener(viewId: Int, listener: View.OnLongClickListener): RecyclerViewHolder {
        val view = getView<View>(viewId)
        view?.setOnLongClickListener(listener)
        return this
    }


}
