/*
 * Limits an EditText to maxLength characters and shows a "count/max" label in tvNum as the text
 * changes. It must be added to the EditText as a TextWatcher by the caller, since it never
 * registers itself. Its init also installs a touch listener that stops parent views from stealing
 * vertical drags while the field's content can scroll.
 */
package com.jallerex.yunlibrary.manager

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

class TextWatcherController(
    val editText: EditText,
    val maxLength: Int,
    val tvNum: TextView
) : TextWatcher {
    init {
        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (v == editText) {
                    if (canVerticalScroll(editText)) {
                        // Claims the gesture from scrolling parents while the finger is down and
                        // releases it on ACTION_UP.
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        if (event.action == MotionEvent.ACTION_UP) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                // Returning false leaves normal EditText touch handling (cursor, selection) in
                // place.
                return false
            }
        })
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        val editable = editText.text.toString()
        val len = editable.length

        if (len > maxLength) {
            // For example, with maxLength 10, pasting 12 characters truncates to 10 and puts the
            // cursor at the end. The setText call re-enters afterTextChanged, which then takes the
            // else branch.
            editText.setText(editable.substring(0, maxLength))
            editText.setSelection(maxLength)
            tvNum.setText(maxLength.toString() + "/" + maxLength)
            return
        } else {
            tvNum.setText(len.toString() + "/" + maxLength)
        }
    }

    /**
     * scrollDifference is how far the content is taller than the visible area. For example, a 400
     * px layout in a 300 px visible area gives 100, and scrollY 0 is below 99, so the field can
     * still scroll.
     */
    private fun canVerticalScroll(contentEt: EditText): Boolean {
        //滚动的距离
        val scrollY = contentEt.scrollY
        //控件内容的总高度
        val scrollRange = contentEt.layout.height
        //控件实际显示的高度
        val scrollExtent = (contentEt.height
                - contentEt.compoundPaddingTop
                - contentEt.compoundPaddingBottom)
        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent
        return (scrollDifference != 0) && (scrollY > 0 || scrollY < scrollDifference - 1)
    }
}
