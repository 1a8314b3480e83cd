/*
 * Shows a paged, pull-to-refresh list of elevator reservations for approval, with local search and
 * deletion of rows. initView wires the RecyclerView, adapter and listeners, and lazyInitView makes
 * the first loadData(true) call. A refresh resets page to 1, while load-more advances it and steps
 * it back if the request fails. EventBus events, registered from onCreate to onDestroy, either
 * reload the list or swap in a temporary filtered adapter built from mAdapter's loaded rows.
 * Deletes go through delete, whose callback removes the row from the clicked adapter and from
 * mAdapter.
 */
package com.rensaza.wangan.ui.elevator

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationDeleteCallback
import com.rensaza.wangan.data.UnReadLiveData
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.showLoading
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
import java.util.regex.Pattern

/**
 * 电梯管理  预约审批
 */
class ElevatorAuditFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Holds every page loaded so far; search filters its data, and it is put back on the list when
     * the search text is cleared.
     */
    private lateinit var mAdapter: ElevatorAuditAdapter
    private val reservationViewModel by lazy { obtainViewModel(this, ReservationViewModel::class.java) }
    /**
     * page is the last page fetched and pageCount comes from the server; comparing them decides
     * whether load-more stops.
     */
    private var page = 1
    private var pageCount = 1

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) ?: return
        if (item !is ElevatorReservation) {//确保adapter的item是ElevatorReservation类型
            return
        }
        when (view?.id) {
            R.id.delete -> {
                // The row is removed only if delete's request succeeds; a validation failure or an
                // exception never reaches the callback.
                delete(item.elevatorId, item.state, position, object : ReservationDeleteCallback {//调用删除接口，再改变显示效果
                    override fun onDelete(id: String, position: Int) {
                        adapter.remove(position)
                        // When the click came from the temporary search adapter, the same item is
                        // also found in mAdapter by equality and removed there; an index of -1
                        // removes nothing.
                        if (adapter !== mAdapter) mAdapter.data.indexOf(item).takeIf { it >= 0 }?.let { mAdapter.remove(it) }
                    }
                })
            }
            // The QMUI content id covers the row body, and tapping it opens the detail screen for
            // this item.
            com.qmuiteam.qmui.R.id.content -> {
                ElevatorReservationDetailActivity.start(requireContext(), item)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_elevator_audit

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = ElevatorAuditAdapter(true)
        mAdapter.bindToRecyclerView(rv_list)
        mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null))
        rv_list.adapter = mAdapter
        mAdapter.setOnLoadMoreListener({
            Timber.d("===========================11111")
            loadData(false)//加载更多数据
        }, rv_list)
        mAdapter.onItemChildClickListener = this
        srl?.setOnRefreshListener { loadData(true) }//设置下拉刷新
    }

    override fun lazyInitView() {
        loadData(true)//加载数据接口
    }

    private fun loadData(isForceRefresh: Boolean) = launch {
        val list: List<ElevatorReservation>
        try {
            if (isForceRefresh) {//不同加载下组装不同页码参数,如果是上拉刷新，页码+1,否则页码=1
                // Load-more stays disabled during a forced refresh and is enabled again only once
                // the response or failure arrives.
                mAdapter.setEnableLoadMore(false)
                page = 1
                srl?.isRefreshing = true
                //更新未读数量
                UnReadLiveData.queryUnReadNumber()
            } else {
                // Incremented before the request; the catch block decrements it, so a failed load
                // of page 2 returns to 1 and the next load-more asks for page 2 again.
                page++
            }

            // A userCheck of "check" or "query" is sent as is; any other user sends the string
            // form of userType.
            val result = reservationViewModel.getElevatorAppointmentList(
                    user!!.name,//请求用户VO中name
                    page.toString(),
                    when {
                        "check" == user?.userCheck -> "check"
                        "query" == user?.userCheck -> "query"
                        else -> user?.userType.toString()//不是check和query的，直接取的值
                    }, "1")!!
            pageCount = result.pageCount
            // The server's page number replaces the local counter.
            page = result.page
            list = result.data

        } catch (e: Throwable) {
            if (!isForceRefresh) {
                page--
            }
            mAdapter.setEnableLoadMore(true)//设置上拉加载更多
            mAdapter.loadMoreFail()
            srl?.isRefreshing = false
            showToast(e)
            return@launch
        }
        srl?.isRefreshing = false
        if (isForceRefresh) {
            // A refresh replaces all rows, while load-more appends the new page.
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list)
        }

        // For example, page 3 of pageCount 3 ends loading with the end footer hidden; page 2 of 3
        // keeps load-more available.
        if (page >= pageCount) {
            mAdapter.loadMoreEnd(true)
        } else {
            mAdapter.setEnableLoadMore(true)
            mAdapter.loadMoreComplete()
        }
    }

    private fun delete(elevatorId: String?, state: String?, position: Int, callback: ReservationDeleteCallback) {
        val name = user?.name
        // A missing user name or reservation id only shows a toast, and no request is sent.
        if (name.isNullOrEmpty()) {
            showToast("请先登录")
            return
        }
        if (elevatorId.isNullOrEmpty()) {
            showToast("预约单id不存在")
            return
        }

        launch {
            try {
                showLoading()
                // The request carries the fixed "2" and the role code from getAppDeleteValue.
                reservationViewModel.deleteVisitorData(name, elevatorId, "2", getAppDeleteValue().toString())
            } catch (e: Throwable) {
                dismissLoading()
                showToast(e)
                return@launch
            }
            showToast("预约单删除成功")
            dismissLoading()
            callback.onDelete(elevatorId, position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: DataRefreshEvent) {
        //刷新列表
        loadData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // Only the visible fragment reacts, so other subscribed fragments keep their lists
        // unfiltered.
        if (!isSupportVisible) {
            return
        }
        Timber.d("searchEvent = [${searchEvent}]")
        if (searchEvent.str.isNullOrEmpty()) {
            // Putting mAdapter back restores the full list along with its load-more listener.
            rv_list.adapter = mAdapter
        } else {
            search(searchEvent.str, mAdapter.data)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun search(key: String?, list: List<ElevatorReservation>?) {
        if (key.isNullOrEmpty()) {
            return
        } else if (list.isNullOrEmpty()) {
            return
        }

        // LinkedHashSet keeps the list order and drops duplicate entries.
        val set = LinkedHashSet<ElevatorReservation>()

        set.addAll(list.filter {
            val state = it.state
            val elevator_creater = it.elevatorCreater
            // Matches on a state or creator substring, or on the digits of either visit time:
            // "10:30" becomes "1030", so the key "1030" matches but "10:30" does not.
            !state.isNullOrEmpty() && state.contains(key) ||
                    getNumberByString(it.visitStartTime).contains(key) ||
                    getNumberByString(it.visitEndTime).contains(key) ||
                    !elevator_creater.isNullOrEmpty() && elevator_creater.contains(key)
        })

        // The temporary adapter has no load-more listener. Item clicks still reach this fragment,
        // and a delete removes the row from the clicked adapter and from mAdapter.
        val adapterTemp = ElevatorAuditAdapter()
        rv_list.adapter = adapterTemp
        adapterTemp.setNewData(set.toMutableList())
        adapterTemp.onItemChildClickListener = this
    }

    companion object {
        const val REQUEST_CODE = 1

        fun newInstance(): ElevatorAuditFragment = ElevatorAuditFragment()
    }

    /**
     * Removes every non-digit character, so "a1b2" gives "12"; null or empty input gives "".
     */
    private fun getNumberByString(str: String?): String {
        if (str.isNullOrEmpty()) {
            return ""
        }
        val p: Pattern = Pattern.compile("[^0-9]")
        val m = p.matcher(str)
        return m.replaceAll("").trim()
    }

    private fun getAppDeleteValue(): Int {
        // Leader maps to 3 and receptor to 5; a target user maps to 4 when userCheck is "check"
        // and to 2 otherwise.
        when (user?.userType) {
            ConstantValue.USERTYPE_LEADER -> return 3
            ConstantValue.USERTYPE_RECEIPTOR -> return 5
            ConstantValue.USERTYPE_TARGET -> {
                return if ("check" == user?.userCheck) {
                    4
                } else {
                    2
                }
            }
        }
        // Any other or null user type falls through to 0.
        return 0
    }
}
