/*
 * Holds one question's fields; unlike the wrappers here, it does not extend BaseBean.
 */
package com.lorvoria.waterdispenser.bean

data class CommitQuestion(val id: Int, val title: String,
                          val test_data: String, val type: Int,
                          val select: String, val content: String )
