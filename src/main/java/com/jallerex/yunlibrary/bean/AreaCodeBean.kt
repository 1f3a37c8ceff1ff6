/*
 * Serializable holder for one country entry: English and Chinese names, country code and phone
 * code.
 */
package com.jallerex.yunlibrary.bean

import java.io.Serializable

class AreaCodeBean: Serializable {
    var english_name: String? = null
    var chinese_name: String? = null
    var country_code: String? = null
    var phone_code: String? = null

}
