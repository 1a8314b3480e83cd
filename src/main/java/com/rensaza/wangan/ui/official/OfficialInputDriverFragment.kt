/*
 * Hosts two child pages, maintenance and important-car reservations, under a TabLayout, and shows
 * the child whose index matches the selected tab. initView fills mFragments in tab order, so tab
 * positions and list indices must stay aligned. On first creation it builds both children and
 * loads them into fl_container. When they already exist, as after the fragment is recreated, it
 * reuses the instances it finds instead of adding new ones.
 */
package com.rensaza.wangan.ui.official

import android.support.design.widget.TabLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_official_input.*
import me.yokeyword.fragmentation.ISupportFragment

class OfficialInputDriverFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_input
    }

    override fun lazyInitView() {

    }

    companion object {

        fun newInstance(): OfficialInputDriverFragment {
            return OfficialInputDriverFragment()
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
                // Adding the first tab selects it while mFragments is still empty, so positions
                // beyond the list size are ignored here.
                tab?.takeIf { it.position < mFragments.size }?.run {
                    showHideFragment(mFragments[this.position])
                } ?: return
            }
        })
        tab.addTab(tab.newTab().setText("维修保养"))
        tab.addTab(tab.newTab().setText("重要车辆预约"))
        var fragment = findChildFragment(OfficialCarMaintenanceFragment::class.java)
        if (fragment == null) {
            mFragments.add(OfficialCarMaintenanceFragment.newInstance())
            mFragments.add(OfficialImportantCarFragment.newInstance())
            // 使用Tab的setOnTabSelectedListener，不需要使用Pager的addOnPageChangeListener
            loadMultipleRootFragment(R.id.fl_container, tab.selectedTabPosition,
                    mFragments[0],
                    mFragments[1]);
        } else {
            mFragments.add(fragment)
            mFragments.add(findChildFragment(OfficialImportantCarFragment::class.java))
        }
    }
}
