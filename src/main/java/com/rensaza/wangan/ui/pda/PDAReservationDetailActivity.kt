/*
 * Shows one goods reservation that arrives in the intent. It loads the goods record through
 * ReservationViewModel in a coroutine, wrapping the call in a loading indicator, then fills the
 * container according to gqState. refuse and pass each call goodsReceive with a status code, and
 * refuse first suspends on a RefuseReasonFragment dialog to get a reason. After a successful
 * refuse a DataRefreshEvent is posted, after a successful pass RESULT_CODE is set, and either way
 * the activity finishes.
 */
package com.rensaza.wangan.ui.pda

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.goods.GoodsAdapter
import com.rensaza.wangan.utils.obtainViewModel
import com.rensaza.wangan.utils.switchFragment
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlinx.android.synthetic.main.activity_goods_detail_pda.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * 预约
 */
class PDAReservationDetailActivity : BaseActivity() {
    companion object {
        /**
         * Given to setResult only after pass succeeds, so the caller can tell an accepted
         * reservation apart.
         */
        const val RESULT_CODE = 100
        /**
         * Intent extra key, whose value must be a Serializable GoodsReservation or nothing loads.
         */
        const val DATA = "data"
    }

    private var isSecrecy = false
    private var isShowBWB = false
    /**
     * Kept from the intent: refuse and pass take goodsId from it, and its state is copied onto the
     * fetched goods.
     */
    private var reservation: GoodsReservation? = null
    private var goodsAdapter: GoodsAdapter? = null
    /**
     * Lazy, so the view model is obtained on first use, after onCreate has run.
     */
    private val reservationViewModel: ReservationViewModel by lazy {
        obtainViewModel(ReservationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail_pda)

        top_bar.setTitle("预约详情")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }

        // If the extra is missing or of another type, the screen shows only the top bar.
        val data = intent.getSerializableExtra(DATA)
        if (data != null) {
            if (data is GoodsReservation) {
                reservation = data
                launch {
                    runCatching {
                        showLoading()
                        // A null result is turned into a NullPointerException by !!, which
                        // runCatching catches and reports as a toast; a null user sends an empty
                        // name.
                        reservationViewModel.getGoodsDetails(data.goodsId, user?.name ?: "")!!
                    }.onFailure { e ->
                        e.showToast()
                        dismissLoading()
                    }.onSuccess { goods ->
                        dismissLoading()
                        // The fetched record's state is replaced with the reservation's state, or
                        // an empty string when there is none.
                        goods.state= reservation?.state?:""
                        initGoods(goods)
                    }
                }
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
                // Suspends until the dialog answers; cancelling resumes with a
                // CancellationException, which runCatching catches, so the failure branch runs.
                val refuseReason = inputRefuseReason()
                showLoading()
                Timber.d("=========222")
                // Status "2" sends the refusal together with the entered reason.
                reservationViewModel.goodsReceive(reservation!!.goodsId, "2",refuseReason)
                Timber.d("=========3333")
            }.onSuccess {
                Timber.d("=========4444")
                dismissLoading()
                showToast("数据更新成功")
                EventBus.getDefault().post(DataRefreshEvent())
                finish()
            }.onFailure { e ->
                Timber.d(e, "=========5555")
                dismissLoading()
                e.showToast()
            }
        }
    }

    /**
     * Turns the dialog's callback into a suspend call: a reason resumes the coroutine with that
     * text, and a cancel cancels the continuation.
     */
    suspend fun inputRefuseReason(): String = suspendCancellableCoroutine { continuation ->
        RefuseReasonFragment.newInstance()
            .show(supportFragmentManager, "", object : RefuseReasonFragment.ReasonCallback {
                override fun onSuccess(reason: String) {
                    continuation.resume(reason)
                }

                override fun onCancel() {
                    continuation.cancel()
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
                // Status "1" marks acceptance and needs no reason.
                reservationViewModel.goodsReceive(reservation!!.goodsId, "1")
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                // The result code is set here, and no EventBus event is posted on this path.
                setResult(RESULT_CODE)
                finish()
            }.onFailure { e ->
                dismissLoading()
                e.showToast()
            }
        }
    }

    /**
     * gqState "0" hosts the detail fragment, "1" shows an expired notice and "2" a not-yet-open
     * notice; a null reservation or any other value leaves the container empty.
     */
    private fun initGoods(reservation: GoodsReservation?) {
        if (reservation == null) return
        if ("0" == reservation.gqState) {
            switchFragment(GoodsDetailFragment.newInstance(reservation))
        } else if ("1" == reservation.gqState) {
            val tvTip = TextView(this).apply {
                setTextColor(Color.parseColor("#a4a4a4"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this@PDAReservationDetailActivity, R.drawable.ic_invaild), null, null)
                gravity = Gravity.CENTER
                text = "当前物品出入申请已过期\n请重新提交申请"
                compoundDrawablePadding = dip(20)
            }
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            // The notice view is added straight into the container, centered, with no fragment
            // behind it.
            fragment_container.addView(tvTip, params)
        } else if ("2" == reservation.gqState) {
            val tvTip = TextView(this).apply {
                setTextColor(Color.parseColor("#a4a4a4"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this@PDAReservationDetailActivity, R.drawable.ic_invaild), null, null)
                gravity = Gravity.CENTER
                text = "当前物品出入申请未到申请时间\n请在指定时间范围内重试"
                compoundDrawablePadding = dip(20)
            }
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            // Same layout as the expired case, differing only in the text shown.
            fragment_container.addView(tvTip, params)
        }
    }

}
