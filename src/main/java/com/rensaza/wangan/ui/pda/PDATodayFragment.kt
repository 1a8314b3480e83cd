/*
 * Shows the user's PDA reservation list in a paged RecyclerView with pull-to-refresh and
 * load-more, and filters the rows already loaded when a search arrives. initView builds the main
 * adapter and wires refresh and load-more into loadData. loadData fetches one page through
 * ReservationViewModel and either replaces the rows or appends to them. lazyInitView and
 * DataRefreshEvent both trigger a full reload. A SearchEvent swaps in a separate filtered adapter
 * built by search, an empty query puts the main adapter back, and tapping a row's content opens
 * PDAReservationDetailActivity with that reservation.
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
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel
import com.rensaza.wangan.showToast

import java.util.HashSet
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_elevator_list.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class PDATodayFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Items are told apart by the child view id that PdaAdapter registers with addOnClickListener;
     * this one listener serves both the main adapter and the search adapter.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.getItem(position)?.let {

            if (it is GoodsReservation) {
                when (view?.id) {
                    R.id.delete -> {
                    }
                    com.qmuiteam.qmui.R.id.content -> {
                        val intent = Intent(context, PDAReservationDetailActivity::class.java)
                        // The extra is read back under the key "data".
                        intent.putExtra("data", it)
                        startActivity(intent)
                    }
                }
            }
        }
    }
    private fun getNumberByString(string: String?): String {
        if (string.isNullOrEmpty()) return ""


        val reg = "[^0-9]"
        // Strips every non-digit so a digits-only query matches regardless of separators; e.g.
        // "12:30" becomes "1230", so the queries "1230" and "23" match it but "12:30" does not.
        return Pattern.compile(reg).matcher(string).replaceAll("").trim()
    }

    /**
     * 搜索按状态-开始时间-结束时间-申请人
     */
    private fun search(str: String?, all: List<GoodsReservation>?) {
        // Filtering covers only rows already paged into mAdapter, not the server; a null or empty
        // query never gets here from onSearchEvent, which restores mAdapter instead.
        if (str.isNullOrEmpty())return
        if (all.isNullOrEmpty())return

        // A LinkedHashSet removes duplicates only as far as GoodsReservation's equals/hashCode
        // allow, and it keeps the original list order.
        val hashSet = LinkedHashSet<GoodsReservation>()
        val rooms = mutableListOf<GoodsReservation>()
        all.forEach {
            val state = it.state
            val startTime = it.startTime
            val endTime = it.endTime
            val applicant = it.applicant


            //判断是否包含该状态
            val flag1 = !state.isNullOrEmpty() && state.contains(str)

            //判断是开始时间是否包含
            val flag2 = getNumberByString(startTime).contains(str)

            //判断是否包含结束时间
            val flag3 = getNumberByString(endTime).contains(str)

            //判断是否包含申请人
            val flag4 = !applicant.isNullOrEmpty() && applicant.contains(str)

            // A row is kept if any one field contains the query, and contains is case-sensitive.
            if (flag1 ||
                    flag2 ||
                    flag3 ||
                    flag4)
                rooms.add(it)
        }

        //去重
        hashSet.addAll(rooms)
        // A new adapter replaces mAdapter on the RecyclerView, so the results have no empty view
        // and no load-more, while mAdapter and its paging state stay intact for when the query is
        // cleared.
        val adapter = PdaAdapter(false)
        rv_list.adapter = adapter
        adapter.setNewData(hashSet.toMutableList())
        adapter.onItemChildClickListener = this
    }

    companion object {
        @JvmStatic
        fun newInstance(): PDATodayFragment {
            return PDATodayFragment()
        }

        const val REQUEST_CODE = 2
    }

    override fun getLayoutResId() = R.layout.fragment_elevator_list
    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // bindToRecyclerView attaches the adapter to rv_list, which the empty view and the
        // load-more footer depend on.
        mAdapter = PdaAdapter(false).apply {
            emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null)
            bindToRecyclerView(rv_list)
        }
        rv_list.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(
            {
                loadData()
            }, rv_list
        )
        mAdapter.onItemChildClickListener = this
        srl?.setOnRefreshListener {
            loadData(
                true
            )
        }
    }



    override fun lazyInitView() {
        loadData(true)
    }

    /**
     * Created on first use, which is the first loadData call.
     */
    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }
    private var page = 1
    private var pageSize = 10
    private var pageCount =1
    private lateinit var mAdapter: PdaAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Balanced by unregister in onDestroy; both Subscribe handlers run on the main thread
        // because they touch views.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // Only the fragment currently shown reacts, so a search does not filter hidden sibling
        // fragments.
        if (!isSupportVisible)return
        Timber.d("searchEvent = [${searchEvent}]")
        if (searchEvent.str.isNullOrEmpty()) {
            rv_list.adapter = mAdapter
        } else {
            search(searchEvent.str, mAdapter.data)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event:DataRefreshEvent){
        loadData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * A forced refresh resets page to 1 and disables load-more so scrolling cannot fire an
     * overlapping request; otherwise page is incremented before the request. The server's page and
     * pageCount then overwrite the local fields. E.g. with pageCount 3, the second load-more
     * reaches page 3, and 3 >= 3 calls loadMoreEnd so no further pages are requested.
     */
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                if (isForceRefresh) {
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page++
                }
               // run copies the server's paging counters into the fragment and returns only the
               // rows, which become the success value.
               reservationViewModel.queryPDAList(
                        user?.name,
                        user?.userType,
                        page.toString(), "0"
                    ).run {
                       this@PDATodayFragment.pageCount = this.pageCount
                       this@PDATodayFragment.page = this.page
                    data
                }
            }.onSuccess {
                srl?.isRefreshing = false
                if (isForceRefresh) {
                    mAdapter.setNewData(it)
                } else {
                    mAdapter.addData(it)
                }
                if (page>= pageCount){
                    mAdapter.loadMoreEnd(true)
                }else{
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                // Undoes the increment made before the request so the next load-more retries the
                // same page; a forced refresh already left page at 1.
                if (!isForceRefresh) page--

                srl?.isRefreshing = false
                it.showToast()
            }
        }
    }
}
