/*
 * Two-valued enum, REFRESH or STOP, carrying no fields or behavior of its own.
 */
package com.lorvoria.waterdispenser.bean

enum class SocketState {
    REFRESH, STOP
}
