/*
 * Shows one goods-collection reservation, loads its full goods details through
 * ReservationViewModel, and lets the user approve or refuse it. newInstance stores the reservation
 * in the arguments, onCreate reads it back, and initView wires the buttons and starts loading the
 * details, which initGoods then renders. Refusing first suspends on a RefuseReasonFragment dialog
 * to get a reason, then sends status "2"; approving sends status "1" with no reason. On success
 * both finish the host activity: approval sets an activity result, while refusal posts a
 * DataRefreshEvent instead.
 */
package com.rensaza.wangan.ui.pda

import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.model.Goods
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.GoodsType
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.goods.GoodsAdapter
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import kotlin.coroutines.resume

//领用预约详情
class GoodsDetailFragment : BaseFragment() {

    companion object {
        const val DATA = "_data"

        /**
         * The reservation must be Serializable, because it travels in the Bundle under DATA and
         * onCreate reads it back with getSerializable.
         */
        fun newInstance(reservation: GoodsReservation): GoodsDetailFragment {
            val bundle = Bundle()
            bundle.putSerializable(DATA, reservation)
            return GoodsDetailFragment().apply { arguments = bundle }
        }
    }

    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    /**
     * Stays null when the arguments are missing or hold another type; initView, pass and refuse
     * all check for this before using it.
     */
    private var reservation: GoodsReservation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = arguments?.getSerializable(DATA)
        // Any value that is not a GoodsReservation is ignored, which leaves reservation null.
        if (data is GoodsReservation)
            reservation = data
    }

    override fun initView() {

        // Returning here leaves both buttons without listeners and skips loading the details.
        if (reservation == null) return

        requireView().findViewById<Button>(R.id.btn_pass).setOnClickListener {
            pass()
        }

        requireView().findViewById<Button>(R.id.btn_refuse).setOnClickListener {
            refuse()
        }

        launch {
            runCatching {
                showLoading()
                // The trailing !! turns a null detail response into an exception, so runCatching
                // routes it to the toast in onFailure. With no user, an empty name is sent.
                reservationViewModel.getGoodsDetails(reservation!!.goodsId, user?.name ?: "")!!
            }.onFailure {
                showToast(it)
                dismissLoading()
            }.onSuccess {
                dismissLoading()
                // The detail response's state is replaced with the state from the passed-in
                // reservation, or an empty string if that is null.
                it.state = reservation?.state ?: ""
                initGoods(it)
            }
        }
    }

    private fun refuse() {

        if (reservation == null) {
            showToast("预约单信息不存在")
            return
        }

        launch {
            runCatching {
                Timber.d("=========1111")

                // Suspends until the dialog answers. If the user cancels it, the cancellation
                // exception is caught by runCatching, so onFailure dismisses loading and shows a
                // toast even though showLoading was never called.
                val reason = inputRefuseReason()

                showLoading()
                Timber.d("=========222")
                reservationViewModel.goodsReceive(reservation!!.goodsId, "2", reason)
                Timber.d("=========3333")
            }.onSuccess {
                Timber.d("=========4444")
                dismissLoading()
                showToast("数据更新成功")
                EventBus.getDefault().post(DataRefreshEvent())
                activity?.finish()
            }.onFailure {
                Timber.d(it, "=========5555")
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * Resumes with the text from onSuccess; onCancel cancels the continuation instead, so the
     * caller never receives a value.
     */
    private suspend fun inputRefuseReason() = suspendCancellableCoroutine<String> {
        RefuseReasonFragment.newInstance().show(childFragmentManager, "", object : RefuseReasonFragment.ReasonCallback {
            override fun onSuccess(reason: String) {
                it.resume(reason)
            }

            override fun onCancel() {
                it.cancel()
            }
        })
    }

    private fun pass() {

        if (reservation == null) {

            showToast("预约单信息不存在")
            return
        }

        launch {
            runCatching {
                showLoading()
                // Status "1" means approve and is sent without a reason, unlike refuse's "2".
                reservationViewModel.goodsReceive(reservation!!.goodsId, "1")
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                // Approval reports back through the activity result, while refusal posts a
                // DataRefreshEvent instead.
                activity?.setResult(PDAReservationDetailActivity.RESULT_CODE)
                activity?.finish()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    private fun initGoods(reservation: GoodsReservation?) {

        if (reservation == null) return

        requireView().findViewById<TextView>(R.id.tv_creator_name)
                .text = reservation.applicant ?: ""

        requireView().findViewById<TextView>(R.id.tv_department)
                .text = reservation.department ?: ""

        //时间
        requireView().findViewById<TextView>(R.id.tv_start_time)
                .text = reservation.startTime ?: ""

        requireView().findViewById<TextView>(R.id.tv_end_time)
                .text = reservation.endTime ?: ""

        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_goods).layoutManager = layoutManager
        // Nested scrolling is turned off so the list scrolls together with the rest of the page.
        requireView().findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false

        val goodsAdapter: GoodsAdapter
        goodsAdapter = GoodsAdapter()
        goodsAdapter.bindToRecyclerView(requireView().findViewById(R.id.rv_goods))
        requireView().findViewById<RecyclerView>(R.id.rv_goods).adapter = goodsAdapter
        // Builds one Goods per goodsInfo entry, with a GoodsType holding wpSecrecy as its secrecy
        // and wpType as its label. A null goodsInfo passes null data to the adapter.
        goodsAdapter.setNewData(reservation.goodsInfo?.map { Goods(it.wpId, GoodsType().apply { secrecy = it.wpSecrecy;label = it.wpType },it.wpName, it.wpNum,it.wpNumber,it.wpLqtime) })

        // Only lingqu "2" shows the refusal reason group and fills it with the reason text; every
        // other value, including null, hides it.
        if ("2" == reservation.lingqu) {

            requireView().findViewById<Group>(R.id.group_reason)
                    .visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_refuse_reason)
                    .text = reservation.reason ?: ""
        } else {

            requireView().findViewById<Group>(R.id.group_reason)
                    .visibility = View.GONE
        }

        // The approve and refuse buttons appear only while the reservation is still pending, as
        // judged by judgeIsShowOperateButton.
        requireView().findViewById<Group>(R.id.group_operate)
                .visibility = if (judgeIsShowOperateButton(reservation.lingqu)) View.VISIBLE else View.GONE
    }

    private fun judgeIsShowOperateButton(accessStatus: String?): Boolean {
        // A null or empty status returns false. Otherwise only "0" returns true, so "1" and "2"
        // both hide the buttons.
        if (accessStatus.isNullOrEmpty())
            return false

        return accessStatus == "0"
    }

    /**
     * Nothing is deferred here; all setup happens in initView.
     */
    override fun lazyInitView() {
    }

    override fun getLayoutResId() = R.layout.fragment_goods_detail

}
