/*
 * Shows a paged list of vehicle state records fetched through ReservationViewModel.vehicleState.
 * Pull-to-refresh reloads from page one, and the adapter's load-more footer fetches the next page.
 * initView wires both triggers to loadData, and lazyInitView does the first forced load, so
 * mAdapter must be set up before any load runs. page and pageCount are shared between calls and
 * are replaced from each response.
 */
package com.rensaza.wangan.ui.official

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_official_car_state.*
import kotlinx.coroutines.launch

class OfficialCarStateFragment : BaseFragment() {
    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }
    /**
     * Last page requested; the page number in each successful response overwrites it.
     */
    private var page = 1
    private var pageCount = 1

    companion object {
        fun newInstance(): OfficialCarStateFragment {
            return OfficialCarStateFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_car_state
    }

    private lateinit var mAdapter: CarStateRecordAdapter

    override fun initView() {
        rv_record.layoutManager = LinearLayoutManager(context)
        rv_record.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = CarStateRecordAdapter()
        mAdapter.bindToRecyclerView(rv_record)
        rv_record.adapter = mAdapter
        mAdapter.setOnLoadMoreListener({
            loadData()
        }, rv_record)
        srl?.setOnRefreshListener {
            loadData(true)
        }
    }

    override fun lazyInitView() {
        loadData(true)
    }

    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            val data = try {
                if (isForceRefresh) {
                    // Load-more is switched off during a refresh so the footer does not start
                    // another request while the page is being reset to 1.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page++
                }
                val result = reservationViewModel.vehicleState(page.toString())
                pageCount = result.pageCount
                page = result.page
                result.data
            } catch (e: Throwable) {
                // After a failed load-more, page goes back (for example 3 back to 2) so a retry
                // asks for the same page again; after a failed refresh it stays at 1.
                if (!isForceRefresh) page--
                srl?.isRefreshing = false
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                e.showToast()
                return@launch
            }
            srl?.isRefreshing = false
            if (isForceRefresh) {
                mAdapter.setNewData(data)
            } else {
                mAdapter.addData(data)
            }
            // With pageCount 3, loading page 3 gives 3 >= 3, so the footer is ended with its end
            // view hidden instead of offering another load.
            if (page >= pageCount) {
                mAdapter.loadMoreEnd(true)
            } else {
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreComplete()
            }
        }
    }


}
