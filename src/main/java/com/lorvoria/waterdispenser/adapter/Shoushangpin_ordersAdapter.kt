/*
 * Supplies a caller-owned list of MainListFragment pages to a ViewPager. FragmentStatePagerAdapter
 * saves the state of pages that leave the kept range and then destroys them.
 */
package com.lorvoria.waterdispenser.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvoria.waterdispenser.fragment.MainListFragment

class Shoushangpin_ordersAdapter(
    fm: FragmentManager,
    private val mFragments: MutableList<MainListFragment>
) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): MainListFragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return if (mFragments.size == mFragments.size) {
            mFragments.size
        } else 0
    }
}
