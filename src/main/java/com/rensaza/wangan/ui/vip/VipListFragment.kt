/*
 * Shows a paged list of VIP reservations with pull-to-refresh, load-more, local search and per-row
 * delete, fetching pages through ReservationViewModel. loadData either restarts at page 1 (first
 * lazy load, pull-to-refresh, a sticky DataRefreshEvent) or moves to the next page. The page and
 * pageCount from each response then replace the local counters and decide whether load-more stays
 * on. A SearchEvent filters the rows already loaded into a separate adapter put on the list, and
 * an empty query puts mAdapter back. EventBus registration lasts from onCreate to onDestroy.
 */
package com.rensaza.wangan.ui.vip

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
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.VipReservation
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_vip_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.regex.Pattern

class VipListFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created on first access rather than when the fragment is constructed.
     */
    private val reservationViewModel: ReservationViewModel by lazy {
        obtainViewModel(this, ReservationViewModel::class.java)
    }

    /**
     * page is the page last requested or reported by the server; pageCount is the total from the
     * last successful response.
     */
    private var page = 1
    private var pageCount = 1
    private var pageSize = 10

    private lateinit var mAdapter: VipAuditAdapter

    companion object {
        const val REQUEST_CODE = 2

        fun newInstance(): VipListFragment {
            return VipListFragment()
        }
    }

    /**
     * position is only used to fetch the item; deletion finds the row again by indexOf, because
     * the list may change while the request runs.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == null) return
        val item = adapter.getItem(position) ?: return
        if (item is VipReservation) {
            when (view?.id) {
                R.id.delete -> {
                    // The callback runs only after the server call succeeds.
                    delete(item.vipInvitationId, item.state, position,object :ReservationDeleteCallback{
                        override fun onDelete(id :String,position: Int) {
                            // This removes from whichever adapter the click came from, and a row
                            // deleted in the search results also from the full list.
                            adapter.data.indexOf(item).takeIf { it >= 0 }?.let { adapter.remove(it) }
                            if (adapter !== mAdapter) {
                                val index = mAdapter.data.indexOf(item)
                                if (index >= 0) mAdapter.remove(index)
                            }
                        }

                    })
                }
                R.id.content -> VipReservationDetailActivity.start(requireContext(), item)
            }
        }

    }

    override fun getLayoutResId(): Int = R.layout.fragment_vip_list

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = VipAuditAdapter(true)

        rv_list.adapter = mAdapter

        mAdapter.bindToRecyclerView(rv_list)
        mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null))
        // Load-more stays off until a successful load shows there are more pages.
        mAdapter.setEnableLoadMore(false)

        mAdapter.setOnLoadMoreListener({
            loadData()
        },rv_list)
        mAdapter.onItemChildClickListener = this

        srl?.setOnRefreshListener {
            mAdapter.setEnableLoadMore(false)
            loadData(true)
        }
    }

    override fun lazyInitView() {
        loadData(true)
    }

    /**
     * Example: after a refresh, page = 1 and pageCount = 3. Load-more requests page 2, appends the
     * rows and stays enabled since 2 < 3. The next request gets page 3, and 3 >= 3 calls
     * loadMoreEnd(true).
     */
    private fun loadData(isForceRefresh: Boolean = false) {

        launch {
            runCatching {

                if (isForceRefresh) {
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    page++
                }

                // If no user is set, user!! throws inside runCatching and the call takes the
                // onFailure path. The response's page and pageCount overwrite the local ones, so
                // the next load-more continues from what the server reports.
                reservationViewModel.getVipAppointmentList(user!!.name, page.toString(), user!!.userType, "0").apply {
                    this@VipListFragment.pageCount = this.pageCount
                    this@VipListFragment.page = this.page
                }.data
            }.onSuccess { list ->
                srl?.isRefreshing = false

                // A refresh replaces all rows; a load-more appends.
                if (isForceRefresh) {
                    mAdapter.setNewData(list)
                } else {
                    mAdapter.addData(list)
                }

                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.loadMoreComplete()
                }
            }.onFailure {
                // A failed load-more steps page back so a retry asks for the same page; a refresh
                // already has page at 1.
                if (!isForceRefresh) page--
                mAdapter.setEnableLoadMore(true)
                // Load-more is re-enabled and marked failed so the user can retry.
                mAdapter.loadMoreFail()
                srl?.isRefreshing = false
                showToast(it)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Being sticky, the last posted event is delivered as soon as onCreate registers, which starts
     * a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: DataRefreshEvent) { //数据刷新

        loadData(true)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // Only the visible fragment reacts, so hidden fragments receiving the same event do not
        // filter.
        if (!isSupportVisible) return

        Timber.d("searchEvent = [" + searchEvent + "]")
        val searchStr = searchEvent.str
        if (searchStr.isNullOrEmpty()) {
            // Putting mAdapter back restores the full list, since search never changes its data.
            rv_list.adapter = mAdapter
        } else {
            search(searchStr, mAdapter.data)
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 搜索 暂使用申请状态，申请接待时间，不接待原因进行搜索
     */
    private fun search(key: String?, list: List<VipReservation>?) {
        println("key = [" + key + "], list = [" + list + "]")
        // With an empty key or list nothing changes and the current adapter stays on screen.
        if (key.isNullOrEmpty() || list.isNullOrEmpty()) {
            return
        }
        // A LinkedHashSet keeps the list order.
        val resultList = LinkedHashSet<VipReservation>()

        resultList.addAll(list.filter {
            // Conditions are checked in order and the first match decides. A non-empty denyReason
            // makes the row match on either vipCompany or denyReason.
            when {
                it.state?.isNotEmpty() == true && it.state!!.contains(key) -> true
                getNumberByString(it.visitStartTime).contains(key) -> true
                getNumberByString(it.visitEndTime).contains(key) -> true
                !it.denyReason.isNullOrEmpty() -> it.vipCompany.contains(key) || it.denyReason!!.contains(key)
                else -> false
            }
        })

        // Each search gets a fresh adapter, so mAdapter keeps the full list; the click listener is
        // set so delete and detail still work in the results.
        val newAdapter = VipAuditAdapter(true)
        rv_list.adapter = newAdapter
        newAdapter.setNewData(resultList.toMutableList())
        newAdapter.onItemChildClickListener = this
    }

    /**
     * Drops every non-digit, so "10:30" becomes "1030" and key "103" matches it; null or empty
     * gives "".
     */
    private fun getNumberByString(str: String?): String {
        if (str.isNullOrEmpty()) {
            return ""
        }
        val m = Pattern.compile("[^0-9]").matcher(str)
        return m.replaceAll("").trim()
    }

    /**
     * Without a user name or an id it shows a toast and returns without calling the server;
     * position is only passed through to the callback.
     */
    private fun delete(id: String?,state:String?,position: Int,callback: ReservationDeleteCallback) {
        val visitId = user?.name
        if (visitId.isNullOrEmpty()) {
            showToast("请先登录")
            return
        }
        if (id.isNullOrEmpty()) {
            showToast("预约单id不存在")
            return
        }
        launch {
            runCatching {
                // The loading indicator is shown inside runCatching, and both outcomes dismiss it.
                showLoading()
                reservationViewModel.deleteVisitorData(visitId, id, "1", getAppDeleteValue().toString())

            }.onSuccess {
                showToast("预约单删除成功")
                dismissLoading()
                callback.onDelete(id,position)
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * A USERTYPE_TARGET user with userCheck "check" gives 4, otherwise 2; USERTYPE_LEADER gives 3,
     * USERTYPE_RECEIPTOR 5, and any other type or no user gives 0.
     */
    private fun getAppDeleteValue(): Int {
        when (user?.userType) {
            ConstantValue.USERTYPE_TARGET -> {
                return if (user?.userCheck == "check") {
                    4
                } else {
                    2
                }

            }

            ConstantValue.USERTYPE_LEADER -> {
                return 3
            }

            ConstantValue.USERTYPE_RECEIPTOR ->{
                return 5
            }

            else -> {
                return 0
            }
        }
    }
}
