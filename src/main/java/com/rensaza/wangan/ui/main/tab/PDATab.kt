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
    /**
     * Two entries; must keep the same length and order as getContentPages().
     */
    override fun getBottomTabs(): MutableList<NavItem> {
        val mutableListOf = mutableListOf<NavItem>()
        mutableListOf.add(NavItem("预约审核", R.drawable.shenhe, R.drawable.shenhe_sel))
        mutableListOf.add(NavItem("我", R.drawable.woh_1, R.drawable.wol_1))
        return mutableListOf
    }

    /**
     * The PDA page sits at index 0 to pair with the first tab.
     */
    override fun getContentPages(): MutableList<Fragment> {
        val pdaFragment = PDAFragment.newInstance()
        val mutableListOf = mutableListOf<Fragment>()
        mutableListOf.add(pdaFragment)
        mutableListOf.add(MySelfFragment.newInstance())
        return mutableListOf
    }
}
