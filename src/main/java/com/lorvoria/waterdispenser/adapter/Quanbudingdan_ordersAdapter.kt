/*
 * Pages a list of order-list fragments built by the caller, with their tab titles, keeping only
 * the current fragment resumed.
 */
package com.lorvoria.waterdispenser.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorvoria.waterdispenser.fragment.MyOrderListFragment

class Quanbudingdan_ordersAdapter(fm: FragmentManager, private val titles: Array<String>, private val mFragments: MutableList<MyOrderListFragment>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): MyOrderListFragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        // The pager shows no pages unless titles and fragments match in count; for example, 4
        // titles with 3 fragments gives 0.
        return if (titles.size == mFragments.size) mFragments.size else 0
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
