/*
 * Pages a fixed list of fragments by index, with titles at matching indexes. titles must be at
 * least as long as fragments, and only the visible fragment is resumed.
 */
package com.lorvoria.waterdispenser.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Fragment适配器
 */
class DifferentFragmentAdapter(
    fm: FragmentManager,
    val titles: List<String>,
    val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = titles[position]

}
