/*
 * Feeds a fixed fragment list owned by the caller to a ViewPager2, taking the page count and each
 * page from that list by index.
 */
package com.lorvoria.waterdispenser.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainPagerAdapter constructor(activity: FragmentActivity, val fragments: ArrayList<Fragment>): FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
