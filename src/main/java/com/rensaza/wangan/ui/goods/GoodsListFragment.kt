/*
 * Shows a paged list of goods reservations with pull-to-refresh and load-more, and filters the
 * rows already loaded when a search arrives. initView wires the refresh and load-more callbacks to
 * loadData, and lazyInitView runs the first refresh. The page and pageCount fields carry over
 * between loadData calls and decide when load-more stops. The EventBus subscription lives from
 * onCreate to onDestroy: SearchEvent swaps in a filtered adapter or puts the main one back, and
 * DataRefreshEvent reloads from page one.
 */
package com.rensaza.wangan.ui.goods

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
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

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_elevator_list.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class GoodsListFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        const val REQUEST_CODE = 2
        fun newInstance() = GoodsListFragment()
    }

    private val reservationViewModel by lazy {
        obtainViewModel(this, ReservationViewModel::class.java)
    }

    private lateinit var mAdapter: GoodsListAdapter
    /**
     * The last page loaded, counted from 1. loadData overwrites it with the page number the server
     * returns.
     */
    private var page = 1
    private var pageCount = 1

    override fun getLayoutResId() = R.layout.fragment_elevator_list

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter, a null item or an item that is not a GoodsReservation is ignored.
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
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        mAdapter = GoodsListAdapter()
        mAdapter.setEmptyView(
            LayoutInflater.from(context).inflate(
                R.layout.view_empty_reservation,
                null
            )
        )
        mAdapter.bindToRecyclerView(rv_list)
        rv_list.adapter = mAdapter
        // Load-more calls loadData without forcing a refresh, so it advances one page from the
        // current one.
        mAdapter.setOnLoadMoreListener(
            {
                loadData()
            }, rv_list
        )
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
        // Search events that arrive while this fragment is not visible are dropped.
        if (!isSupportVisible) {
            return
        }
        Timber.d("searchEvent = [${searchEvent}]")
        // A null or empty query restores the main adapter. Its data is intact because search never
        // changes mAdapter.
        if (searchEvent.str.isNullOrEmpty()) {
            rv_list.adapter = mAdapter
        } else {
            // Only rows already loaded into mAdapter are searched; no request goes to the server.
            search(searchEvent.str!!, mAdapter.data)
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
     * A forced refresh resets page to 1 and turns load-more off while the request runs. Otherwise
     * page is bumped first. For example, on page 2 of 3, load-more asks for page 3; a reply with
     * page=3 and pageCount=3 then ends load-more.
     */
    private fun loadData(isForceRefresh: Boolean = false) = launch {
        runCatching {
            if (isForceRefresh) {
                mAdapter.setEnableLoadMore(false)
                page = 1
                srl?.isRefreshing = true
            } else {
                page++
            }
            val resp = reservationViewModel.getGoodsList(
                user?.name,
                user?.userType,
                page.toString(),
                "0"
            )
            pageCount = resp.pageCount
            page = resp.page
            resp.data
        }.onSuccess { list ->
            srl?.isRefreshing = false
            if (isForceRefresh) {
                mAdapter.setNewData(list)
            } else {
                mAdapter.addData(list)
            }
            // Load-more stays on only while fewer pages have been loaded than the server reports.
            if (page >= pageCount) {
                mAdapter.loadMoreEnd(true)
            } else {
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreComplete()
            }
        }.onFailure { e ->
            // a failed load-more must retry the same page
            if (!isForceRefresh) {
                page--
            }
            // Load-more is turned back on even after a failed refresh, so the list can still page.
            mAdapter.setEnableLoadMore(true)
            mAdapter.loadMoreFail()
            srl?.isRefreshing = false
            showToast(e)
        }
    }

    /**
     * A row matches when the key is a substring of its state or applicant, or of the digits-only
     * form of its start or end time. For example, "08:30" becomes "0830", so the key "0830"
     * matches but "08:30" does not.
     */
    private fun search(key: String, list: MutableList<GoodsReservation>) {
        if (key.isEmpty()) return
        if (list.isEmpty()) return
        val matchedList = ArrayList<GoodsReservation>()
        matchedList.addAll(list.filter {
            it.state?.contains(key) == true
                    || getNumberByString(it.startTime).contains(key)
                    || getNumberByString(it.endTime).contains(key)
                    || it.applicant?.contains(key) == true
        })
        // The results go into a separate adapter, leaving mAdapter's data and paging untouched. No
        // load-more listener is attached to it.
        val searchAdapter = GoodsListAdapter()
        rv_list.adapter = searchAdapter
        searchAdapter.setNewData(matchedList.toMutableList())
        searchAdapter.onItemChildClickListener = this
    }

    /**
     * Removes every non-digit character. Null or empty input yields "".
     */
    private fun getNumberByString(str: String?): String {
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        val p = Pattern.compile("[^0-9]")
        val m = p.matcher(str!!)
        return m.replaceAll("").trim()
    }
}
