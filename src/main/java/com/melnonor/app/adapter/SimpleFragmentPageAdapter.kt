package com.melnonor.app.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

/**
 * The city pager's adapter: setNewFragments replaces every page, so the pager drops the pages it
 * holds and builds the new ones.
 */
class SimpleFragmentPageAdapter(private val fragmentManager: FragmentManager, private var fragments: MutableList<Fragment>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    // Only setNewFragments changes the pages, and it replaces all of them.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    // A page is hidden rather than detached, so that one shown again keeps its readings. Old pages
    // are removed by setNewFragments already.
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj in fragments) fragmentManager.beginTransaction().hide(obj as Fragment).commitAllowingStateLoss()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
        return fragment
    }

    fun setNewFragments(fragments: MutableList<Fragment>) {
        // Removed at once, so that instantiateItem does not find an old page under its tag.
        val transaction = fragmentManager.beginTransaction()
        this.fragments.filter { it.fragmentManager != null }.forEach { transaction.remove(it) }
        transaction.commitNowAllowingStateLoss()
        this.fragments = fragments
        notifyDataSetChanged()
    }
}
