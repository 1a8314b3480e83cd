/*
 * Builds the access-control layout as two bottom items paired by index with two fresh fragments,
 * the PDA page first and the personal page second.
 */
package com.rensaza.wangan.ui.main.tab

import android.support.v4.app.Fragment
import com.rensaza.wangan.R
import com.rensaza.wangan.model.NavItem
import com.rensaza.wangan.ui.pda.PDAFragment
import com.rensaza.wangan.ui.user.MySelfFragment

/**
 *  门禁系统
 */

class PDATab : ITabs {
    override fun getBottomTabs(): MutableList<NavItem> {
        val tabs = mutableListOf<NavItem>()
        tabs.add(NavItem("预约审核", R.drawable.shenhe, R.drawable.shenhe_sel))
        tabs.add(NavItem("我", R.drawable.woh_1, R.drawable.wol_1))
        return tabs
    }

    /**
     * Keep this order matched to getBottomTabs, which lists the review label first and "我" second.
     */
    override fun getContentPages(): MutableList<Fragment> {
        val pdaFragment = PDAFragment.newInstance()
        val pages = mutableListOf<Fragment>()
        pages.add(pdaFragment)
        pages.add(MySelfFragment.newInstance())
        return pages
    }
}
