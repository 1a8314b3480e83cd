/*
 * Shows paged vehicle log records in a list with pull-to-refresh and load-more. initView wires up
 * the adapter and both listeners, and lazyInitView starts the first forced load, so mAdapter must
 * exist before any loadData call. loadData keeps page and pageCount in step with the server across
 * refreshes, next-page loads and failures.
 */
package com.rensaza.wangan.ui.official

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_official_car_record.view.*
import kotlinx.coroutines.launch

class OfficialCarRecordFragment : BaseFragment() {
    private lateinit var mAdapter: CarRecordAdapter
    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    companion object {
        fun newInstance(): OfficialCarRecordFragment {
            return OfficialCarRecordFragment()
        }
    }

    override fun initView() {
        requireView().rv_record.layoutManager = LinearLayoutManager(context)
        requireView().rv_record.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = CarRecordAdapter()
        mAdapter.bindToRecyclerView(requireView().rv_record)
        requireView().rv_record.adapter = mAdapter
        mAdapter.setOnLoadMoreListener({
            loadData()
        }, requireView().rv_record)
        requireView().srl?.setOnRefreshListener {
            loadData(true)
        }
    }

    override fun lazyInitView() {
        loadData(true)
    }

    /**
     * Current page, starting at 1; it is replaced by the page the server reports after each
     * successful load.
     */
    private var page: Int = 1
    private var pageCount: Int = 1
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                if (isForceRefresh) {
                    // Load-more is turned off during a refresh; success turns it back on only when
                    // more pages remain, while failure always turns it back on.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    requireView().srl?.isRefreshing = true
                } else++page
                val result = reservationViewModel.vehiclelog(page.toString())
                pageCount = result.pageCount
                page = result.page
                result.data
            }.onSuccess { data ->
                requireView().srl?.isRefreshing = false
                if (isForceRefresh) {
                    mAdapter.setNewData(data)
                } else {
                    mAdapter.addData(data)
                }
                // With page 3 of pageCount 3, the list is marked finished; with page 2 of 3,
                // load-more stays available for the next page.
                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                // Undoes the earlier increment, so if loading page 3 fails, page returns to 2 and
                // the next load-more asks for page 3 again.
                if (!isForceRefresh) --page
                requireView().srl?.isRefreshing = false
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                it.showToast()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_car_record

    }
}
