/*
 * Builds a title bar by inflating a fixed header layout into this frame and wiring up its back
 * icon, title, right-hand text, right-hand icon and bottom divider. The init block reads the XML
 * attributes once into the m-prefixed fields. initview then applies them through the same public
 * setters that callers use later. Clicks go to whichever listener is registered, and the back icon
 * falls back to closing the hosting Activity. Every setter uses the child views with !!, so it
 * assumes initview has already run, which the init block ensures.
 */
package com.jallerex.yunlibrary.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.LogUtil

class HeadLayout @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    private var ivBack: ImageView? = null

    var tvTitle: TextView? = null

    private var tvRight: TextView? = null

    private var ivRight: ImageView? = null

    private var ivBottom: View? = null

    private var mLeftImg: Drawable? = null
    private var mRightImg: Drawable? = null
    private var mTitle: String? = null
    private var mRightText: String? = null
    /**
     * Zero in these color fields means the attribute was absent, and initview skips zero values.
     * An explicit XML color of 0 (fully transparent) is therefore treated the same as no color.
     */
    private var mBgColor: Int = 0
    private var mLeftImgColor: Int = 0
    private var mTitleColor: Int = 0
    private var mRightTextColor: Int = 0
    /**
     * mHideBottom defaults to true, so the divider stays hidden unless head_hide_bottom is set to
     * false. mHideBack defaults to false, so the back icon is shown.
     */
    private var mHideBottom: Boolean = false
    private var mHideBack: Boolean = false

    fun getTitle() = tvTitle?.text.toString()

    fun getRightTitle() = tvRight?.text.toString()

    init {
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HeadLayout)
        try {
            mLeftImg = typedArray.getDrawable(R.styleable.HeadLayout_head_left_img)
            mRightImg = typedArray.getDrawable(R.styleable.HeadLayout_head_right_img)
            mTitle = typedArray.getString(R.styleable.HeadLayout_head_title)
            mRightText = typedArray.getString(R.styleable.HeadLayout_head_right_text)
            mBgColor = typedArray.getInt(R.styleable.HeadLayout_head_bg_color, 0)
            mLeftImgColor = typedArray.getColor(R.styleable.HeadLayout_head_leftimg_color, 0)
            mTitleColor = typedArray.getInt(R.styleable.HeadLayout_head_title_color, 0)
            mRightTextColor = typedArray.getInt(R.styleable.HeadLayout_head_right_text_color, 0)
            mHideBottom = typedArray.getBoolean(R.styleable.HeadLayout_head_hide_bottom, true)
            mHideBack = typedArray.getBoolean(R.styleable.HeadLayout_head_hide_left, false)
        } finally {
            // The finally block recycles the TypedArray even if a lookup throws. Every value is
            // copied into a field before this point, because a recycled array must not be read
            // again.
            typedArray.recycle()
        }
        initview()
    }

    private fun initview() {
        val view = View.inflate(mContext, R.layout.layout_head, null)
        ivBack = view.findViewById(R.id.ivBack)
        tvTitle = view.findViewById(R.id.tvHeadTitle)
        tvRight = view.findViewById(R.id.tvRightTitle)
        ivRight = view.findViewById(R.id.ivRightImg)
        ivBottom = view.findViewById(R.id.ivBottom)

        view.findViewById<View>(R.id.ivBottom).visibility = if (mHideBottom) View.GONE else View.VISIBLE

        ivBack?.visibility = if (mHideBack) View.GONE else View.VISIBLE

        // The header is added as this frame's only child. The findViewById call for headframe
        // below searches this view, so it depends on this addView having already run.
        this.addView(view)

        // Without a listener, the back button hides the keyboard and closes the hosting activity
        ivBack!!.setOnClickListener {
            // The interface listener wins over the lambda: if both are set, only onBack runs. With
            // neither set and a context that is not an Activity, the fallback does nothing.
            when {
                mOnBackListener != null -> mOnBackListener?.onBack()
                backListener != null -> backListener?.invoke()
                else -> {
                    KeyboardUtils.hide(mContext as? Activity)
                    (mContext as? Activity)?.finish()
                }
            }
        }
        tvRight!!.setOnClickListener {
            mOnRightTitleClickListener?.onRightTitleClick()
        }
        ivRight!!.setOnClickListener {
            mOnRightImgClickListener?.OnRightImgClick()
        }


        if (mBgColor != 0) {
            findViewById<FrameLayout>(R.id.headframe).setBackgroundColor(mBgColor)
        }

        if (mTitleColor != 0) {
            tvTitle!!.setTextColor(mTitleColor)
        }
        if (mRightTextColor != 0) {
            tvRight!!.setTextColor(mRightTextColor)
        }

        // Each of these setters ignores null or empty input, so attributes left unset keep
        // whatever the inflated layout shows.
        setTitle(mTitle)
        setLeftImg(mLeftImg)
        setRightTitle(mRightText)
        setRightImg(mRightImg)
        setLeftImgColor(mLeftImgColor)
    }

    /**
     * Null or empty text is ignored rather than clearing the title, and this method can only ever
     * make the view visible.
     */
    fun setRightTitle(rightText: String?) {
        if (!TextUtils.isEmpty(rightText)) {
            tvRight!!.setText(rightText)
            tvRight!!.visibility = View.VISIBLE
        }
    }

    /**
     * color is a color resource id resolved through resources.getColor, unlike the raw color ints
     * read from attributes. The right title is made visible even if it has no text.
     */
    fun setRightTitlecolor(color: Int) {
        tvRight!!.setTextColor(resources.getColor(color))
        tvRight!!.visibility = View.VISIBLE
    }

    /**
     * If setText throws for res, the number itself is shown instead, so res 5 displays "5". The
     * view becomes visible either way.
     */
    fun setRightTitle(res: Int) {
        try {
            tvRight!!.setText(res)
        } catch (e: Exception) {
            LogUtil.e(e.message ?: "")
            tvRight!!.setText(res.toString() + "")
        }
        tvRight!!.visibility = View.VISIBLE
    }

    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle!!.setText(title)
            tvTitle!!.visibility = View.VISIBLE
        }
    }

    fun setTitleColor(res: Int) {
        tvTitle?.setTextColor(resources.getColor(res))
    }

    fun setLeftImg(icon: Drawable?) {
        if (icon != null) {
            ivBack!!.setImageDrawable(icon)
            ivBack!!.visibility = View.VISIBLE
        }
    }

    /**
     * Glide loads the image asynchronously, so the back icon becomes visible before the image
     * arrives.
     */
    fun setLeftImg(url: String) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(ivBack!!)
            ivBack!!.visibility = View.VISIBLE
        }
    }

    /**
     * If setImageResource throws, the message is logged and the icon's visibility is left
     * unchanged.
     */
    fun setLeftImg(res: Int) {
        try {
            ivBack!!.setImageResource(res)
            ivBack!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            LogUtil.e(e.message ?: "")
        }
    }


    fun setRightImg(rightImg: Drawable?) {
        if (rightImg != null) {
            ivRight!!.setImageDrawable(rightImg)
            ivRight!!.visibility = View.VISIBLE
        }
    }

    fun setRightImg(url: String) {
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.setValue(mContext, url, ivRight)
            ivRight!!.visibility = View.VISIBLE
        }
    }

    fun setRightImg(res: Int) {
        try {
            ivRight!!.setImageResource(res)
            ivRight!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            LogUtil.e(e.message ?: "")
        }
    }

    @Synchronized
    fun setLeftImgColor(color: Int) {

    }


    /**
     * Only switches between VISIBLE and GONE. A divider set to INVISIBLE elsewhere matches neither
     * check and stays as it is.
     */
    fun setHideBottom(mHideBottom: Boolean) {
        if (ivBottom?.visibility == View.VISIBLE && mHideBottom) {
            ivBottom?.visibility = View.GONE
        }
        if (ivBottom?.visibility == View.GONE && !mHideBottom) {
            ivBottom?.visibility = View.VISIBLE
        }
    }

    /**
     * The two back listeners live in separate fields, so setting one does not clear the other.
     */
    private var mOnBackListener: OnBackClickListener? = null
    var backListener: (() -> Unit)? = null

    fun setOnBackListener(mOnBackListener: OnBackClickListener) {
        this.mOnBackListener = mOnBackListener
    }

    fun setOnBackListener(mOnBackListener: () -> Unit) {
        this.backListener = mOnBackListener
    }


    fun setOnRightTitleClickListener(mOnRightTitleClickListener: OnRightTitleClickListener) {
        this.mOnRightTitleClickListener = mOnRightTitleClickListener
    }

    fun setOnRightImgClickListener(mOnRightImgClickListener: OnRightImgClickListener) {
        this.mOnRightImgClickListener = mOnRightImgClickListener
    }

    /**
     * This overload replaces the right title's own click listener, so an OnRightTitleClickListener
     * stored earlier no longer fires. Calling the interface overload afterwards only stores the
     * field and does not restore it.
     */
    fun setOnRightTitleClickListener(mRightTextClick: () -> Unit) {
        tvRight?.setOnClickListener {
            mRightTextClick()
        }
    }

    private var mOnRightTitleClickListener: OnRightTitleClickListener? = null
    private var mOnRightImgClickListener: OnRightImgClickListener? = null

    interface OnBackClickListener {
        fun onBack()
    }

    interface OnRightTitleClickListener {
        fun onRightTitleClick()
    }

    interface OnRightImgClickListener {
        fun OnRightImgClick()
    }
}
