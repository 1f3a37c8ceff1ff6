/*
 * Creates one fragment of the given class per title, using its no-argument constructor, and serves
 * them to a FragmentPagerAdapter that keeps only the visible page resumed; list index equals page
 * position.
 */
package com.lorvoria.waterdispenser.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

@SuppressLint("WrongConstant")
class FragmentAdapter<T: Fragment> constructor(fm: FragmentManager, val titles: List<String>, clazz: Class<T>): FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var fragments: ArrayList<T> = arrayListOf()

    init {
        titles.forEachIndexed { i, s ->
            fragments.add(clazz.newInstance().apply {
                arguments = Bundle().apply {
                    // Each fragment receives its title's index under "type", so the third title
                    // yields type 2.
                    putInt("type", i)
                }
            })
        }
    }

    override fun getItem(position: Int): T {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

}
