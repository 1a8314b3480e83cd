/*
 * Shows a paged, pull-to-refresh list of visitor reservations for the signed-in user, loading
 * pages through ReservationViewModel and deleting entries on request. A full refresh runs on first
 * lazy display, on swipe and on every DataRefreshEvent from EventBus, while scrolling to the end
 * appends the next page. A search event swaps the RecyclerView to a temporary adapter that holds
 * matches from the loaded data, and an empty search puts the main adapter back. Both adapters send
 * item clicks to this fragment, so a delete removes the item from the list on screen and from the
 * main list.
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
import com.rensaza.wangan.data.UnReadLiveData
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
import kotlinx.android.synthetic.main.fragment_visitor_audit.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.regex.Matcher
import java.util.regex.Pattern

class VisitorAuditFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

	companion object {
		const val REQUEST_CODE = 0x01
		fun newInstance(): VisitorAuditFragment {
			return VisitorAuditFragment()
		}
	}

	private lateinit var mAdapter: VisitorAuditAdapter
	private val reservationViewModel by lazy {
		obtainViewModel(ReservationViewModel::class.java)
	}

	/**
	 * page is the last page loaded; pageCount comes from the server and decides when load-more
	 * stops.
	 */
	private var page = 1
	private var pageCount = 1
	override fun getLayoutResId(): Int {
		return R.layout.fragment_visitor_audit
	}

	override fun initView() {
		rv_list.layoutManager = LinearLayoutManager(context)
		rv_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
		mAdapter = VisitorAuditAdapter(true)
		mAdapter.bindToRecyclerView(rv_list)
		mAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_reservation, null))
		rv_list.adapter = mAdapter
		mAdapter.setOnLoadMoreListener({
			loadData()
		}, rv_list)
		mAdapter.onItemChildClickListener = this
		srl?.setOnRefreshListener {
			loadData(true)
		}
	}

	override fun lazyInitView() {
		loadData(true)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Paired with the unregister in onDestroy, so events reach this fragment for its whole
		// lifetime, not just while its view is shown.
		EventBus.getDefault().register(this)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onDataRefreshEvent(event: DataRefreshEvent) {
		loadData(true)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onSearchEvent(searchEvent: SearchEvent) {
		// Hidden fragments ignore searches, so only the visible list is filtered.
		if (!isSupportVisible) {
			return
		}
		Timber.d("searchEvent = [${searchEvent}]")
		if (searchEvent.str.isNullOrEmpty()) {
			// The search never alters mAdapter's data, so setting it back restores the full list.
			rv_list.adapter = mAdapter
		} else {
			search(searchEvent.str, mAdapter.data)
		}
	}

	override fun onDestroy() {
		EventBus.getDefault().unregister(this)
		super.onDestroy()
	}

	/**
	 * A forced refresh restarts at page 1 and replaces the data, while a load-more bumps page and
	 * appends.
	 */
	private fun loadData(isForceRefresh: Boolean = false) {
		launch {
			runCatching {
				if (isForceRefresh) {
					// Load-more is off during a refresh so the two requests do not overlap.
					mAdapter.setEnableLoadMore(false)
					page = 1
					srl?.isRefreshing = true
					UnReadLiveData.queryUnReadNumber()
				} else {
					page += 1
				}
				// The third argument is "check" or "query" when userCheck holds one of those,
				// otherwise userType.
				val data = reservationViewModel.getAppointmentList(user!!.name, page.toString(), if ("check" == user!!.userCheck) {
					"check"
				} else if ("query" == user!!.userCheck) {
					"query"
				} else {
					user!!.userType
				}, "1")!!
				pageCount = data.pageCount
				// page is overwritten with the page the server reports, not the one requested.
				page = data.page
				data.data
			}.onSuccess { list ->
				srl?.isRefreshing = false
				if (isForceRefresh) {
					mAdapter.setNewData(list)
				} else {
					mAdapter.addData(list)
				}
				// For example, page 3 of pageCount 3 ends load-more, while page 2 of 3 leaves it
				// enabled.
				if (page >= pageCount) {
					mAdapter.loadMoreEnd(true)
				} else {
					mAdapter.setEnableLoadMore(true)
					mAdapter.loadMoreComplete()
				}
			}.onFailure { e ->
				mAdapter.setEnableLoadMore(true)
				if (!isForceRefresh) {
					// Undoes the increment so the next load-more asks for the same page again.
					page -= 1
				}
				mAdapter.loadMoreFail()
				srl?.isRefreshing = false
				showToast(e)
			}
		}
	}

	override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
		val reservation = adapter?.getItem(position) ?: return
		when (reservation) {
			is OrdinaryReservation -> {
				when (view?.id) {
					R.id.delete -> delete(reservation.appointmentId, reservation.state, position, object : ReservationDeleteCallback {
						override fun onDelete(id: String, position: Int) {
							// Finds the item by value rather than by position, because position
							// belongs to whichever adapter was clicked.
							adapter.data.indexOf(reservation).takeIf { it >= 0 }?.let { adapter.remove(it) }
							// When the click came from the search adapter, the same reservation is
							// also removed from the main list.
							if (adapter !== mAdapter) mAdapter.data.indexOf(reservation).takeIf { it >= 0 }?.let { mAdapter.remove(it) }
						}
					})
					R.id.content -> OrdinaryReservationDetailActivity.start(requireContext(), reservation)
				}
			}
		}
	}

	private fun delete(appointmentId: String?, state: String?, position: Int, callback: ReservationDeleteCallback) {
		val name = user?.name
		// Both checks run before any request, so nothing is sent without a user name and an id.
		if (name.isNullOrEmpty()) {
			showToast("请先登录")
			return
		}
		if (appointmentId.isNullOrEmpty()) {
			showToast("预约单id不存在")
			return
		}
		launch {
			runCatching {
				showLoading()
				reservationViewModel.deleteVisitorData(name!!, appointmentId!!, "0", getAppDeleteValue().toString())
			}.onFailure { e ->
				dismissLoading()
				showToast(e)
			}.onSuccess {
				showToast("预约单删除成功")
				dismissLoading()
				// The callback runs only after the server call succeeds.
				callback.onDelete(appointmentId, position)
			}
		}
	}

	/**
	 * For example, a target user whose userCheck is "check" sends 4, other target users send 2,
	 * and unknown types send 0.
	 */
	private fun getAppDeleteValue(): Int {
		return when (user?.userType) {
			ConstantValue.USERTYPE_TARGET -> if ("check" == user?.userCheck) 4 else 2
			ConstantValue.USERTYPE_LEADER -> 3
			ConstantValue.USERTYPE_RECEIPTOR -> 5
			else -> 0
		}
	}

	private fun search(key: String?, list: List<OrdinaryReservation>?) {
		if (key.isNullOrEmpty() || list.isNullOrEmpty()) {
			return
		}
		// The LinkedHashSet drops entries that are equal and keeps list order.
		val set = LinkedHashSet<OrdinaryReservation>()
		val search = list.filter {
			when {
				!it.state.isNullOrEmpty() && it.state!!.contains(key) -> true
				// Times are cut down to digits, so "08:15" becomes "0815" and a key of digits only
				// can match across separators.
				getNumberByString(it.visitStartTime).contains(key) || getNumberByString(it.visitEndTime).contains(key) -> true
				!it.text.isNullOrEmpty() && it.text!!.contains(key) -> true
				else -> false
			}
		}
		// set.toMutableList gives the search adapter its own list, separate from mAdapter's data.
		set.addAll(search)
		val searchAdapter = VisitorAuditAdapter(true)
		rv_list.adapter = searchAdapter
		searchAdapter.setNewData(set.toMutableList())
		searchAdapter.onItemChildClickListener = this
	}

	private fun getNumberByString(str: String?): String {
		if (str.isNullOrEmpty()) {
			return ""
		}
		// Any character that is not a digit is removed.
		val p: Pattern = Pattern.compile("[^0-9]")
		val m: Matcher = p.matcher(str)
		val substring = m.replaceAll("")
		return substring.trim()
	}
}
