/*
 * Turns an amount string into the coupon variant whose colour covers that amount, with
 * RedCoupons("100") as the default for anything unmatched or unparsable.
 */
package com.lorvoria.waterdispenser.coupons

class CouponsFactory {
    fun getCoupons(num: String): Coupons {
        try {
            // Parsing through Double then Int drops any fraction, so "500.0" and "500.9" both
            // become "500" and yield BlueCoupons("500"). A non-numeric string throws
            // NumberFormatException, which is caught below.
            return when (num.toDouble().toInt().toString()) {
                "50","500","1000","1500","2000"->{
                    BlueCoupons(num.toDouble().toInt().toString())
                }
                "100","600","1100","1600"->{
                    RedCoupons(num.toDouble().toInt().toString())
                }
                "200","700","1200","1700"->{
                    GreenCoupons(num.toDouble().toInt().toString())
                }
                "300","800","1300","1800"->{
                    YellowCoupons(num.toDouble().toInt().toString())
                }
                "400","900","1400","1900"->{
                    PurpleCoupons(num.toDouble().toInt().toString())
                }
                else -> RedCoupons("100")
            }
        } catch (e: Exception) {
            return RedCoupons("100")
        }
    }
}
