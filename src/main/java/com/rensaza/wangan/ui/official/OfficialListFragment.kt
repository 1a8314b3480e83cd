/*
 * Shows a paged list of official reservations fetched through ReservationViewModel, with
 * pull-to-refresh, load-more and a local text filter. Event-bus events drive it: a
 * DataRefreshEvent reloads from page 1, and a SearchEvent either filters the rows already loaded
 * or restores the main adapter. loadData keeps page and pageCount in step with the adapter's
 * load-more state: a refresh resets to page 1, and each load-more advances one page and steps back
 * if it fails. Searching swaps in a temporary adapter, so mAdapter keeps its data for restoring.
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
import kotlinx.android.synthetic.main.fragment_visitor_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.HashSet
import java.util.regex.Pattern

class OfficialListFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    private val reservationViewModel by lazy {
        obtainViewModel(ReservationViewModel::class.java)
    }
    /**
     * page is the last page requested or reported by the server; pageCount is the server's total
     * and decides when load-more ends.
     */
    private var page = 1
    private var pageCount = 1
    private lateinit var mAdapter: OfficialAuditAdapter

    companion object {

        const val REQUEST_CODE = 0x02

        fun newInstance() = OfficialListFragment()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks come from either mAdapter or a search adapter, so the item is read from whichever
        // one fired.
        val item = adapter?.getItem(position) ?: return
        when (item) {
            is OfficialReservation -> {
                when (view?.id) {
                    R.id.delete -> {

                    }
                    R.id.content -> {
                        OfficialDetailActivity.start(requireContext(), item)
                    }
                }
            }
        }
    }

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = OfficialAuditAdapter()
        mAdapter.bindToRecyclerView(rv_list)
        mAdapter.setEmptyView(
            LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null)
        )
        rv_list.adapter = mAdapter
        // Load-more calls loadData without force, so page advances by one.
        mAdapter.setOnLoadMoreListener({
            Timber.d("=======================")
            loadData()
        }, rv_list)
        mAdapter.onItemChildClickListener = this
        srl?.setOnRefreshListener {
            loadData(true)
        }
    }

    override fun lazyInitView() {
        loadData(true)
    }

    override fun getLayoutResId() = R.layout.fragment_visitor_list


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, not only while visible, so onSearchEvent
        // checks visibility itself.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        if (isSupportVisible.not()) return
        Timber.d("searchEvent = [$searchEvent]")
        val str = searchEvent.str
        if (str.isNullOrEmpty()) {
            // An empty query puts back mAdapter, which still holds every loaded page, undoing the
            // search.
            rv_list.adapter = mAdapter
        } else {
            search(str, mAdapter.data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: DataRefreshEvent) {
        loadData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun loadData(isForceRefresh: Boolean = false) {
        // Example: with page 2 of 3 loaded, load-more requests page 3; the returned page 3 makes
        // page >= pageCount, so loadMoreEnd stops paging. If that request fails, page drops back
        // to 2, so the next attempt asks for page 3 again.
        launch {
            runCatching {
                if (isForceRefresh) {
                    // Load-more is disabled while page is reset so a scroll can't request a page
                    // mid-refresh.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page++
                }
                val data = reservationViewModel.getVehicleListtData(
                    user!!.name, page.toString(),
                    "0"
                )
                // The server's values overwrite the local counter, so page follows what was
                // actually returned.
                pageCount = data.pageCount
                page = data.page
                return@runCatching data.data
            }.onSuccess {
                srl?.isRefreshing = false
                if (isForceRefresh) {
                    mAdapter.setNewData(it)
                } else {
                    mAdapter.addData(it)
                }
                if (page >= pageCount)
                    mAdapter.loadMoreEnd(true)
                else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                // Only the load-more path incremented page, so only it is undone.
                if (!isForceRefresh) page--
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                srl?.isRefreshing = false
                it.showToast()
            }
        }
    }

    /**
     * Matches only the pages already loaded into mAdapter. An item matching several fields appears
     * once, and results keep the list order.
     */
    private fun search(key: String?, list: List<OfficialReservation>) {
        if (key.isNullOrEmpty()) return
        if (list.isEmpty()) return
        val resultSet = HashSet<OfficialReservation>()
        // state 搜索
        list.filter {
            !it.state.isNullOrEmpty() && it.state.contains(key)
        }.apply { resultSet.addAll(this) }

        // 开始时间 搜索
        list.filter {
            // Times are compared by digits only: a key "0930" matches a startTime "09:30", while a
            // key containing ":" never matches here.
            getNumberByString(it.startTime).contains(key)
        }.apply { resultSet.addAll(this) }

        // 结束时间 搜索
        list.filter {
            getNumberByString(it.endTime).contains(key)
        }.apply { resultSet.addAll(this) }

        // 申请人搜索
        list.filter {
            !it.applicant.isNullOrEmpty() && it.applicant.contains(key)
        }.apply { resultSet.addAll(this) }


        // Results go into a fresh adapter so mAdapter keeps all pages; it reuses this click
        // handler so rows still open their detail.
        val adapter = OfficialAuditAdapter()
        rv_list.adapter = adapter
        adapter.setNewData(list.filter { it in resultSet }.toMutableList())
        adapter.onItemChildClickListener = this

    }

    private fun getNumberByString(str: String?): String {
        // Strips every non-digit; null or empty input gives "", which search never queries because
        // it returns early on empty keys.
        return if (str.isNullOrEmpty()) "" else Pattern.compile("[^0-9]").matcher(str)
            .replaceAll("").trim()
    }

}
