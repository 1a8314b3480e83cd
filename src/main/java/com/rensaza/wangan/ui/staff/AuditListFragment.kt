/*
 * Builds the review screen from the review menu saved at login. Each menu entry becomes a tab, and
 * the selected tab's tag decides which audit list fills the child container through
 * switchFragment. The search box posts every change and submit as a SearchEvent for whichever list
 * is shown. While started, the fragment listens on EventBus for a sticky Tab1Event, which either
 * moves to another tab or asks the shown list to reload with DataRefreshEvent.
 */
package com.rensaza.wangan.ui.staff

import android.support.design.widget.TabLayout
import android.support.v7.widget.SearchView
import android.view.View
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.elevator.ElevatorAuditFragment
import com.rensaza.wangan.ui.goods.GoodsAuditFragment
import com.rensaza.wangan.ui.main.Tab1Event
import com.rensaza.wangan.ui.official.OfficialAuditFragment
import com.rensaza.wangan.ui.vip.VipAuditFragment
import com.rensaza.wangan.utils.switchFragment
import kotlinx.android.synthetic.main.fragment_reservation_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 预约审核: one tab per review menu entry; its tag ("1".."5") picks the audit list shown, and the
 * search text is broadcast through EventBus.
 */
class AuditListFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.fragment_reservation_list

    override fun initView() {
        top_bar.setTitle("预约审核")
        // Both callbacks return false, so the SearchView keeps its default handling. Posting on
        // each change means clearing the box also posts an empty query, which the lists receive
        // like any other.
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                EventBus.getDefault().post(SearchEvent(query))
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                EventBus.getDefault().post(SearchEvent(newText))
                return false
            }
        })
        // Registered before the tabs are added, so adding the first tab loads its list.
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab can be null in this callback. select then gets null, which falls to the
                // else branch and changes nothing.
                select(tab?.tag)
            }
        })
        // A null menu counts as empty. With two tabs, fixed mode shares the width, and with three
        // or more the row scrolls. With fewer than two, group_tab is hidden; a single entry is
        // still added and selected, so its list shows without a tab row, while zero entries load
        // no list.
        val pageMenu = MyApp.instance.reviewPageMenu.orEmpty()
        when {
            pageMenu.size > 2 -> tab_layout.tabMode = TabLayout.MODE_SCROLLABLE
            pageMenu.size < 2 -> group_tab.visibility = View.GONE
            else -> tab_layout.tabMode = TabLayout.MODE_FIXED
        }
        // The tag is the menu value that select compares with the ConstantValue tab tags; the
        // label is only the visible text.
        pageMenu.forEach { tab_layout.addTab(tab_layout.newTab().setText(it.label).setTag(it.value)) }
    }

    override fun lazyInitView() {}

    /**
     * Registered only while started, so plain events posted while stopped are missed. A sticky
     * Tab1Event is still handed over on the next register.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Posted sticky by the detail screens after an audit (and on a push): shows that type's tab, or
     * refreshes the list when it is already shown or has no tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTab1Event(event: Tab1Event) {
        // Tags are compared by equality. For example, an event tagged "3" while tab "3" is
        // selected only refreshes that list. If tab "3" is not selected, selecting it goes through
        // onTabSelected and swaps in a new list.
        val tab = (0 until tab_layout.tabCount).mapNotNull { tab_layout.getTabAt(it) }.firstOrNull { it.tag == event.tag }
        if (tab == null || tab.isSelected) EventBus.getDefault().post(DataRefreshEvent()) else tab.select()
        // Without the removal, the same sticky event would be delivered again at the next onStart
        // and repeat the jump or refresh.
        EventBus.getDefault().removeStickyEvent(Tab1Event::class.java)
    }

    /**
     * Every selection creates a new list fragment that replaces the previous one. An unknown tag
     * returns before switchFragment and leaves the current child in place.
     */
    private fun select(tag: Any?) {
        switchFragment(when (tag) {
            ConstantValue.TAB_ORDINARY_TAG -> VisitorAuditFragment.newInstance()
            ConstantValue.TAB_VIP_TAG -> VipAuditFragment.newInstance()
            ConstantValue.TAB_GOODS_TAG -> GoodsAuditFragment.newInstance()
            ConstantValue.TAB_OFFICIAL_TAG -> OfficialAuditFragment.newInstance()
            ConstantValue.TAB_ELEVATOR_TAG -> ElevatorAuditFragment.newInstance()
            else -> return
        })
    }

    companion object {
        fun newInstance() = AuditListFragment()
    }
}
