/*
 * Code input drawn as a row of boxes, one character per box (android:maxLength boxes, 6 when the
 * layout sets none). Typing always goes to the end; the next empty box is outlined in the accent
 * colour. The listener hears every change through textChanged, and textCompleted once every box
 * is filled.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class SeparatedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * The box count is read from android:maxLength in the layout. With no such attribute, or with
     * null attrs when the view is built in code, the count is 6. The same count drives the length
     * filter, the completion check and the drawing loop.
     */
    private val boxCount = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6) ?: 6
    private val density = context.resources.displayMetrics.density
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val rect = RectF()
    private var textChangedListener: TextChangedListener? = null

    init {
        // Assigning filters replaces the whole array with this one length cap, so the text never
        // has more characters than there are boxes.
        filters = arrayOf(InputFilter.LengthFilter(boxCount))
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun setTextChangedListener(listener: TextChangedListener) {
        textChangedListener = listener
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val len = text?.length ?: 0
        // Any caret or selection that is not at the end is moved to the end, so characters can
        // only be added or removed at the end. setSelection(len) calls back here with both ends at
        // len, which takes the else branch, so there is no loop.
        if (selStart != len || selEnd != len) setSelection(len) else super.onSelectionChanged(selStart, selEnd)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Nothing is reported until a listener is set.
        val listener = textChangedListener ?: return
        val s = text ?: ""
        listener.textChanged(s)
        // The length filter keeps the text from growing past boxCount. textCompleted therefore
        // fires when the last box fills, for example on the 6th digit with 6 boxes. It fires again
        // on any later change that leaves the length at boxCount.
        if (s.length == boxCount) listener.textCompleted(s)
    }

    override fun onDraw(canvas: Canvas) {
        val s = text?.toString() ?: ""
        val gap = 8 * density
        // Worked example: a width of 360 px with no padding and density 2 gives a gap of 16. With
        // 6 boxes, each box is (360 − 16 × 5) / 6 ≈ 46.7 px wide.
        val boxWidth = (width - paddingLeft - paddingRight - gap * (boxCount - 1)) / boxCount
        // The top and bottom are inset by one density, the stroke width, so the outline is not cut
        // off at the view's edges.
        val top = paddingTop + density
        val bottom = height - paddingBottom - density
        textPaint.textSize = textSize
        textPaint.color = currentTextColor
        // Ascent is negative. Subtracting half of (descent + ascent) from the box's middle moves
        // the baseline down, so the glyphs sit centred in the box.
        val baseline = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        for (i in 0 until boxCount) {
            val left = paddingLeft + i * (boxWidth + gap)
            rect.set(left, top, left + boxWidth, bottom)
            // Only the box at index s.length, the next empty one, gets the accent colour. When
            // every box is filled no index matches, so all boxes are grey.
            boxPaint.color = if (i == s.length) Color.parseColor("#3F7BF6") else Color.LTGRAY
            canvas.drawRoundRect(rect, 4 * density, 4 * density, boxPaint)
            if (i < s.length) canvas.drawText(s[i].toString(), rect.centerX(), baseline, textPaint)
        }
    }

    interface TextChangedListener {
        fun textChanged(changeText: CharSequence)
        fun textCompleted(changeText: CharSequence)
    }
}
