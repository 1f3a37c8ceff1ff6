/*
 * Immutable holder for a title, a data string, a TextColorType and a text size defaulting to 14;
 * Serializable, so Java serialization can write it.
 */
package com.lorvoria.waterdispenser.bean

import java.io.Serializable

data class HealthManager(
    val title: String,
    val data: String,
    val textColorType: TextColorType,
    val textSize: Int = 14
): Serializable
