/*
 * Shows a paged list of official reservations for the current user, with pull-to-refresh,
 * load-more paging and a local text filter. loadData drives the paging: a forced refresh resets
 * page to 1 and replaces the adapter data, while a load-more advances page and appends, and both
 * then compare page with the server's pageCount to end or reopen loading. EventBus links the
 * parts: a sticky TabEvent posts a DataRefreshEvent, which reloads from page 1, and each query
 * change posts a SearchEvent that filters the loaded items into a separate adapter. Registration
 * happens in onCreate, so these subscribers receive events for the fragment's lifetime from then
 * on.
 */
package com.rensaza.wangan.ui.driver

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationType
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationInputActivity
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.TabEvent
import com.rensaza.wangan.ui.official.OfficialAuditAdapter
import com.rensaza.wangan.ui.official.OfficialDetailActivity
import com.rensaza.wangan.ui.staff.NoticeFragment
import com.rensaza.wangan.ui.staff.ReservationTypeFragment
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_driver_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.regex.Matcher
import java.util.regex.Pattern

class DriverListFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Handles child clicks for the filtered adapter built in search, which registers this fragment
     * as its listener; only a click on the content view of an OfficialReservation opens its detail
     * screen, and any other view or item type is ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val reservation = adapter?.getItem(position)
        reservation?.apply {
            val clickId = view?.id
            if (reservation is OfficialReservation) {
                if (clickId == R.id.content) {
                    OfficialDetailActivity.start(requireContext(), reservation)
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0x01
        fun newInstance(): DriverListFragment {
            return DriverListFragment()
        }
    }

    private lateinit var mAdapter: OfficialAuditAdapter
    private val reservationViewModel by lazy {
        obtainViewModel(ReservationViewModel::class.java)
    }
    /**
     * page is the last page requested or confirmed by the server and pageCount is the server's
     * total; both start at 1, so the first forced load asks for page 1.
     */
    private var page = 1
    private var pageCount = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Removes the stored sticky TabEvent so it is not delivered again on a later registration,
     * then posts a DataRefreshEvent, which onDataRefreshEvent handles by reloading from page 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTabEvent(event: TabEvent) {

        //获取最新黏性事件
        var event = EventBus.getDefault().removeStickyEvent(TabEvent::class.java)

        // removeStickyEvent returns null when no sticky TabEvent is stored, and then only a debug
        // line is logged.
        if (event != null) {
            EventBus.getDefault().post(DataRefreshEvent())

        } else {
            Timber.d("没有tabEvent：" + event + " 事件")

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // Queries posted while isSupportVisible is false are dropped, so a query only filters the
        // list the user is looking at.
        if (!isSupportVisible) {
            return
        }
        Timber.d("searchEvent = [" + searchEvent + "]")
        // A null or empty query puts back the paged adapter, which still holds every loaded item;
        // any other query filters only items already loaded into mAdapter, with no server call.
        if (searchEvent.str.isNullOrEmpty()) {
            rv_list.adapter = this.mAdapter
        } else {
            search(searchEvent.str, mAdapter.data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: DataRefreshEvent) {
        loadData(true)
    }

    override fun initView() {
        top_bar.setTitle("预约列表")

        // The button opens ReservationTypeFragment; an official type first shows NoticeFragment
        // and opens the input screen only on agree, while any other type opens it directly, both
        // passing the chosen type under the "ReservationType" extra.
        top_bar.addRightTextButton("发起预约", R.id.btn_start)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val typeSelectFragment = ReservationTypeFragment.newInstance()
                    typeSelectFragment.show(childFragmentManager, "", object :
                        ReservationTypeFragment.TypeSelectCallback {
                        override fun onSelected(reservationType: ReservationType) {
                            if (reservationType == ReservationType.TYPE_OFFICIAL) {
//                                公务通知单
                                val noticeFragment = NoticeFragment.newInstance()
                                noticeFragment.show(
                                    childFragmentManager,
                                    "",
                                    object : NoticeFragment.OnResultCallback {
                                        override fun agree() {

                                            val intent = Intent(
                                                context,
                                                ReservationInputActivity::class.java
                                            )
                                            intent.putExtra("ReservationType", reservationType)
                                            startActivity(intent)
                                        }

                                        // Declining the notice leaves the user on this list
                                        // without starting input.
                                        override fun disAgree() {
                                        }
                                    })
                            } else {
                                val intent =
                                    Intent(context, ReservationInputActivity::class.java)
                                intent.putExtra("ReservationType", reservationType)
                                startActivity(intent)
                            }
                        }

                    })


                }

            })



        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        mAdapter = OfficialAuditAdapter()
        mAdapter.bindToRecyclerView(rv_list)
        mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null))
        rv_list.adapter = this.mAdapter
        // Reaching the end of the list calls loadData without force, which requests the next page
        // and appends it.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadData()
            }
        }, rv_list)

        // Same click handling as onItemChildClick, here bound to the paged adapter.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val reservation = mAdapter.getItem(position)
            reservation?.apply {
                val clickId = view.id
                if (reservation is OfficialReservation) {
                    if (clickId == R.id.content) {
                        OfficialDetailActivity.start(requireContext(), reservation)
                    }
                }
            }
        }

        // Pull-to-refresh reloads from page 1 and replaces the list.
        srl?.apply {
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    loadData(true)
                }

            })
        }
        // Both submit and every text change post a SearchEvent, so the list is filtered as the
        // user types; returning false keeps the SearchView's default handling.
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                EventBus.getDefault().post(SearchEvent(query))
             return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                EventBus.getDefault().post(SearchEvent(newText))
                return false
            }

        })

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_driver_list
    }

    /**
     * The first load happens here rather than in initView, as a forced refresh from page 1.
     */
    override fun lazyInitView() {
        loadData(true)
    }

    override fun onPause() {
        super.onPause()
        search?.clearFocus()
    }

    /**
     * Runs as a coroutine in this fragment's scope. Example: with page 2 of pageCount 3 shown, a
     * load-more sets page to 3, fetches and appends it, and since 3 >= 3 calls loadMoreEnd; if
     * that fetch throws instead, page returns to 2, loadMoreFail lets the user retry, and the
     * error is shown as a toast.
     */
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            val reservations: List<OfficialReservation> = try {
                if (isForceRefresh) {
                    // Load-more is switched off during a refresh so a scroll cannot start a second
                    // request that changes page while page 1 is loading.
                    mAdapter.isEnableLoadMore = false
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page++
                }
                val reservationData = reservationViewModel.getVehicleListtData(
                    user?.name,
                    page.toString(),
                    "0"
                )
                pageCount = reservationData.pageCount
                // The page the server reports replaces the local counter, so later load-more
                // requests continue from it.
                page = reservationData.page
                reservationData.data

            } catch (e: Throwable) {
                // Only a load-more advanced page, so only then is it stepped back, letting the
                // next attempt ask for the same page again.
                if (!isForceRefresh) {
                    page--
                }
                mAdapter.isEnableLoadMore = true
                mAdapter.loadMoreFail()
                srl?.isRefreshing = false
                showToast(e)
                return@launch
            }
            srl?.isRefreshing = false
            if (isForceRefresh) {
                // A refresh replaces all items; a load-more appends them.
                mAdapter.setNewData(reservations)
            } else {
                mAdapter.addData(reservations)
            }

            // loadMoreEnd(true) stops further load-more requests once the last page is reached and
            // hides the end-of-list view.
            if (page >= pageCount) {
                mAdapter.loadMoreEnd(true)
            } else {
                mAdapter.isEnableLoadMore = true
                mAdapter.loadMoreComplete()
            }

        }

    }

    /**
     * Keeps a reservation if key appears in its state text, in the digits of its start or end
     * time, or in its applicant; checks stop at the first match. A startTime of 08:30 reduces to
     * 0830, so typing 083 matches while 08:3 does not.
     */
    private fun search(key: String?, list: List<OfficialReservation>?) {
        // An empty key or list returns early and leaves the current adapter showing.
        if(key.isNullOrEmpty()){
            return
        }
        if(list.isNullOrEmpty()){
            return
        }

        val searched = LinkedHashSet<OfficialReservation>()
        val reservations: MutableList<OfficialReservation> = ArrayList()

        for (reservation in list) {
            if (!reservation.state.isNullOrEmpty() && reservation.state.contains(key)) {
                reservations.add(reservation)

                continue
            }
            if (getNumberByString(reservation.startTime).contains(key) || getNumberByString(reservation.endTime).contains(key)) {
                reservations.add(reservation)
                continue
            }
            if(!reservation.applicant.isNullOrEmpty() && reservation.applicant.contains(key)){
                reservations.add(reservation)
                continue
            }

        }
        // The LinkedHashSet drops duplicates and keeps the loaded order.
        searched.addAll(reservations)

        // Results go into a new adapter instead of mAdapter, so the loaded pages stay intact for
        // when the query is cleared; this adapter has no load-more listener, and its clicks go to
        // onItemChildClick.
        val adapter = OfficialAuditAdapter()
        rv_list.adapter = adapter
        adapter.setNewData(searched.toMutableList())
        adapter.setOnItemChildClickListener(this)

    }
    /**
     * Removes every non-digit character and returns an empty string for null or empty input, so
     * null times never match a non-empty key.
     */
    private fun getNumberByString(str: String?): String {
        if(str.isNullOrEmpty()){
            return ""
        }
        val p: Pattern = Pattern.compile("[^0-9]")
        val m: Matcher = p.matcher(str)
        val value: String = m.replaceAll("")
        return value.trim()
    }
}
