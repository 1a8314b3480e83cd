/*
 * Builds the office communication layout: two bottom navigation items and two fragments in
 * matching order, so item i labels page i.
 */
package com.rensaza.wangan.ui.main.tab

import android.support.v4.app.Fragment
import com.rensaza.wangan.R
import com.rensaza.wangan.model.NavItem
import com.rensaza.wangan.ui.communication.CommunicationRoomFragment
import com.rensaza.wangan.ui.user.MySelfFragment

/**
 *  办公室沟通
 */

class CommunicationRoomTab : ITabs {
    override fun getBottomTabs(): MutableList<NavItem> {
        val tabs = mutableListOf<NavItem>()
        tabs.add(NavItem("预约审核", R.drawable.shenhe, R.drawable.shenhe_sel))
        tabs.add(NavItem("我", R.drawable.woh_1, R.drawable.wol_1))
        return tabs
    }

    /**
     * Makes fresh fragments on each call; the first page must stay first to sit under the first
     * bottom item.
     */
    override fun getContentPages(): MutableList<Fragment> {
        val communicationRoomFragment = CommunicationRoomFragment.newInstance()
        val pages = mutableListOf<Fragment>()
        pages.add(communicationRoomFragment)
        pages.add(MySelfFragment.newInstance())
        return pages
    }
}
