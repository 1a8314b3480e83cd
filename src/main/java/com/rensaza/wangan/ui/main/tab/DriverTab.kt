/*
 * Builds the driver layout: three bottom items and three fragments added in the same order
 * (assigned list, reservation list, personal page), so each item and its page share an index.
 */
package com.rensaza.wangan.ui.main.tab

import android.support.v4.app.Fragment
import com.rensaza.wangan.R
import com.rensaza.wangan.model.NavItem
import com.rensaza.wangan.ui.driver.DriverAssignedFragment
import com.rensaza.wangan.ui.driver.DriverListFragment
import com.rensaza.wangan.ui.user.MySelfFragment

/**
 *  装载司机
 */

class DriverTab : ITabs {
    override fun getBottomTabs(): MutableList<NavItem> {
        val tabs = mutableListOf<NavItem>()
        tabs.add(NavItem("已分配", R.drawable.shenhe, R.drawable.shenhe_sel))
        tabs.add(NavItem("预约", R.drawable.vipinput, R.drawable.vipinput_sel))
        tabs.add(NavItem("我", R.drawable.woh_1, R.drawable.wol_1))
        return tabs
    }

    /**
     * Fragments are made fresh on each call; moving a page here without moving its NavItem above
     * puts it under the wrong label.
     */
    override fun getContentPages(): MutableList<Fragment> {
        val driverAssignedFragment = DriverAssignedFragment.newInstance()
        val pages = mutableListOf<Fragment>()
        pages.add(driverAssignedFragment)
        pages.add(DriverListFragment.newInstance())
        pages.add(MySelfFragment.newInstance())
        return pages
    }
}
