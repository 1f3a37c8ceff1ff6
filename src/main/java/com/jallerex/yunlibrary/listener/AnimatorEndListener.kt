/*
 * Animator listener for code that only cares about the end: the other callbacks do nothing and
 * subclasses write onAnimationEnd.
 */
package com.jallerex.yunlibrary.listener

import android.animation.Animator

abstract class AnimatorEndListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
