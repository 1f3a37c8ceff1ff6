/*
 * Declares a screen that only inflates activity_zhifujiegou with a plain BasePresenter, adding no
 * behaviour beyond what BaseActivity provides.
 */
package com.lorvoria.waterdispenser.ui

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class ZhifujiegouActivity : BaseActivity<ZhifujiegouActivity, BasePresenter<ZhifujiegouActivity>>() {
    override fun getLayout(): Int {
        return R.layout.activity_zhifujiegou

    }

    override fun initPresenter(): BasePresenter<ZhifujiegouActivity> {
        return BasePresenter<ZhifujiegouActivity>()

    }

}
