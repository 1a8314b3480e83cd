/*
 * Shows a paged list of reservations in a RecyclerView with pull-to-refresh, load-more, a text
 * search and per-row delete and detail actions. `loadData` fetches pages through
 * `ReservationViewModel` and keeps the `page` and `pageCount` fields in step with the server.
 * Searching swaps in a second adapter built from the loaded rows, while `mAdapter` keeps holding
 * the full list. The fragment registers on EventBus in `onCreate` and unregisters in `onDestroy`,
 * so a `RefreshEvent` reloads from page 1 while it exists.
 */
package com.rensaza.wangan.ui.communication

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationDeleteCallback
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.event.RefreshEvent
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.blacklist.BlackListActivity
import com.rensaza.wangan.utils.obtainViewModel
import com.qmuiteam.qmui.R as QMUIR
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fragment_communication_room.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommunicationRoomFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Holds every page loaded so far; search results are built from its data and shown through a
     * separate adapter.
     */
    private lateinit var mAdapter: CommunicationAdapter

    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    /**
     * The page last requested; `loadData` moves it up, rolls it back on failure, and replaces it
     * with the server's value on success.
     */
    private var page = 1

    private var pageCount = 1

    /**
     * Serves both `mAdapter` and any search adapter, so `adapter` may not be `mAdapter`; only
     * `OrdinaryReservation` rows are handled.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.getItem(position) ?: return
        if (adapter.getItem(position) is OrdinaryReservation) {
            val mData = (adapter.getItem(position) as? OrdinaryReservation) ?: return
            when (view?.id) {
                R.id.delete -> delete(mData.appointmentId, mData.isScanned, position, object : ReservationDeleteCallback {
                    override fun onDelete(id: String, position: Int) {
                        // Rows are found by `indexOf` rather than the passed position, so the
                        // removal still hits the right row if the list changed during the delete
                        // request.
                        adapter.data.indexOf(mData).takeIf { it >= 0 }?.let { adapter.remove(it) }
                        // When the tap came from a search adapter, the same item is also removed
                        // from the full list so clearing the search does not bring it back.
                        if (adapter !== mAdapter) mAdapter.data.indexOf(mData).takeIf { it >= 0 }?.let { mAdapter.remove(it) }
                    }
                })
                QMUIR.id.content -> {
                    val intent = Intent(context, CommunicationDetailActivity::class.java)
                    // The whole reservation travels to the detail screen as the "data" extra.
                    intent.putExtra("data", mData)
                    startActivity(intent)
                }
            }
        }
    }

    override fun getLayoutResId() = R.layout.fragment_communication_room

    override fun initView() {
        top_bar.setTitle("二维码列表")
        top_bar.addRightTextButton("黑名单", R.id.btn_start).setOnClickListener {
            val intent = Intent(context,BlackListActivity::class.java)
            startActivity(intent)
        }
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = CommunicationAdapter(true)
        rv_list.adapter = mAdapter
        // Scrolling to the end calls `loadData()` without force, which asks for the next page.
        mAdapter.setOnLoadMoreListener({ loadData() }, rv_list)
        mAdapter.onItemChildClickListener = this
        srl?.setOnRefreshListener { loadData(true) }
        search.setOnQueryTextListener(object :SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                search(query, mAdapter.data)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // An empty query puts the full-list adapter back; any other text rebuilds the
                // filtered view from `mAdapter.data` on each keystroke.
                when (TextUtils.isEmpty(newText)) {
                    true -> rv_list?.adapter = mAdapter
                    false -> search(newText, mAdapter.data)
                }
                return false
            }

        })
    }

    /**
     * The first load is a forced refresh, so it starts at page 1 and replaces the adapter data.
     */
    override fun lazyInitView() {
        loadData(true)
    }

    private fun loadData(isForceRefresh: Boolean = false) {
        launch {
            runCatching {
                // Load-more is turned off while a refresh runs, so a scroll cannot request a later
                // page at the same time.
                if (isForceRefresh) {
                    mAdapter.setEnableLoadMore(false)
                    page = 1
                    srl?.isRefreshing = true
                } else {
                    // The page number goes up before the request; the failure branch undoes this.
                    page++
                }
                // A null user or a null response throws inside `runCatching`, so it ends up in
                // `onFailure` instead of crashing.
                reservationViewModel.getAppointmentList(user!!.name, page.toString(), user!!.userType,"1")!!.apply {
                    this@CommunicationRoomFragment.pageCount = this.pageCount
                    this@CommunicationRoomFragment.page = this.page
                }.data
            }.onSuccess {
                srl?.isRefreshing = false
                when (isForceRefresh) {
                    true -> mAdapter.setNewData(it)
                    false -> mAdapter.addData(it)
                }
                when {
                    // For example, page 3 of pageCount 3 ends load-more, while page 2 of 3
                    // re-enables it for the next scroll.
                    page >= pageCount -> mAdapter.loadMoreEnd(true)
                    else -> {
                        mAdapter.setEnableLoadMore(true)
                        mAdapter.loadMoreComplete()
                    }
                }

            }.onFailure {
                // Rolling back means a retry asks for the same page again; for example, page 2
                // goes to 3, the request fails, and it returns to 2.
                if (!isForceRefresh) page--
                mAdapter.setEnableLoadMore(true)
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefreshEvent(event: RefreshEvent) {
        loadData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Stops with a toast when there is no user name or no reservation id; `position` is only
     * passed on to the callback.
     */
    private fun delete(id: String?, state: String?, position: Int, callback: ReservationDeleteCallback) {
        val uid = user?.name
        if (uid.isNullOrEmpty()) {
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
                // The last argument comes from `appDeleteValue`, which depends on the current
                // user's type.
                reservationViewModel.deleteVisitorData(uid, id, "0",appDeleteValue.toString())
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

    /**
     * Target users get 4 when `userCheck` equals "check" and 2 otherwise, leaders get 3, receptors
     * get 5, and any other type, or no user, gets 0.
     */
    private val appDeleteValue:Int get() = when(user?.userType){
        ConstantValue.USERTYPE_TARGET -> {
            if ("check" == user?.userCheck) 4 else 2
        }
        ConstantValue.USERTYPE_LEADER -> 3
        ConstantValue.USERTYPE_RECEIPTOR -> 5
        else -> 0
    }

    /**
     * Does nothing for an empty key or an empty list, which leaves whatever adapter is currently
     * shown.
     */
    private fun search(key : String? ,list : List<OrdinaryReservation>?)  {
        if (key.isNullOrEmpty() || list.isNullOrEmpty()) return
        // The LinkedHashSet drops duplicates and keeps list order.
        val searchResult = LinkedHashSet<OrdinaryReservation>()
        searchResult.addAll(list.filter {
            // Time fields are compared by their digits only; for example, "09:30" becomes "0930",
            // so the key "0930" matches it but "09:30" does not.
            it.state.orEmpty().contains(key) ||
                getNumberByString(it.visitStartTime).contains(key) ||
                getNumberByString(it.visitEndTime).contains(key) ||
                it.interview.orEmpty().contains(key) ||
                it.visitorName.orEmpty().contains(key)
        })
        // Each search makes a new adapter without a load-more listener, so the filtered view
        // covers only rows already loaded.
        val mSearchAdapter = CommunicationAdapter(true)
        rv_list.adapter = mSearchAdapter
        mSearchAdapter.setNewData(searchResult.toMutableList())
        // The search adapter shares this listener; a delete removes the row from the clicked
        // adapter and from mAdapter.
        mSearchAdapter.onItemChildClickListener = this
    }

    override fun onPause() {
        super.onPause()
        // Drops focus from the search field whenever the fragment pauses.
        search?.clearFocus()
    }

    /**
     * Removes every non-digit character and returns "" for null or empty input.
     */
    private fun getNumberByString(str : String?) :String {
        if (str.isNullOrEmpty()) return ""
        val p = Pattern.compile("[^0-9]")
        val m = p.matcher(str)
        return m.replaceAll("").trim()
    }

    companion object {
        const val REQUEST_CODE = 0x01

        fun newInstance() = CommunicationRoomFragment()
    }
}
