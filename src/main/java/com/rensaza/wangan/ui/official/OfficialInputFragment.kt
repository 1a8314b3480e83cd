/*
 * Hosts three child reservation pages, use, maintenance and important-car, which a TabLayout
 * switches by showing or hiding them inside fl_container. initView registers the tab listener,
 * adds the tabs, then fills mFragments in tab order so each tab's position is its list index. New
 * children are created and loaded only when no OfficialUseFragment child is found; otherwise the
 * existing three are looked up.
 */
package com.rensaza.wangan.ui.official

import android.support.design.widget.TabLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_official_input.*
import me.yokeyword.fragmentation.ISupportFragment

class OfficialInputFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_input
    }

    override fun lazyInitView() {}
    companion object {
        fun newInstance(): OfficialInputFragment {
            return OfficialInputFragment()
        }
    }

    override fun initView() {
        val mFragments = arrayListOf<ISupportFragment>()
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The listener fires as soon as the first tab is added, before mFragments holds
                // anything, so out-of-range positions return early.
                tab?.takeIf { it.position < mFragments.size }?.run {
                    showHideFragment(mFragments[this.position])
                } ?: return
            }
        })
        tab.addTab(tab.newTab().setText("使用预约"))
        tab.addTab(tab.newTab().setText("维修保养"))
        tab.addTab(tab.newTab().setText("重要车辆预约"))
        // Finding the use child is taken to mean that all three children were loaded together
        // earlier.
        var fragment = findChildFragment(OfficialUseFragment::class.java)
        if (fragment == null) {
            mFragments.add(OfficialUseFragment.newInstance())
            mFragments.add(OfficialCarMaintenanceFragment.newInstance())
            mFragments.add(OfficialImportantCarFragment.newInstance())
            // 使用Tab的setOnTabSelectedListener，不需要使用Pager的addOnPageChangeListener
            loadMultipleRootFragment(R.id.fl_container, tab.selectedTabPosition,
                    mFragments[0],
                    mFragments[1],
                    mFragments[2]);
        } else {
            mFragments.add(fragment)
            mFragments.add(findChildFragment(OfficialCarMaintenanceFragment::class.java))
            mFragments.add(findChildFragment(OfficialImportantCarFragment::class.java))
        }
    }
}
