/*
 * Stages passed together with a Colors value to pick a coupon image.
 */
package com.lorvoria.waterdispenser.util

enum class State {
    START, DO, END
}
