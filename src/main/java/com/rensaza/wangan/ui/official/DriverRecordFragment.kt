/*
 * Shows driver records as a paged list. The first load runs from lazyInitView, and pull-to-refresh
 * also reloads from page 1, replacing the list. Scrolling to the end requests the next page and
 * appends it. The server's page and pageCount in each response decide whether load-more stays
 * enabled. Both kinds of load share the page and pageCount fields and run in coroutines started by
 * launch.
 */
package com.rensaza.wangan.ui.official

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_driver_record.*
import kotlinx.coroutines.launch

class DriverRecordFragment : BaseFragment() {

    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }
    override fun getLayoutResId(): Int = R.layout.fragment_driver_record

    private lateinit var mAdapter: DriverRecordAdapter

    override fun initView() {
        rv_record.layoutManager = LinearLayoutManager(context)
        rv_record.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = DriverRecordAdapter()
        mAdapter.bindToRecyclerView(rv_record)
        rv_record.adapter = mAdapter
        // The load-more listener calls loadData with its default false, so every end-of-list
        // scroll advances one page.
        mAdapter.setOnLoadMoreListener({ loadData() }, rv_record)
        srl?.setOnRefreshListener { loadData(true) }
    }

    override fun lazyInitView() {
        loadData(true)
    }

    /**
     * Holds the last page the server reported, and pageCount holds its total; load-more increments
     * page before asking.
     */
    private var page = 1
    private var pageCount = 1
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            kotlin.runCatching {
                if (isForceRefresh) {
                    // Disabling load-more during a refresh keeps an end-of-list scroll from
                    // requesting a page while page is being reset.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page++
                }
                val response = reservationViewModel.driverlog(page.toString())
                pageCount = response.pageCount
                // The server's page number replaces the locally incremented one, so later requests
                // follow the server's numbering.
                page = response.page
                response.data
            }.onSuccess {
                srl?.isRefreshing = false
                if (isForceRefresh) {
                    mAdapter.setNewData(it)
                } else {
                    mAdapter.addData(it)
                }
                // With page 3 of 3, loadMoreEnd(true) stops further load-more and hides its
                // footer; with page 2 of 3, load-more is re-enabled for the next scroll.
                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                srl?.isRefreshing = false
                // A failed load-more returns to the previous page, so a retry asks for the same page.
                if (!isForceRefresh) page--
                mAdapter.setEnableLoadMore(true)
                // The failed footer lets the user retry, which calls the same listener and asks
                // for the restored page.
                mAdapter.loadMoreFail()
                // The error is shown as a toast through the project's showToast extension on the
                // thrown exception.
                it.showToast()
            }
        }
    }

    companion object {
        fun newInstance(): DriverRecordFragment {
            return DriverRecordFragment()
        }
    }

}
