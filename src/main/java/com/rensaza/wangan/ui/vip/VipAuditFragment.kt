/*
 * Shows the signed-in user's VIP reservations as a paged list in a RecyclerView. Rows can be
 * deleted, opened for detail and filtered locally. initView wires mAdapter, and lazyInitView
 * starts the first forced load. loadData then keeps page and pageCount in step with the server,
 * replacing rows on refresh and appending them on load-more. A SearchEvent swaps in a separate
 * adapter that holds matches from mAdapter's rows, and an empty key restores mAdapter. EventBus
 * registration spans onCreate to onDestroy, so refresh and search events can reach the fragment
 * during that time.
 */
package com.rensaza.wangan.ui.vip

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationDeleteCallback
import com.rensaza.wangan.data.UnReadLiveData
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.VipReservation
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel

import java.util.HashSet
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_vip_audit.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class VipAuditFragment : BaseFragment(), OnItemChildClickListener {

    companion object {
        const val REQUEST_CODE = 1

        fun newInstance(): VipAuditFragment = VipAuditFragment()
    }

    private val reservationViewModel by lazy {
        obtainViewModel(ReservationViewModel::class.java)
    }

    /**
     * Holds every page loaded so far. Search results live in a separate adapter, so this one stays
     * the source that filtering reads from.
     */
    private lateinit var mAdapter: VipAuditAdapter

    // 当前页
    private var page = 1

    // 总页数
    private var pageCount = 1

    // 每页多少条
    private var pageSize = 10

    /**
     * Both mAdapter and each search-result adapter register this listener, so the adapter argument
     * may be either one.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Nothing happens if the adapter is null or has no item at the position.
        val data = adapter?.getItem(position) ?: return
        //删除预约单
        if (data is VipReservation) {
            when (view?.id) {
                R.id.delete -> {
                    delete(data.vipInvitationId, data.state, position, object : ReservationDeleteCallback {
                        override fun onDelete(id: String, position: Int) {
                            // The position refers to whichever adapter was clicked; a row deleted
                            // from a filtered list is also removed from mAdapter.
                            adapter.data.indexOf(data).takeIf { it >= 0 }?.let { adapter.remove(it) }
                            // The identity check stops a second removal when the click came from
                            // mAdapter itself.
                            if (adapter !== mAdapter) mAdapter.data.indexOf(data).takeIf { it >= 0 }?.let { mAdapter.remove(it) }
                        }
                    })
                }
                R.id.content -> {
                    VipReservationDetailActivity.start(requireContext(), data)
                }
            }
        }
    }

    override fun initView() {
        //准备 RecyclerView
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = VipAuditAdapter(true)
        rv_list.adapter = mAdapter
        // Binding is needed so the empty view and the load-more footer below have a RecyclerView
        // to attach to.
        mAdapter.bindToRecyclerView(rv_list)
        mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null))
        mAdapter.setEnableLoadMore(false)//首次不加载，防止重复加载
        // Load-more calls loadData without force, so it asks for the next page.
        mAdapter.setOnLoadMoreListener({ loadData() }, rv_list)
        mAdapter.onItemChildClickListener = this

        srl?.setOnRefreshListener {
            mAdapter.setEnableLoadMore(false)//首次不加载，防止重复加载
            loadData(true)
        }
    }


    override fun lazyInitView() {
        loadData(true)
    }

    override fun getLayoutResId()= R.layout.fragment_vip_audit

    /**
     * 删除VIP预约单
     * id 预约单id
     * state  预约单状态
     */
    private fun delete(id: String, state: String?, position: Int, callback: ReservationDeleteCallback) {
        val username = user?.name
        if (username.isNullOrEmpty()) {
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
                // The last argument comes from the user type. For example, userType "2" sends "3".
                reservationViewModel.deleteVisitorData(username, id, "1", getAppDeleteValue().toString())
            }.onFailure { e ->
                dismissLoading()
                showToast(e)
            }.onSuccess {
                showToast("预约单删除成功")
                dismissLoading()
                // The row is removed only after the server call succeeds, so a failed delete
                // leaves the list unchanged.
                callback.onDelete(id, position)
            }
        }
    }

    /**
     * 加载数据
     */
    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                if (isForceRefresh) {
                    page = 1
                    srl?.isRefreshing = true
                    UnReadLiveData.queryUnReadNumber()
                } else {
                    // The page is advanced before the request. The failure branch decrements it
                    // again, so a retry asks for the same page.
                    page++
                }
                // If user is null, the exception is caught by runCatching and handled as a failed
                // load.
                val username = user!!.name
                val p = page.toString()
                // A userCheck of "check" or "query" takes priority over userType.
                val userAPPType: String = if (user?.userCheck == "check") {//审核人员
                    "check"
                } else if (user?.userCheck == "query") {//查询人员
                    "query"
                } else user?.userType.toString()
                val visitStatus = "1"
                val result = reservationViewModel.getVipAppointmentList(username, p, userAPPType, visitStatus)
                pageCount = result.pageCount
                // The server's page value overrides the local counter, so the two cannot drift.
                page = result.page
                result.data
            }.onSuccess { data ->
                srl?.isRefreshing = false
                if (isForceRefresh) {
                    mAdapter.setNewData(data)
                } else {
                    mAdapter.addData(data)
                }
                // For example, page 3 of pageCount 3 ends load-more, while page 2 of 3 re-enables
                // it for the next scroll.
                if (page >= pageCount) {
                    mAdapter.loadMoreEnd(true)//数据全部加载完毕
                } else {
                    mAdapter.setEnableLoadMore(true)//成功获取到数据
                    mAdapter.loadMoreComplete()//这里的意思是结束本次数据加载(该方法要跟setEnableLoadMore一块使用)
                }
            }.onFailure { e ->
                if (!isForceRefresh) page--
                mAdapter.setEnableLoadMore(true)
                // Load-more is re-enabled first so the footer can show the failure and allow
                // another attempt.
                mAdapter.loadMoreFail()//数据加载失败
                srl?.isRefreshing = false
                showToast(e)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        println("VipAuditFragment.onStop")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Because the subscription is sticky, the last posted event is also delivered right when
     * onCreate registers, which triggers a forced reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDataRefreshEvent(event: DataRefreshEvent) {
        println("VipAuditFragment.onDataRefreshEvent")
        loadData(true)
    }

    /**
     * 搜索结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: SearchEvent) {
        // Searches are ignored while this fragment is not the visible one, so only the shown page
        // filters.
        if (!isSupportVisible) {
            return
        }
        Timber.d("searchEvent = [${searchEvent}]")
        val keyString = searchEvent.str
        if (keyString.isNullOrEmpty()) {
            // An empty key puts the full, unfiltered adapter back.
            rv_list.adapter = mAdapter
            return
        }
        // Only rows already loaded into mAdapter are searched. Pages not yet fetched are not
        // queried.
        search(keyString, mAdapter.data)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 过滤查询
     */
    private fun search(key: String, list: List<VipReservation>) {
        if (key.isEmpty()) {
            return
        }
        if (list.isEmpty()) {
            return
        }
        // A row matches if its state contains the key, or if the digits of its start or end time
        // contain it. Otherwise it matches if its company or deny reason contains the key. For
        // example, a time "09:30" becomes "0930", which matches the key "093". The LinkedHashSet
        // keeps list order and drops equal items.
        val filterSet: HashSet<VipReservation> = list.filterTo(LinkedHashSet()) { item ->
            //按照单据状态匹配
            if (!item.state.isNullOrEmpty() && item.state.contains(key)) {
                return@filterTo true
            }
            //按照开始时间或者结束时间匹配，时间只匹配数字
            val time1 = getNumberByString(item.visitStartTime).contains(key)
            val time2 = getNumberByString(item.visitEndTime).contains(key)
            if (time1 || time2) {
                return@filterTo true
            }
            //按照单位或者拒绝理由
            with(item) {
                (!vipCompany.isNullOrEmpty() && vipCompany.contains(key)) ||
                        (!denyReason.isNullOrEmpty() && denyReason.contains(key))
            }
        }
        // A new adapter is built for each search. It has no load-more listener, so the filtered
        // list never pages.
        val adapter = VipAuditAdapter(true)
        rv_list.adapter = adapter
        adapter.setNewData(filterSet.toMutableList())
        // The click listener is set so delete and detail also work on filtered rows.
        adapter.onItemChildClickListener = this
    }

    /**
     * 删除当前的字符换，只保留数字
     */
    private fun getNumberByString(str: String?): String {
        if (str.isNullOrEmpty()) {
            return ""
        }
        // Every character that is not a digit is stripped.
        val pattern = Pattern.compile("[^0-9]")
        val matcher = pattern.matcher(str)
        return matcher.replaceAll("").trim()
    }

    /**
     * 根据用户类型计算删除接口所需的值
     */
    private fun getAppDeleteValue(): Int {
        // userType "1" maps to 4 for reviewers (userCheck "check") and to 2 otherwise. "2" maps to
        // 3 and "3" maps to 5. Any other value, or a null user, gives 0.
        return when(
            user?.userType
        ) {
            "1" -> {
                if (user?.userCheck == "check") {//审核人员
                    4
                } else {
                    2
                }
            }
            "2" -> 3
            "3" -> 5
            else -> 0
        }
    }
}
