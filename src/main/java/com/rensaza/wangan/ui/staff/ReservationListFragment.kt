/*
 * Shows the reservation search screen. A search box broadcasts every query change through
 * EventBus. A top-bar button leads through a type picker, plus a notice for official cars, into
 * the input activity. A tab bar built from the app's page menu swaps in one list fragment per
 * reservation kind, and the tab listener must be wired before tabs are added because selecting a
 * tab is what loads its list. While started, the fragment handles a sticky TabEvent that either
 * refreshes the current list or moves to the requested tab.
 */
package com.rensaza.wangan.ui.staff

import android.os.Bundle
import android.support.constraint.Group
import android.support.design.widget.TabLayout
import android.support.v7.widget.SearchView
import android.view.View
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationType
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.AppMenu
import com.rensaza.wangan.ui.ReservationInputActivity
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.elevator.ElevatorListFragment
import com.rensaza.wangan.ui.goods.GoodsListFragment
import com.rensaza.wangan.ui.main.TabEvent
import com.rensaza.wangan.ui.official.OfficialListFragment
import com.rensaza.wangan.ui.vip.VipListFragment
import com.rensaza.wangan.utils.switchFragment
import com.qmuiteam.qmui.widget.QMUITopBar
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class ReservationListFragment : BaseFragment() {
    /**
     * Each page menu entry becomes one tab, with its label as the tab text and its value as the
     * tab tag.
     */
    private var pageMenu: List<AppMenu>? = null
    /**
     * These are the types offered by the start button; when the list is null or empty, the button
     * is not added.
     */
    private var reservationTypeMenu: List<AppMenu>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun initView() {
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("预约查询")
        requireView().findViewById<SearchView>(R.id.search).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit and every text change both post a SearchEvent carrying the current text, so
            // bus subscribers filter as the user types. Returning false leaves SearchView's
            // default handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                EventBus.getDefault().post(SearchEvent(query))
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                EventBus.getDefault().post(SearchEvent(newText))
                return false
            }
        })
        reservationTypeMenu = MyApp.instance.reservationTypeMenu
        if (!reservationTypeMenu.isNullOrEmpty()) {
            requireView().findViewById<QMUITopBar>(R.id.top_bar).addRightTextButton("发起预约", R.id.btn_start)
                    .setOnClickListener {
                        ReservationTypeFragment.newInstance().show(childFragmentManager, "", object : ReservationTypeFragment.TypeSelectCallback {
                            override fun onSelected(reservationType: ReservationType) {
                                // Official car reservations require accepting the notice first
                                if (reservationType == ReservationType.TYPE_OFFICIAL) {
                                    NoticeFragment.newInstance().show(childFragmentManager, "", object : NoticeFragment.OnResultCallback {
                                        override fun agree() {
                                            // The chosen ReservationType goes to
                                            // ReservationInputActivity under the "ReservationType"
                                            // extra; declining the notice starts nothing.
                                            startActivity(Intent(context, ReservationInputActivity::class.java).apply {
                                                putExtra("ReservationType", reservationType)
                                            })
                                        }

                                        override fun disAgree() {

                                        }

                                    })
                                } else {
                                    startActivity(Intent(context, ReservationInputActivity::class.java).apply {
                                        putExtra("ReservationType", reservationType)
                                    })
                                }
                            }

                        })
                    }

        }

        // This listener is added before addTab runs below. TabLayout selects the first tab added
        // to an empty bar and fires onTabSelected, which is how the first list gets shown.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                // Tags are compared as strings, so a null tag becomes "null" and matches no case
                // in select.
                select(tab.tag.toString())
            }

        })
        pageMenu = MyApp.instance.reservationPageMenu
        Timber.d("预约菜单：$pageMenu")
        // Three or more menu entries make the bar scrollable, exactly two share the width in fixed
        // mode, and one or none hides the tab group. A single entry is still added as a tab.
        val size = pageMenu?.size ?: 0
        if (size > 2) {
            requireView().findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_SCROLLABLE
        } else if (size < 2) {
            requireView().findViewById<Group>(R.id.group_tab).visibility = View.GONE
        } else {
            requireView().findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
        }
        pageMenu?.forEach {
            addTab(it.label, it.value)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_reservation_list
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any pending sticky TabEvent at once on the main thread; onStop
        // unregisters, so no events are handled while the fragment is stopped.
        EventBus.getDefault().register(this)
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTabEvent(tabEvent: TabEvent) {
        Timber.d("有tabEvent：$tabEvent 事件")
        // With no tabs, or when the requested tab is already shown, the current list is
        // only refreshed. Otherwise selecting the tab fires onTabSelected, which loads it.
        if (requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount < 1 || getSelectedTabTag() == tabEvent.tag) {
            EventBus.getDefault().post(DataRefreshEvent())
        } else {
            selectTab(tabEvent.tag)
        }
        // The sticky event is cleared after handling so the next onStart registration does not
        // replay it.
        EventBus.getDefault().removeStickyEvent(TabEvent::class.java)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun selectTab(tag: String?) {
        // The loop compares each tab's tag string with the requested tag. getTabAt yields null
        // past the last tab, so an unknown tag selects nothing.
        for (index: Int in 0..requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount) {
            if (tag == requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)?.tag.toString()) {
                requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)?.select()
                return
            }
        }
    }

    private fun select(tag: String?) {
        // Each known tag swaps in a new instance of its list fragment; an unknown tag leaves the
        // current content.
        when (tag) {
            ConstantValue.TAB_ORDINARY_TAG -> {
                switchFragment(VisitorListFragment.newInstance())
            }
            ConstantValue.TAB_VIP_TAG -> {
                switchFragment(VipListFragment.newInstance())
            }
            ConstantValue.TAB_GOODS_TAG -> {
                switchFragment(GoodsListFragment.newInstance())
            }
            ConstantValue.TAB_OFFICIAL_TAG -> {
                switchFragment(OfficialListFragment.newInstance())
            }
            ConstantValue.TAB_ELEVATOR_TAG -> {
                switchFragment(ElevatorListFragment.newInstance())
            }
        }
    }

    // Tab labels are cut to at most 12 characters
    private fun addTab(label: String?, tag: Any? = null) {
        // A 15-character label keeps characters 0 to 11, and a null label gives the tab no text.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(
                requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(label?.substring(0, if (label.length < 12) label.length else 12)).setTag(tag)
        )
    }

    companion object {
        fun newInstance(): ReservationListFragment {
            return ReservationListFragment()
        }
    }

    override fun onPause() {
        super.onPause()
        // The search box loses focus whenever the fragment pauses.
        requireView().findViewById<SearchView>(R.id.search)?.clearFocus()
    }

    private fun getSelectedTabTag(): String {
        // With no selected tab the position is -1, getTabAt returns null, and the result is the
        // string "null".
        return requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)?.tag.toString()
    }

    override fun lazyInitView() {
    }
}
