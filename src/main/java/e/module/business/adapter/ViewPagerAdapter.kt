/*
 * Serves fragments from the given list to a pager by index, and the page count is the list size.
 */
package e.module.business.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(fm: FragmentManager, var fragmentList: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The title is just the index as text, e.g. position 2 gives "2".
        return "" + position
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList.get(position)
    }
}
