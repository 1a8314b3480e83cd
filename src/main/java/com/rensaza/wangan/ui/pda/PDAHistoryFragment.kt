/*
 * Shows a paged list of goods reservations fetched through ReservationViewModel, with
 * pull-to-refresh, load-more paging and a local text filter. loadData is the only path to the
 * server: a forced load resets to page one and replaces the list, while any other load asks for
 * the next page and appends it. EventBus events, subscribed between onCreate and onDestroy,
 * trigger a full reload or a search over the rows already in mAdapter. A search swaps a fresh
 * adapter into the RecyclerView while mAdapter keeps the full list, so an empty search only has to
 * put mAdapter back.
 */
package com.rensaza.wangan.ui.pda

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.R
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel
import java.util.HashSet
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fragment_elevator_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class PDAHistoryFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var mAdapter: PdaAdapter
    /**
     * Last page loaded. It is bumped before a load-more request and then overwritten by the page
     * the response reports.
     */
    private var page = 1
    /**
     * Total pages reported by the last response. Once page >= pageCount, load-more ends.
     */
    private var pageCount = 1
    private var pageSize = 10

    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    override fun getLayoutResId() = R.layout.fragment_elevator_list

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter returns here. An item that is not a GoodsReservation falls through the
        // when with no action.
        val reservation = adapter?.getItem(position) ?: return
        when (reservation) {
            is GoodsReservation -> when (view?.id) {
                R.id.delete -> {
                }
                com.qmuiteam.qmui.R.id.content -> {
                    val intent = Intent(context, PDAReservationDetailActivity::class.java)
                    // The whole reservation goes to the detail screen as the "data" extra.
                    intent.putExtra("data", reservation)
                    startActivity(intent)
                }
            }
        }
    }



    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = PdaAdapter(false).apply {
            emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null)
            bindToRecyclerView(rv_list)
        }
        rv_list.adapter = mAdapter
        // Scrolling to the end asks for the next page, while pull-to-refresh reloads from page
        // one.
        mAdapter.setOnLoadMoreListener({ loadData(false) }, rv_list)
        mAdapter.onItemChildClickListener = this
        srl?.setOnRefreshListener { loadData(true) }
    }

    override fun lazyInitView() {
        loadData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: DataRefreshEvent) {
        loadData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // Search events are ignored unless this fragment is visible.
        if (!isSupportVisible) return
        Timber.d("searchEvent = [${searchEvent}]")
        if (searchEvent?.str.isNullOrEmpty()) {
            // An empty query restores mAdapter, which still holds every loaded row.
            rv_list.adapter = mAdapter
        } else {
            searchEvent?.str?.let { search(it, mAdapter.data) }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                if (isForceRefresh) {
                    // Load-more stays off while page is reset, so a scroll cannot ask for the next
                    // page in the middle of a refresh.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page++
                }
                // The response's page and pageCount replace the local values, and its data list
                // becomes the result.
                reservationViewModel.queryPDAList(user?.name, user?.userType, page.toString(), "1")
                    .run {
                        this@PDAHistoryFragment.pageCount = pageCount
                        this@PDAHistoryFragment.page = page
                        data
                    }
            }.onSuccess {
                srl?.isRefreshing = false
                if (isForceRefresh) {
                    mAdapter.setNewData(it)
                } else {
                    mAdapter.addData(it)
                }
                // Example: with pageCount 3, loading page 2 re-enables load-more, and loading page
                // 3 calls loadMoreEnd.
                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                // Undo the increment so a retry asks for the same failed page again.
                if (!isForceRefresh) page--
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                srl?.isRefreshing = false
                it.showToast()
            }
        }
    }



    /**
     * 搜索
     */
    private fun search(key: String, list: List<GoodsReservation>?) {
        if (key.isNullOrEmpty() || list.isNullOrEmpty()) return
        // A LinkedHashSet drops duplicate matches and keeps the loaded order.
        val resultList = LinkedHashSet<GoodsReservation>()
        // A row matches when the key is inside its state or applicant, or inside the digits of its
        // start or end time.
        resultList.addAll(list.filter {
            (!it.state.isNullOrEmpty() && it.state!!.contains(key))
                    // 搜索姓名 开始时间，结束时间
                    || (getNumberByString(it.startTime).contains(key) || getNumberByString(
                it.endTime
            ).contains(key)
                    || (!it.applicant.isNullOrEmpty() && it.applicant!!.contains(key)))
        })
        // Results go to a new adapter so that mAdapter's full data and paging stay untouched. This
        // adapter has no load-more listener, so results are never paged.
        val adapter = PdaAdapter(false)
        rv_list.adapter = adapter
        adapter.setNewData(resultList.toMutableList())
        adapter.onItemChildClickListener = this
    }

    /**
     * 从字符串中提取出所有数字
     * 如：助航36号  -> 36
     */
    private fun getNumberByString(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        // Every non-digit is removed, so "08:30" becomes "0830". A key typed with the colon
        // therefore never matches a time field.
        val p: Pattern = Pattern.compile("[^0-9]")
        val m: Matcher = p.matcher(str)
        return m.replaceAll("").trim()
    }

    companion object {
        const val REQUEST_CODE = 2

        fun newInstance(): PDAHistoryFragment {
            return PDAHistoryFragment()
        }
    }
}
