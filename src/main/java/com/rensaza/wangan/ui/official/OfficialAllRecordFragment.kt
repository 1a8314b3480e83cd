/*
 * Shows a paged list of vehicle log records, filtered by name and car number, using
 * ReservationViewModel.queryVehicleLog. initView sets up the RecyclerView, adapter, empty view,
 * load-more listener and query button. Both the button and the load-more listener go through
 * loadData, which updates the shared page and pageCount fields. initView must run before any
 * loadData call because mAdapter is lateinit.
 */
package com.rensaza.wangan.ui.official

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel

import kotlinx.android.synthetic.main.fragment_all_record.view.*
import kotlinx.coroutines.launch

class OfficialAllRecordFragment : BaseFragment() {
    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    /**
     * page holds the page last requested or confirmed by the server, and pageCount holds the total
     * pages from the last response.
     */
    private var page = 1
    private var pageCount = 1
    private lateinit var mAdapter: AllRecordAdapter
    /**
     * Both start empty, so a load-more before any successful query sends empty filters.
     */
    private var lastName = ""
    private var lastCarNumber = ""

    companion object {
        fun newInstance() = OfficialAllRecordFragment()
    }

    override fun getLayoutResId() = R.layout.fragment_all_record

    override fun lazyInitView() {

    }

    override fun initView() {
        view!!.rv_record.layoutManager = LinearLayoutManager(this.context)
        view!!.rv_record.addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))

        mAdapter = AllRecordAdapter()
        mAdapter.bindToRecyclerView(view!!.rv_record)
        // The empty view appears whenever the adapter holds no rows, for example after a query
        // that returns nothing.
        mAdapter.setEmptyView(LayoutInflater.from(this.context).inflate(R.layout.view_empty_record, null))

        view!!.rv_record.adapter = mAdapter
        mAdapter.setOnLoadMoreListener({
            loadData(false, lastName, lastCarNumber)
        }, view!!.rv_record)

        view!!.btn_query.setOnClickListener {
            val dname = view!!.et_name?.text.toString()
            val carNumber = view!!.et_car_number?.text.toString()
            // At least one field must be non-empty, and either one alone is enough to run a query.
            if (dname.isEmpty() && carNumber.isEmpty()) {
                showToast("\u8bf7\u8f93\u5165\u641c\u7d22\u6761\u4ef6")
                return@setOnClickListener
            }
            loadData(true, dname, carNumber)
        }
    }

    /**
     * The load-more listener passes the filters of the last successful refresh. A forced refresh restarts at
     * page 1, and any other call asks for the next page.
     */
    private fun loadData(isForceRefresh: Boolean = false, dname: String = "", carNumber: String = "") {
        launch {
            val entities = try {
                if (isForceRefresh) {
                    showLoading()
                    // Load-more stays off during a refresh, so the listener can't bump page while
                    // it is being reset to 1.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                } else {
                    page++
                }
                val result = reservationViewModel.queryVehicleLog(page.toString(), dname, carNumber)
                pageCount = result.pageCount
                // The page number the server returns replaces the local counter, so the next
                // page++ continues from the page actually delivered.
                page = result.page
                result.data
            } catch (e: Throwable) {
                // A failed next-page request undoes its increment, so a retry asks for the same
                // page again (page 2 goes to 3, fails and returns to 2).
                if (isForceRefresh) dismissLoading() else page--
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                showToast(e)
                return@launch
            }
            if (isForceRefresh) {
                dismissLoading()
                lastName = dname
                lastCarNumber = carNumber

                // An empty or null result still goes to setNewData, which clears the previous
                // query's rows.
                if (entities == null || entities.isEmpty()) {
                    showToast("\u6ca1\u6709\u76f8\u5173\u8bb0\u5f55")
                }

                mAdapter.setNewData(entities)
            } else {
                mAdapter.addData(entities)
            }
            // For example, page 3 with pageCount 3 ends loading and hides the load-more footer,
            // while page 2 of 3 keeps load-more enabled.
            if (page >= pageCount) {
                mAdapter.loadMoreEnd(true)
            } else {
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreComplete()
            }
        }
    }
}
