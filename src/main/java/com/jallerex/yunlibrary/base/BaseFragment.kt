/*
 * Gives fragments a base that links them to an MVP presenter and to the shared SuccinctProgress
 * dialog. onCreateView builds the presenter with initPresenter, registers this fragment as its
 * view, keeps the host activity and inflates the layout. onViewCreated then runs initView before
 * initData. The presenter calls onError and onCompleted, which close the dialog, and onDestroy
 * unregisters it.
 */
package com.jallerex.yunlibrary.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseFragment<V : BaseView, T : BasePresenter<V>, Y : AppCompatActivity> : Fragment(), BaseView {
    var mPresenter: T? = null
    var mActivity: Y? = null
    /**
     * Holds the inflated layout, so a later onCreateView on the same instance returns this view
     * instead of inflating again.
     */
    var rootview: View? = null
    protected abstract fun getLayout(): Int
    protected abstract fun initPresenter(): T?
    protected open fun initView() {}
    protected open fun initData() {}
    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
    }

    override fun getContext(): Context {
        // Returns the host activity as a non-null Context, so it throws if called while detached.
        return activity!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mPresenter = initPresenter()
        mPresenter?.register(this as V)
        mActivity = activity as Y
        // A layout id of 0 means the subclass has no layout, and the Fragment default is used
        // instead.
        if (getLayout() != 0) {
            if (rootview == null) {
                rootview = LayoutInflater.from(activity!!).inflate(getLayout(), container, false)
            }
            return rootview
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun showLoading() {
        // Shows the dialog only if none is already up and the host is not finishing.
        if (!SuccinctProgress.isShowing() && !mActivity!!.isFinishing) SuccinctProgress.showSuccinctProgress(mActivity!!, resources?.getString(R.string.loading))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootview = view
        initView()
        // initData runs after initView, so views set up there can be filled in here.
        initData()
    }

    override fun onDestroy() {
        // Unregisters before super, which cancels the presenter's pending subscriptions while the
        // fragment still exists.
        mPresenter?.unRegister()
        super.onDestroy()
    }
}
