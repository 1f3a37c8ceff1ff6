/*
 * Plain value holder for a name, tip text and an Int icon, with no BaseBean parent or Serializable
 * marker.
 */
package com.lorvoria.waterdispenser.bean

data class Identity(
    val identityName: String,
    val tips: String,
    val identityIcon: Int
)
