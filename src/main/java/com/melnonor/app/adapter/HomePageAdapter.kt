/*
 * Feeds a list of fragments to a pager, hiding pages that leave view instead of removing them and
 * showing them again when they are requested. Each instantiation records a tag, and setFragments
 * uses those tags to remove every earlier fragment before it installs a new list and notifies the
 * pager.
 */
package com.melnonor.app.adapter

import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

class HomePageAdapter(val fragmentManager: FragmentManager, var list: ArrayList<Fragment>, var title: List<String>? = null) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {

        return list.size
    }

    /**
     * Returning null means the adapter saves no state of its own.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    fun setFragments(list: ArrayList<Fragment>) {
        fragmentManager.beginTransaction().let { transaction ->
            (0 until tags.size).forEach{
                transaction.remove(fragmentManager.findFragmentByTag(tags[it]))
            }
            transaction.commitAllowingStateLoss()
            // Runs the removals now, so they finish before the new list is set and the pager
            // refreshes.
            fragmentManager.executePendingTransactions()
            tags.clear()
        }
        this.list = list
        notifyDataSetChanged()
    }

    private val  tags : ArrayList<String> = arrayListOf()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Example: container id 100 and item id 3 give the tag android:switcher:100:3. A page that
        // is instantiated again adds its tag again.
        tags.add( makeFragmentName(container.id, this.getItemId(position)) )
        val fragment =super.instantiateItem(container,position) as Fragment
        // The fragment is shown here because destroyItem only hides it, so a fragment that is
        // reused would otherwise stay hidden.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
        return fragment
    }

    // Pages are hidden rather than removed so they can be shown again
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        var fragment = obj as Fragment
        fragmentManager.beginTransaction().hide(fragment).commit()
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }

    override fun getPageTitle(position: Int): CharSequence? {

        return title?.get(position)
    }
}
