/*
 * ImageView that layouts name for pictures loaded through Glide; it adds nothing to
 * AppCompatImageView.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class XImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
