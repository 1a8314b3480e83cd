/*
 * Shows a paged list of goods reservations loaded through ReservationViewModel, with
 * pull-to-refresh and load-more both calling loadData. loadData keeps page and pageCount in step
 * with the server across calls. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy. While registered, a DataRefreshEvent reloads from page 1, and a SearchEvent
 * filters the rows already loaded. Search results go into a separate GoodsListAdapter, and an
 * empty search puts mAdapter back. Clicking an item's content view opens its detail screen.
 */
package com.rensaza.wangan.ui.goods

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.R
import com.rensaza.wangan.data.UnReadLiveData
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_elevator_audit.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.regex.Matcher
import java.util.regex.Pattern

class GoodsAuditFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    private val reservationViewModel by lazy {
        obtainViewModel(this, ReservationViewModel::class.java)
    }

    private lateinit var mAdapter: GoodsAuditAdapter
    /**
     * Current page, starting at 1; each load sets it from the response, so the server's value wins
     * over the local counter.
     */
    private var page = 1
    /**
     * Total page count from the last successful response; once page reaches it, load-more is
     * ended.
     */
    private var pageCount = 1
    private var pageSize = 10

    override fun getLayoutResId(): Int {
        return R.layout.fragment_elevator_audit
    }
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter or item ends the click silently; only GoodsReservation items are handled.
        val item = adapter?.getItem(position) ?: return
        if (item is GoodsReservation) {
            when (view?.id) {
                R.id.delete -> {
                }
                R.id.content -> {
                    GoodsReservationDetailActivity.start(requireContext(), item)
                }
            }
        }
    }

    override fun initView() {
        // 列表
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context,DividerItemDecoration.VERTICAL))
        mAdapter = GoodsAuditAdapter()
        mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_reservation,null))
        mAdapter.bindToRecyclerView(rv_list)
        rv_list.adapter = mAdapter
        // Load-more asks for the next page (isForceRefresh is false), so page is incremented.
        mAdapter.setOnLoadMoreListener({
            Timber.d("======================")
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // SearchEvents that arrive while this fragment is not visible are dropped.
        if (!isSupportVisible) {
            return
        }
        Timber.d("searchEvent = [${searchEvent}]")
        if (searchEvent.str.isNullOrEmpty()) {
            // Reattaching mAdapter brings back the full list, because search only swapped the
            // RecyclerView's adapter and left mAdapter's data untouched.
            rv_list.adapter = mAdapter
        } else {
            search(searchEvent.str, mAdapter.data)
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


    /**
     * A forced refresh disables load-more for the request, resets page to 1 and refreshes the
     * unread count; otherwise page is incremented first. For example, with page at 2 a load-more
     * requests page 3, and on failure page drops back to 2 so the next attempt asks for 3 again.
     */
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                if (isForceRefresh) {
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                    UnReadLiveData.queryUnReadNumber()
                } else {
                    page ++
                }
                // The page number is sent as a string.
                val response = reservationViewModel.getGoodsList(user?.name,user?.userType,page.toString(),"1")
                pageCount = response.pageCount
                page = response.page
                response.data
            }.onSuccess { data ->
                srl?.isRefreshing = false
                if (isForceRefresh) {
                    mAdapter.setNewData(data)
                } else {
                    mAdapter.addData(data)
                }
                // For example, page 3 with pageCount 3 ends load-more and hides its footer; page 2
                // of 3 re-enables it for the next scroll.
                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                if (!isForceRefresh) {
                    page --
                }
                // Load-more is re-enabled even after a failed forced refresh, so the failed-footer
                // state can be retried.
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                srl?.isRefreshing = false
                showToast(it)
            }
        }
    }
    /**
     * An item matches when the key is a substring of its state or applicant, or of the digits-only
     * form of startTime or endTime. For example, a startTime of "10:30" becomes "1030", so the key
     * "1030" matches it but "10:30" does not.
     */
    private fun search(key: String?, totalList: List<GoodsReservation>) {
        // An empty key or an empty list leaves the current adapter and rows as they are.
        if (key.isNullOrEmpty()) return
        if (totalList.isNullOrEmpty()) return
        // The set drops duplicate items by equals/hashCode and keeps the list order.
        val resultSet = LinkedHashSet<GoodsReservation>()
        resultSet.addAll(totalList.filter { (!it.state.isNullOrEmpty() && it.state.contains(key) ) || (getNumberByString(it.startTime).contains(key)|| getNumberByString(it.endTime).contains(key) ) ||(!it.applicant.isNullOrEmpty() && it.applicant.contains(key))})
        // Results go into a new adapter, so mAdapter keeps its loaded pages for when the search is
        // cleared; no load-more is set up here. Child clicks still reach this fragment.
        val adapter = GoodsListAdapter()
        rv_list.adapter = adapter
        adapter.setNewData(resultSet.toMutableList())
        adapter.onItemChildClickListener = this
    }

    /**
     * Removes every non-digit character; null or empty input gives "".
     */
    private fun getNumberByString(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        val p: Pattern = Pattern.compile("[^0-9]")
        val m: Matcher = p.matcher(str)
        return m.replaceAll("").trim()

    }

    companion object {
        const val REQUEST_CODE = 0x01
        fun newInstance() = GoodsAuditFragment()
    }

}
