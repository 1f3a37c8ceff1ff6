/*
 * Defines three fixed constants, START, CENTER and END, for animator choices.
 */
package com.lorvoria.waterdispenser.ui.shop

enum class AnimatorType {
    START,
    CENTER,
    END
}
