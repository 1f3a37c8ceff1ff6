/*
 * Color values passed together with a State to pick a coupon image.
 */
package com.lorvoria.waterdispenser.util

enum class Colors {
    RED, YELLOW, BLUE, GREEN, PURPLE
}
