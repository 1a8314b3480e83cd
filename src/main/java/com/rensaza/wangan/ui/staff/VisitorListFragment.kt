/*
 * Shows a paged list of visitor reservations loaded through ReservationViewModel into a
 * VisitorAuditAdapter, with pull-to-refresh and load-more. The page and pageCount fields are
 * shared by every loadData call: a refresh resets to page 1, a load-more advances by one and steps
 * back on failure. Search events swap in a separate adapter that holds the filtered rows, while
 * mAdapter keeps every loaded page so the search can be reset. Both adapters send their delete and
 * detail taps to onItemChildClick, and a successful delete removes the row from the shown list and
 * from mAdapter.
 */
package com.rensaza.wangan.ui.staff

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationDeleteCallback
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.user.OrdinaryReservationDetailActivity
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_visitor_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.HashSet
import java.util.regex.Pattern

/**
 * 来访人员预约列表
 */
class VisitorListFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var mAdapter: VisitorAuditAdapter
    private val reservationViewModel by lazy {
        obtainViewModel(ReservationViewModel::class.java)
    }
    /**
     * The page counter starts at 1, and after each successful load it is replaced by the page
     * number the server returns.
     */
    private var page = 1
    private var pageCount = 1
    private val pageSize = 10

    /**
     * Serves both mAdapter and the search adapter; a row deleted in the search results is also
     * removed from mAdapter.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = (adapter?.getItem(position)) ?: return
        if (data is OrdinaryReservation){
            when (view?.id) {
                R.id.delete -> {
                    delete(data.appointmentId, data.state, position,object : ReservationDeleteCallback{
                        override fun onDelete(id: String, position: Int) {
                            // The row is found by value rather than by the captured position, so
                            // the right row goes even if the list changed while the request ran;
                            // an index of -1 means it is already gone.
                            adapter.data.indexOf(data).takeIf { it >= 0 }?.let { adapter.remove(it) }
                            // A delete made in the search results also drops the same object from
                            // mAdapter, so it does not come back when the search is cleared.
                            if (adapter !== mAdapter) mAdapter.data.indexOf(data).takeIf { it >= 0 }?.let { mAdapter.remove(it) }
                        }
                    })
                }
                R.id.content -> OrdinaryReservationDetailActivity.start(requireContext(),data)
                else -> Unit
            }
        }
    }

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = VisitorAuditAdapter(true)
        mAdapter.bindToRecyclerView(rv_list)
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.view_empty_reservation, null)
        mAdapter.setEmptyView(emptyView)
        rv_list.adapter = mAdapter

        // Each load-more fetches the next page and appends it to mAdapter.
        mAdapter.setOnLoadMoreListener({
            loadData(false)
        }, rv_list)

        mAdapter.setOnItemChildClickListener(this)

        srl?.setOnRefreshListener { loadData(true) }
    }

    override fun lazyInitView() {
        loadData(true)
    }

    override fun getLayoutResId() = R.layout.fragment_visitor_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 在onCreate中订阅EventBus，在onDestroy中取消订阅
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // 如果是可见的，才处理事件，不可见的直接不处理事件
        if (!isSupportVisible) return
        Timber.d("searchEvent = [${searchEvent}]")
        // An empty key puts mAdapter back in place, with all its loaded pages. Otherwise only rows
        // already loaded are filtered, and the server is not queried.
        if (searchEvent.str.isNullOrEmpty()) {
            // 重置搜索
            rv_list.adapter = mAdapter
        } else {
            search(searchEvent.str, mAdapter.data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event : DataRefreshEvent){
        // Any DataRefreshEvent reloads from page 1, whether or not the fragment is visible, unlike
        // a search event.
        loadData(true)

    }

    override fun onDestroy() {
        // 在onDestroy中取消订阅
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                if (isForceRefresh) {
                    // Load-more is turned off while page is reset, so a scroll-triggered append
                    // cannot run against the restarted paging.
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page += 1
                }
                val result = reservationViewModel.getAppointmentList(
                    user!!.name, page.toString(), user!!.userType,"0"
                )!!
                pageCount = result.pageCount
                page = result.page
                result.data
            }.onSuccess {
                srl?.isRefreshing = false
                if (isForceRefresh) mAdapter.setNewData(it)
                else mAdapter.addData(it)
                // For example, with pageCount 3, loading page 3 ends paging and hides the footer,
                // while page 2 re-enables load-more for the next scroll.
                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                // Undoing the increment makes the next retry ask for the same page again; a failed
                // refresh leaves page at 1.
                if (!isForceRefresh) page -= 1
                mAdapter.setEnableLoadMore(true)
                mAdapter.loadMoreFail()
                srl?.isRefreshing = false
                showToast(it)
            }
        }
    }

    private fun search(key: String?, list: List<OrdinaryReservation>?) {
        if (key.isNullOrEmpty()) return
        if (list.isNullOrEmpty()) return

        // The LinkedHashSet drops entries equal under OrdinaryReservation's equals and keeps
        // list order.
        val resultList = LinkedHashSet<OrdinaryReservation>()
        // The times are compared with their non-digits removed, but the key is not. A time "10:30"
        // becomes "1030", so the key "1030" matches it and "10:30" does not.
        val result = list.filter {
            !it.state.isNullOrEmpty() && it.state.contains(key)
                || it.visitStartTime.getNumberByString().contains(key)
                || it.visitEndTime.getNumberByString().contains(key)
                || !it.text.isNullOrEmpty() && it.text.contains(key)
        }
        resultList.addAll(result)

        // 搜索结果使用新的适配器展示
        val searchAdapter = VisitorAuditAdapter(true)
        // The search adapter has no load-more listener, so its results stay limited to the rows
        // already loaded, and mAdapter is kept for the reset.
        rv_list.adapter = searchAdapter
        searchAdapter.setNewData(resultList.toMutableList())
        searchAdapter.setOnItemChildClickListener(this)
    }

    private fun String?.getNumberByString(): String {
        this ?: return ""
        val pattern = Pattern.compile("[^0-9]")
        val matcher = pattern.matcher(this)
        return matcher.replaceAll("").trim()
    }

    /**
     * 删除预约单
     *
     * @param id    预约单id
     * @param state 状态
     */
    private fun delete(id: String, state : String, position: Int, callback : ReservationDeleteCallback) {
        // The login check runs before the id check, so a logged-out user sees only the login
        // toast.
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
                // The loading indicator is shown inside runCatching, and both branches dismiss it.
                showLoading()
                reservationViewModel.deleteVisitorData(
                    userName,
                    id,
                    "0",
                    getAppDeleteValue().toString()
                )
            }.onSuccess {
                showToast("预约单删除成功")
                dismissLoading()
                // The removal callback runs only after the server delete succeeds, so a failed
                // request leaves the row in place.
                callback.onDelete(id, position)
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * 获取删除的用户值，由用户类型和审核标识决定
     */
    private fun getAppDeleteValue(): Int {
        // The value is sent as a string to deleteVisitorData. For example, a USERTYPE_TARGET user
        // whose userCheck is "check" gives 4 and otherwise 2, and any user type not listed gives
        // 0.
        return when (user?.userType) {
            ConstantValue.USERTYPE_TARGET -> if ("check" == user?.userCheck) 4 else 2
            ConstantValue.USERTYPE_LEADER -> 3
            ConstantValue.USERTYPE_RECEIPTOR -> 5
            else -> 0
        }
    }

    companion object {
        const val REQUEST_CODE = 2

        fun newInstance() = VisitorListFragment()
    }
}
