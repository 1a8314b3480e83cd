/*
 * Shows a paged list of the driver's reservations, loaded through ReservationViewModel with
 * pull-to-refresh and load-more, and filters the loaded rows locally by search text. loadData is
 * the single loader: a forced refresh resets to page 1 and replaces the adapter data, otherwise it
 * asks for the next page and appends it. The server's page and pageCount then decide whether
 * load-more stays open. Search text travels through EventBus as SearchEvent, so the fragment
 * registers in onCreate and unregisters in onDestroy. While a search is active, the matches sit in
 * a separate adapter, and a DataRefreshEvent forces a full reload.
 */
package com.rensaza.wangan.ui.driver

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.R
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.official.OfficialAuditAdapter
import com.rensaza.wangan.ui.official.OfficialDetailActivity
import com.rensaza.wangan.utils.obtainViewModel
import com.rensaza.wangan.showToast
import kotlinx.android.synthetic.main.fragment_driver_assigned.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.HashSet
import java.util.regex.Pattern

class DriverAssignedFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    private lateinit var mAdapter: OfficialAuditAdapter

    companion object {
        fun newInstance(): DriverAssignedFragment {
            return DriverAssignedFragment()
        }

        const val REQUEST_CODE = 0x01
    }


    /**
     * page is bumped before each load-more request and then overwritten with the page the server
     * reports; pageCount is the server's total and decides when load-more ends.
     */
    private var page = 1
    private var pageCount = 1
    override fun getLayoutResId() = R.layout.fragment_driver_assigned

    override fun initView() {
        top_bar.setTitle("已分配")
        // 初始化recyclerview
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = OfficialAuditAdapter()
        mAdapter.bindToRecyclerView(rv_list)
        mAdapter.setEmptyView(
                LayoutInflater.from(context)
                        .inflate(R.layout.view_empty_reservation, null)
        )
        rv_list.adapter = mAdapter

        // Load-more calls loadData with isForceRefresh false, so it requests page + 1 and appends
        // the result.
        mAdapter.setOnLoadMoreListener({ loadData() }, rv_list)
        mAdapter.onItemChildClickListener = this

        srl?.setOnRefreshListener {
            loadData(true)
        }


        // Every keystroke and every submit posts a SearchEvent, so filtering happens in
        // onSearchEvent rather than here.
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
    }

    override fun lazyInitView() {
        loadData(true)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.getItem(position)?.let {
            if (it is OfficialReservation) {
                when (view?.id) {
                    com.qmuiteam.qmui.R.id.content -> {
                        // 点击查看详情
                        OfficialDetailActivity.start(requireContext(), it)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // Only the visible fragment reacts, because any registered fragment receives the same
        // SearchEvent.
        if (!isSupportVisible) return
        Timber.d("searchEvent = [$searchEvent]")
        val str = searchEvent.str
        // Clearing the text reattaches mAdapter, which still holds every loaded row, because
        // search fills a different adapter.
        if (str.isNullOrEmpty()) {
            rv_list.adapter = mAdapter
        } else
            search(str, mAdapter.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: DataRefreshEvent) {
        loadData(true)

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 加载预约单列表
     */
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                if (isForceRefresh) {
                    // Load-more is switched off during a forced refresh so a scroll can't request
                    // the next page while page is being reset to 1.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page++
                }
                val result = reservationViewModel.getVehicleListtData(user?.name, page.toString(),"1")
                pageCount = result.pageCount
                page = result.page.toInt()
                result.data
            }.onSuccess { data ->
                srl?.isRefreshing = false
                if (isForceRefresh) {
                    mAdapter.setNewData(data)
                } else
                    mAdapter.addData(data)
                // With pageCount 3, loading page 3 gives 3 >= 3, so load-more ends; on pages 1 and
                // 2 it is re-enabled.
                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }

            }.onFailure { throwable ->
                if (!isForceRefresh) page--
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                srl?.isRefreshing = false
                throwable.showToast()
            }
        }

    }

    private fun search(key: String?, list: List<OfficialReservation>) {
        // With an empty key or no loaded rows, the list on screen is left as it is.
        if (key.isNullOrEmpty() || list.isNullOrEmpty()) {
            return
        }
        // The LinkedHashSet drops duplicate rows and keeps the list order.
        val filterList1 = LinkedHashSet<OfficialReservation>()
        // A row matches if its state or applicant contains the key, or if its start or end time
        // does once non-digits are stripped. For example, "08:30" becomes "0830", so the key
        // "0830" matches but "08:30" does not.
        val filterList2 =
                list.filter {
                    it.state.orEmpty().contains(key)
                            || getNumberByString(it.startTime).contains(key)
                            || getNumberByString(it.endTime).contains(key)
                            || it.applicant.orEmpty().contains(key)
                }

        filterList1.addAll(filterList2)

        // This local adapter shadows the field and gets only the item-click listener, not
        // load-more, so the filtered list does not page.
        val mAdapter = OfficialAuditAdapter()
        rv_list.adapter = mAdapter
        mAdapter.setNewData(filterList1.toMutableList())
        mAdapter.onItemChildClickListener = this
    }

    override fun onPause() {
        super.onPause()
        search?.clearFocus()
    }

    /**
     * Removes every non-digit character, and returns "" for null or empty input, so time fields
     * can be matched by their digits alone.
     */
    private fun getNumberByString(str: String?): String {
        if (str.isNullOrEmpty())
            return ""
        val p = Pattern.compile("[^0-9]")
        val m = p.matcher(str)
        return m.replaceAll("").trim()
    }
}
