/*
 * Feeds a FragmentStatePagerAdapter from a fragment list copied at construction, so page count and
 * order follow that list.
 */
package com.wellalor.zgbmapp.ui.other

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

/**
 * viewpager适配器，不带有tab
 */
class CommonPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {

    /**
     * This is its own list, so later changes to the caller's list do not change the pages.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()

    init {
        mFragments.addAll(fragments)
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }
}
