/*
 * Builds the order service layout: three bottom items (entry, query and "我"). Each is paired by
 * index with a fresh fragment: the input page, the visitor list and the personal page.
 */
package com.rensaza.wangan.ui.main.tab

import android.support.v4.app.Fragment
import com.rensaza.wangan.R
import com.rensaza.wangan.model.NavItem
import com.rensaza.wangan.ui.user.MySelfFragment
import com.rensaza.wangan.ui.user.UserInputFragment
import com.rensaza.wangan.ui.staff.VisitorListFragment

/**
 *  订单服务中心
 */

class UserTab : ITabs {
    override fun getBottomTabs(): MutableList<NavItem> {
        val tabs = mutableListOf<NavItem>()
        tabs.add(NavItem("预约录入", R.drawable.yylrh_1, R.drawable.yylrl_1))
        tabs.add(NavItem("预约查询", R.drawable.yycxh_1, R.drawable.yycxl_1))
        tabs.add(NavItem("我", R.drawable.woh_1, R.drawable.wol_1))
        return tabs
    }

    /**
     * A new set of fragments is made on each call. The order here must follow the labels in
     * getBottomTabs.
     */
    override fun getContentPages(): MutableList<Fragment> {
        val userInputFragment = UserInputFragment.newInstance()
        val visitorListFragment = VisitorListFragment.newInstance()
        val pages = mutableListOf<Fragment>()
        pages.add(userInputFragment)
        pages.add(visitorListFragment)
        pages.add(MySelfFragment.newInstance())
        return pages
    }
}
