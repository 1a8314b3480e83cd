/*
 * Shows a paged list of elevator reservations for the current user, fetched through
 * ReservationViewModel and shown by ElevatorAuditAdapter, with pull-to-refresh and load-more both
 * going through loadData. The page and pageCount fields are shared paging state: a forced refresh
 * resets to page 1, load-more moves ahead one page, and each returned result overwrites both.
 * EventBus events either reload the list or filter it locally; a filter swaps in a separate
 * adapter over the items already loaded, and an empty search restores the main adapter. Item
 * clicks open the detail screen or delete the reservation, removing the row from the adapter that
 * showed it and from the main list.
 */
package com.rensaza.wangan.ui.elevator

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationDeleteCallback
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.ElevatorReservation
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

class ElevatorListFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {


    companion object {
        const val REQUEST_CODE = 2

        fun newInstance(): ElevatorListFragment = ElevatorListFragment()
    }

    private val reservationViewModel: ReservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }
    private lateinit var mAdapter: ElevatorAuditAdapter

    /**
     * Page last loaded; loadData moves it before the request and rolls it back when a load-more
     * fails.
     */
    private var page = 1
    private var pageCount = 1
    private var pageSize = 10

    override fun getLayoutResId(): Int = R.layout.fragment_elevator_list

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = ElevatorAuditAdapter(true)
        mAdapter.bindToRecyclerView(rv_list)
        // The adapter is bound to the list first, so the empty view has a parent RecyclerView to
        // attach to.
        mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null))
        rv_list.adapter = mAdapter
        // Reaching the bottom of the list requests the next page without clearing the rows already
        // loaded.
        mAdapter.setOnLoadMoreListener({
            loadData(false)
        }, rv_list)
        mAdapter.onItemChildClickListener = this
        srl?.setOnRefreshListener {
            loadData(true)
        }
    }

    override fun lazyInitView() {
        loadData(true)
    }

    /**
     * Runs the request in a coroutine; onSuccess replaces or appends rows depending on
     * isForceRefresh, and both branches clear the refresh spinner.
     */
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                if (isForceRefresh) {
                    // Load-more stays off during a refresh, so reaching the bottom cannot start a
                    // next-page request at the same time.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.setRefreshing(true)
                } else {
                    page += 1
                }
                // The !! checks throw inside runCatching, so a missing user or a null result goes
                // to onFailure instead of crashing.
                reservationViewModel.getElevatorAppointmentList(user!!.name, page.toString(), user!!.userType, "0")!!.also {
                    pageCount = it.pageCount
                    page = it.page
                }.data
            }.onSuccess {
                srl?.setRefreshing(false)
                if (isForceRefresh) {
                    mAdapter.setNewData(it)
                } else {
                    mAdapter.addData(it)
                }
                // With page 3 of 3, paging ends; with page 2 of 3, load-more is turned back on for
                // the next scroll.
                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                // Undoes the increment so the next load-more asks for the same page again.
                if (!isForceRefresh) page -= 1
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                srl?.setRefreshing(false)
                showToast(it)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: DataRefreshEvent) {
        loadData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // Only the fragment the user can see reacts, so a search does not replace adapters in
        // hidden lists.
        if (!isSupportVisible) return
        Timber.d("searchEvent = [${searchEvent}]")
        if (searchEvent.str.isNullOrEmpty()) {
            // Putting mAdapter back drops the search adapter and shows the full loaded list again.
            rv_list.adapter = mAdapter
        } else {
            search(searchEvent.str, mAdapter.data)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == null) return
        // The item comes from whichever adapter raised the click, the main one or a search one.
        val elevatorReservation = adapter.getItem(position) as? ElevatorReservation ?: return
        when (view?.id) {
            R.id.delete -> {
                delete(elevatorReservation.elevatorId, elevatorReservation.state, position, object : ReservationDeleteCallback {
                    override fun onDelete(id: String, position: Int) {
                        adapter.remove(position)
                        // After a delete from search results, the same reservation is found by
                        // equality and removed from the main list too.
                        if (adapter !== mAdapter) mAdapter.data.indexOf(elevatorReservation).takeIf { it >= 0 }?.let { mAdapter.remove(it) }
                    }
                })
            }
            R.id.content -> {
                ElevatorReservationDetailActivity.start(requireContext(), elevatorReservation)
            }
        }
    }

    /**
     * Checks the login and id before the request; on success the callback removes the row from the
     * list.
     */
    private fun delete(id: String?, state: String?, position: Int, callback: ReservationDeleteCallback) {
        val userName = user?.name
        if (userName.isNullOrEmpty()) {
            showToast("请先登录")
            return
        }
        if (id.isNullOrEmpty()) {
            showToast("预约单id不存在")
            return
        }
        launch {
            runCatching {
                showLoading()
                reservationViewModel.deleteVisitorData(userName, id, "2", getAppDeleteValue().toString())
            }.onSuccess {
                showToast("预约单删除成功")
                dismissLoading()
                callback.onDelete(id, position)
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    private fun search(key: String?, list: List<ElevatorReservation>) {
        // An empty key leaves the current adapter unchanged.
        if (key.isNullOrEmpty() || list.isNullOrEmpty()) return
        // The set drops entries that are equal to each other and keeps the list order.
        val elevatorReservations = LinkedHashSet<ElevatorReservation>()
        // A row matches if the key is in its state or creator, or in the digits of its start or
        // end time, so a time 08:30 matches key 0830 but not 08:30.
        elevatorReservations.addAll(list.filter {
            (!it.state.isNullOrEmpty() && it.state.contains(key)) || it.visitStartTime.getNumberByString().contains(key) || it.visitEndTime.getNumberByString().contains(key)

                    || (!it.elevatorCreater.isNullOrEmpty() && it.elevatorCreater.contains(key))
        })
        val searchAdapter = ElevatorAuditAdapter()
        rv_list.adapter = searchAdapter
        searchAdapter.setNewData(elevatorReservations.toMutableList())
        // The search adapter shares this click handler, so delete and detail also work on filtered
        // rows.
        searchAdapter.onItemChildClickListener = this
    }

    private fun String.getNumberByString():String{
        // The regex removes every non-digit character, leaving only the digits in their original
        // order.
        if (isNullOrEmpty()) return ""
        val pattern: Pattern = Pattern.compile("[^0-9]")
        val matcher = pattern.matcher(this)
        return matcher.replaceAll("").trim()
    }

    /**
     * Chooses the delete value from the user type; a target user whose userCheck is check gets 4
     * instead of 2, and unknown types get 0.
     */
    private fun getAppDeleteValue(): Int {
        return when (user?.userType) {
            ConstantValue.USERTYPE_TARGET -> if ("check" == user?.userCheck) 4 else 2
            ConstantValue.USERTYPE_LEADER -> 3
            ConstantValue.USERTYPE_RECEIPTOR -> 5
            else -> 0
        }
    }
}
