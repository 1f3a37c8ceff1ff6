/*
 * The share targets the share sheet offers; ALL offers every one.
 */
package com.jallerex.yunlibrary.manager

enum class SHARE_PLATFORM {
    ALL, WECHAT, WECATE_CIRCLE, QQ, SINA
}
