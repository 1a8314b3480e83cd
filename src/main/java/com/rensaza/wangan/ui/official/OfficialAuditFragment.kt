/*
 * Shows a paged list of vehicle reservations for audit in a RecyclerView with pull-to-refresh and
 * load-more. Page 1 is loaded on first lazy display, on swipe refresh and on any DataRefreshEvent,
 * replacing the list. loadData runs in a coroutine and passes the user's name and page to the view
 * model; it keeps the page and pageCount from the response to decide whether more pages exist. A
 * SearchEvent filters only the rows already loaded by putting a separate results adapter on
 * rv_list, and an empty query puts mAdapter back. EventBus registration in onCreate is undone in
 * onDestroy.
 */
package com.rensaza.wangan.ui.official

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.R
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fragment_visitor_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * 车辆预约审核
 */
class OfficialAuditFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Resolved on first access and reused after that.
     */
    private val reservationViewModel: ReservationViewModel by lazy {
        this@OfficialAuditFragment.obtainViewModel(ReservationViewModel::class.java)
    }

    /**
     * Set to 1 on a forced refresh and raised by one before a load-more request, then overwritten
     * with the page the response reports.
     */
    private var page = 1
    /**
     * Total pages from the last successful response; once page reaches it, load-more is ended.
     */
    private var pageCount=1

    companion object {
        const val REQUEST_CODE = 2

        fun newInstance(): OfficialAuditFragment {
            val fragment = OfficialAuditFragment()
            return fragment
        }
    }


    /** 预约列表Adapter  */
    private lateinit var mAdapter: OfficialAuditAdapter

    override fun getLayoutResId(): Int = R.layout.fragment_visitor_list

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // bindToRecyclerView ties the adapter to rv_list so its empty view and load-more footer
        // can be shown there.
        mAdapter = OfficialAuditAdapter().apply {
            bindToRecyclerView(rv_list)
            emptyView = LayoutInflater
                .from(context)
                .inflate(R.layout.view_empty_reservation, null)
        }
        rv_list.adapter = mAdapter
        // Scrolling to the end calls loadData without refresh, which requests the next page and
        // appends it.
        mAdapter.setOnLoadMoreListener({
            loadData()
        }, rv_list)
        mAdapter.onItemChildClickListener = this

        srl?.let {
            it.setOnRefreshListener {
                loadData(true)
            }
        }
    }

    /**
     * The first display loads page 1 and replaces any data.
     */
    override fun lazyInitView() {
        loadData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // A hidden fragment ignores searches, so only the visible list is filtered.
        if (!isSupportVisible) {
            return
        }
        Timber.d("searchEvent = [$searchEvent]")

        val str: String? = searchEvent.str
        // A null or empty query reattaches mAdapter, undoing an earlier search that swapped in a
        // results-only adapter.
        if (str.isNullOrEmpty()) {
            rv_list.adapter = mAdapter
        } else {
            search(
                searchEvent.str,
                mAdapter.data
            )
        }
    }

    /**
     * The reload runs even while the fragment is not visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: DataRefreshEvent) {
        loadData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 加载数据
     *
     * @param isForceRefresh 是否重新加载
     */
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            // Kept so that a failed request can restore the counter; without it, a failed
            // load-more would skip a page on the next attempt.
            val previousPage = page
            val result = kotlin.runCatching {
                if (isForceRefresh) {
                    // Load-more is turned off during a refresh so that a scroll cannot start a
                    // next-page request alongside it.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.let {
                        it.isRefreshing = true
                    }
                } else {
                    page += 1
                }
                // user!! throws if user is null, and runCatching reports that through onFailure
                // like any other error.
                val reservationListResponse=reservationViewModel.getVehicleListtData(user!!.name,page.toString(),"1")
                pageCount=reservationListResponse.pageCount
                // Example: if the response says page 3 with pageCount 3, the check below ends
                // load-more.
                page=reservationListResponse.page
                reservationListResponse.data
            }
            result.onSuccess {
                srl?.let {
                    it.isRefreshing = false
                }

                // A refresh replaces the list, and load-more appends the new page.
                if (isForceRefresh) {
                    mAdapter.setNewData(it)
                } else {
                    mAdapter.addData(it)
                }
                // With page 2 of 5, load-more stays enabled. With page 5 of 5, loadMoreEnd(true)
                // stops further requests and hides the end footer.
                if (page>=pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }
            result.onFailure {
                // Restores the counter so that the next load-more asks for the same page again.
                page = previousPage
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                srl?.let {
                    it.isRefreshing = false
                }

                it.showToast()
            }
        }
    }

    /**
     * Filters only the rows already in mAdapter and makes no server query. It returns without a
     * change if the key or the list is null or empty.
     */
    private fun search(key: String?, list: List<OfficialReservation>?) {
        if (key.isNullOrEmpty() || list.isNullOrEmpty()) {
            return
        }

        // The set drops entries that compare equal; results keep the list order.
        val searchResultList = LinkedHashSet<OfficialReservation>()
        searchResultList.also {
            it.addAll(list.filter { officialReservation ->
                when {
                    // The rules are checked in order: state contains the key, then the digits of
                    // startTime or endTime contain it, then applicant contains it. Example: a time
                    // of "08:30" becomes "0830", so the key "083" matches but "08:3" does not.
                    !officialReservation.state.isNullOrEmpty() && officialReservation.state.contains(
                        key
                    ) -> {
                        true
                    }
                    getNumberByString(officialReservation.startTime).contains(key)||
                            getNumberByString(officialReservation.endTime).contains(key)-> {
                        true
                    }

                    !officialReservation.applicant.isNullOrEmpty() && officialReservation.applicant.contains(
                        key
                    ) -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            })
        }
        // The results go into a new adapter, so mAdapter keeps its data and paging state. The
        // click listener is set again so that tapping a result still opens its details.
        OfficialAuditAdapter().let {
            rv_list.adapter = it
            it.setNewData(searchResultList.toMutableList())
            it.onItemChildClickListener = this
        }
    }

    /**
     * Removes every non-digit character. Null or empty input gives "".
     */
    private fun getNumberByString(str: String?): String {
        val number = ""
        if (str.isNullOrEmpty()) return number
        val p: Pattern = Pattern.compile("[^0-9]")
        val m = p.matcher(str)
        return m.replaceAll("").trim()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Returns without action if the adapter is null or the position has no item.
        val officialReservation = (adapter ?: return).getItem(position) ?: return
        when (officialReservation) {
            is OfficialReservation -> {
                when (view?.id) {
                    R.id.delete -> {
                    }
                    // A tap on the row's content view opens the detail screen for that
                    // reservation.
                    com.qmuiteam.qmui.R.id.content -> {
                        OfficialDetailActivity.start(requireContext(), officialReservation)
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }

    }

}
