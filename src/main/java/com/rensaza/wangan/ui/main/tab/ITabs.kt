package com.rensaza.wangan.ui.main.tab

import android.support.v4.app.Fragment
import com.rensaza.wangan.model.NavItem

/**
 *  Tab装饰
 */

interface ITabs {
    /**
     *  获取底部导航
     */
    fun getBottomTabs(): MutableList<NavItem>

    /**
     *  获取底部导航的页面内容
     */
    fun getContentPages(): MutableList<Fragment>
}
