/*
 * Runs the spec selector with -1, so each group's current selectIndex is used.
 */
package com.lorvoria.waterdispenser.ui.shop

internal class SpecificationDefaultSelect(private val selector: SpecificationSelector) : () -> Unit {
    override fun invoke() {
        selector.invoke(-1)
    }
}
