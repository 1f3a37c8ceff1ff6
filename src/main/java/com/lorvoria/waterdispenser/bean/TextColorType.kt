/*
 * Ties each text color type to an R.color resource ID; color is a var, so reassigning it changes
 * that constant everywhere.
 */
package com.lorvoria.waterdispenser.bean

import com.lorvoria.waterdispenser.R

enum class TextColorType(var color: Int) {
    TEXT_NORMAL(R.color.gray333), TEXT_ORANGE(R.color.orange), TEXT_GREEN(R.color.dark_green)
}
