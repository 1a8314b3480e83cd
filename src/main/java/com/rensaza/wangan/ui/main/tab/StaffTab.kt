/*
 * Builds the staff layout from the menus on MyApp.instance. The review page and the reservation
 * page each appear only when their menu is non-null and non-empty, and the personal page always
 * comes last. Both methods run the same checks in the same order, so items and pages keep matching
 * indexes.
 */
package com.rensaza.wangan.ui.main.tab

import android.support.v4.app.Fragment
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.model.NavItem
import com.rensaza.wangan.ui.staff.AuditListFragment
import com.rensaza.wangan.ui.staff.ReservationListFragment
import com.rensaza.wangan.ui.user.MySelfFragment

/**
 *  门卫保安/开门人员|入场收货|保安交接班
 */

class StaffTab : ITabs {
    override fun getBottomTabs(): MutableList<NavItem> {
        val tabs = mutableListOf<NavItem>()
        // Example: an empty reviewPageMenu with a non-empty reservationPageMenu gives the tabs
        // "预约" and "我". Here getContentPages gives ReservationListFragment and MySelfFragment.
        val reviewPageMenu = MyApp.instance.reviewPageMenu
        if (reviewPageMenu != null && reviewPageMenu.isNotEmpty()) {
            tabs.add(NavItem("预约审核", R.drawable.shenhe, R.drawable.shenhe_sel))
        }
        val reservationPageMenu = MyApp.instance.reservationPageMenu
        if (reservationPageMenu != null && reservationPageMenu.isNotEmpty()) {
            tabs.add(NavItem("预约", R.drawable.vipinput, R.drawable.vipinput_sel))
        }
        tabs.add(NavItem("我", R.drawable.woh_1, R.drawable.wol_1))
        return tabs
    }

    override fun getContentPages(): MutableList<Fragment> {
        val pages = mutableListOf<Fragment>()
        // These checks mirror getBottomTabs; changing one side alone misaligns labels and pages.
        val reviewPageMenu = MyApp.instance.reviewPageMenu
        if (reviewPageMenu != null && reviewPageMenu.isNotEmpty()) {
            pages.add(AuditListFragment.newInstance())
        }
        val reservationPageMenu = MyApp.instance.reservationPageMenu
        if (reservationPageMenu != null && reservationPageMenu.isNotEmpty()) {
            pages.add(ReservationListFragment.newInstance())
        }
        pages.add(MySelfFragment.newInstance())
        return pages
    }
}
