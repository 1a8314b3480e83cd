/*
 * Shows a paged list of blacklist entries with pull-to-refresh, load-more paging, a search box, an
 * add dialog and a delete button on each row. Each request runs in a coroutine that calls a
 * suspend method on BlackListPresenter and then writes the result into BlackListAdapter. Three
 * shared fields, page, pageCount and searchKey, decide what the next load-more asks for. A
 * successful plain fetch clears searchKey and a successful search sets it, so load-more continues
 * in whichever mode last succeeded. A first page replaces the rows and any later page is appended.
 */
package com.rensaza.wangan.ui.blacklist

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.BlackListBean
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlinx.android.synthetic.main.activity_black_list.*
import kotlinx.coroutines.launch

/**
 * 黑名单列表
 */
class BlackListActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var presenter: BlackListPresenter
    /**
     * Last page requested or loaded; load-more raises it before the request, and a failed page is
     * rolled back.
     */
    private var page = 1
    private var pageCount = 1
    /**
     * Null means the list is unfiltered.
     */
    private var searchKey: String? = null
    private lateinit var blackListAdapter: BlackListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)
        top_bar.setTitle("黑名单")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        top_bar.addRightTextButton("添加", R.id.btn_start).setOnClickListener {
            AddUserToBlackListFragment.newInstance().show(supportFragmentManager, "", object : AddUserToBlackListFragment.IAddUserCallback {
                override fun onSuccess(name: String, cardNumber: String) {
                    search?.clearFocus()
                    getBlackList(1)
                }

                override fun onCancel() {
                    search?.clearFocus()
                }

            })
        }
        presenter = BlackListPresenter(this)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        blackListAdapter = BlackListAdapter()
        rv_list.adapter = blackListAdapter
        blackListAdapter.onItemChildClickListener = this
        blackListAdapter.setOnLoadMoreListener({
            // Example: with page 2 and pageCount 3 this asks for page 3; if that fails, page drops
            // back to 2 so the next attempt asks for 3 again.
            page++
            val key = searchKey
            if (key != null) queryBlackList(page, key) else getBlackList(page)
        }, rv_list)
        // A refresh always goes back to the unfiltered first page, even while search text is
        // shown.
        srl.setOnRefreshListener {
            page = 1
            getBlackList(page)
        }
        getBlackList(page)
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // A submitted query always starts at page 1; returning false leaves the
                // SearchView's default handling in place.
                queryBlackList(1, query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) {
                }
                return false
            }

        })
    }

    fun getBlackList(currentPage: Int) {
        launch {
            runCatching {
                // Only a first-page load shows the refresh spinner; later pages use the adapter's
                // load-more footer.
                if (currentPage == 1) {
                    srl?.isRefreshing = true
                }
                presenter.getBlackList(currentPage)
            }.onFailure {
                srl?.isRefreshing = false
                // Only page numbers above 1 come from load-more, so only those undo the increment
                // and mark the load-more as failed.
                if (currentPage > 1) {
                    page = currentPage - 1
                    blackListAdapter.loadMoreFail()
                }
                it.showToast()
            }.onSuccess {
                srl?.isRefreshing = false
                // Clearing the key makes any later load-more fetch unfiltered pages.
                searchKey = null
                // The page number from the response is used, not the one requested.
                page = it.page
                pageCount = it.pageCount
                if (1 == it.page) {
                    blackListAdapter.setNewData(it.data)
                } else {
                    blackListAdapter.addData(it.data)
                }
                // Example: page 3 of 3 ends paging; page 1 of 3 keeps it open.
                if (page >= pageCount) {
                    blackListAdapter.loadMoreEnd(true)
                } else {
                    // Re-enabling here lets paging resume after a new first page, even when an
                    // earlier page had reached the end.
                    blackListAdapter.setEnableLoadMore(true)
                    blackListAdapter.loadMoreComplete()
                }
            }
        }
    }

    /**
     * Works like getBlackList but sends the key, and on success keeps the key so load-more goes on
     * querying.
     */
    private fun queryBlackList(currentPage: Int, key: String) {
        launch {
            runCatching {
                if (currentPage == 1) {
                    srl?.isRefreshing = true
                }
                presenter.queryBlackList(key, currentPage)
            }.onFailure {
                srl?.isRefreshing = false
                if (currentPage > 1) {
                    page = currentPage - 1
                    blackListAdapter.loadMoreFail()
                }
                it.showToast()
            }.onSuccess {
                srl?.isRefreshing = false
                searchKey = key
                page = it.page
                pageCount = it.pageCount
                if (1 == it.page) {
                    blackListAdapter.setNewData(it.data)
                } else {
                    blackListAdapter.addData(it.data)
                }
                if (page >= pageCount) {
                    blackListAdapter.loadMoreEnd(true)
                } else {
                    blackListAdapter.setEnableLoadMore(true)
                    blackListAdapter.loadMoreComplete()
                }
            }
        }
    }

    private fun delete(idNumber: String, position: Int) {
        // The row item is captured before the request so it can be found again after positions
        // shift.
        val item = blackListAdapter.data.getOrNull(position)
        launch {
            runCatching {
                showLoading()
                presenter.deleteUserToList(idNumber)
            }.onSuccess {
                dismissLoading()
                // The tapped row is removed locally only after the server delete
                // succeeds; the list is not reloaded.
                val index = blackListAdapter.data.indexOf(item)
                // The index is -1 when the item is no longer in the data, for example after a
                // refresh replaced the list; then nothing is removed.
                if (index >= 0) {
                    blackListAdapter.remove(index)
                }
            }.onFailure {
                dismissLoading()
                it.showToast()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        search?.clearFocus()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter or a null item at that position ends the handling.
        val item = adapter?.getItem(position) ?: return
        when (item) {
            is BlackListBean -> {
                when (view?.id) {
                    R.id.delete -> {
                        val idNumber = item.idNumber
                        delete(idNumber, position)
                    }
                }
            }
        }
    }
}
