/*
 * Shows one goods reservation passed in through an Intent and lets a reviewer approve or reject
 * it. start packs the reservation as a serializable extra. onCreate reads it back, keeps it in the
 * reservation field and fills the form and goods list through initGoods. Which button group
 * appears depends on the applicant name compared with the current user's name and on btnState, and
 * the approve/reject group and the QR-code group are never visible together. Approving or
 * rejecting calls ReservationViewModel.updateGIState in a coroutine, then posts a sticky Tab1Event
 * for the goods tab and closes the screen.
 */
package com.rensaza.wangan.ui.goods

import com.rensaza.wangan.BuildConfig
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.Goods
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.GoodsType
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.main.Tab1Event
import com.rensaza.wangan.ui.user.ShowQrCodeFragment
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.activity_goods_detail.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class GoodsReservationDetailActivity : BaseActivity() {
    /**
     * Created on first access, which happens only inside pass or refuse.
     */
    private val reservationViewModel by lazy {
        obtainViewModel(
            ReservationViewModel::class.java
        )
    }

    /**
     * Set only when the extra really is a GoodsReservation; pass and refuse check it for null
     * before using it.
     */
    private var reservation: GoodsReservation? = null

    private lateinit var goodsAdapter: GoodsAdapter

    private var isSecrecy = false

    companion object {
        private const val DATA = "data"
        /**
         * A null reservation is put as a null extra, so onCreate finds nothing and stops after
         * setting up the top bar.
         */
        fun start(context: Context, reservation: GoodsReservation?) {
            val intent = Intent(context, GoodsReservationDetailActivity::class.java)
            intent.putExtra(DATA, reservation)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        top_bar.setTitle("预约详情")
        top_bar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // When the extra is absent, onCreate returns here, before the pass and refuse listeners
        // are attached.
        val reservation = intent.getSerializableExtra(DATA) ?: return
        if (reservation is GoodsReservation) {
            this.reservation = reservation
            initGoods(reservation)
        }


        btn_pass.setOnClickListener {
            pass()
        }
        btn_refuse.setOnClickListener {
            refuse()
        }
    }

    /**
     * 驳回
     */
    private fun refuse() {
        if (reservation == null) {
            showToast("预约单信息不存在")
            return
        }
        launch {
            try {
                showLoading()
                // The last argument picks the outcome: false rejects, true approves. With no user,
                // user?.name.toString() yields the text "null".
                reservationViewModel.updateGIState(
                    reservation!!.goodsId,
                    user?.name.toString(),"",false
                )
            } catch (e: Throwable) {
                // On failure the loading dialog is closed, the error is shown, and the screen
                // stays open with no event posted.
                dismissLoading()
                showToast(e)
                return@launch
            }
            dismissLoading()
            showToast("数据更新成功")
            // Posted sticky, so a subscriber that registers after this screen finishes still
            // receives the tab event.
            EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_GOODS_TAG))
            finish()
        }
    }

    /**
     * 通过
     */
    private fun pass() {
        if (reservation == null) {
            showToast("预约单信息不存在")
            return
        }
        launch {
            try {
                showLoading()
                reservationViewModel.updateGIState(
                    reservation!!.goodsId,
                    user?.name.toString(),"",true
                )
            } catch (e: Throwable) {
                dismissLoading()
                showToast(e)
                return@launch
            }
            dismissLoading()
            showToast("数据更新成功")
            EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_GOODS_TAG))
            finish()
        }
    }

    private fun initGoods(reservation: GoodsReservation?) {
        if (reservation == null) return

        tv_creator_name.text = reservation.applicant.orEmpty()
        tv_department.text = reservation.department.orEmpty()

        val carry = reservation.carry
        val carryCompany = reservation.carryCompany
        // The carrier group is shown when either the carrier or the carrier company is non-empty;
        // otherwise it keeps its layout visibility.
        if (!carry.isNullOrEmpty() || !carryCompany.isNullOrEmpty()) {
            group_carry_info.visibility = View.VISIBLE
            tv_carry_creator_name.text = reservation.carry.orEmpty()
            tv_carry_company.text = carryCompany.orEmpty()
        }

        tv_start_time.text = reservation.startTime.orEmpty()
        tv_end_time.text = reservation.endTime.orEmpty()

        val linearLayoutManager = LinearLayoutManager(this)
        rv_goods.layoutManager = linearLayoutManager
        rv_goods.isNestedScrollingEnabled = false
        goodsAdapter = GoodsAdapter()
        goodsAdapter.bindToRecyclerView(rv_goods)
        rv_goods.adapter = goodsAdapter
        // Each goodsInfo entry becomes a Goods whose GoodsType carries the secrecy flag and type
        // label; a null goodsInfo gives a null list.
        val list = reservation.goodsInfo?.map {
            Goods(it.wpId, GoodsType().apply {
                this.secrecy = it.wpSecrecy
                this.label = it.wpType
            }, it.wpName, it.wpNum, it.wpNumber, it.wpLqtime)
        }
        goodsAdapter.setNewData(list)

        isSecrecy = judgeIsSecrecy(goodsAdapter.data)

        // Example: applicant "A", current user "B" and btnState "2" show the approve/reject group
        // and hide the QR group.
        group_operate.visibility = if (judgeIsShowOperateButton(reservation.applicant, reservation.btnState)){
            View.VISIBLE
        }else{
            View.GONE
        }

        group_qrcode.visibility = if (isShowQrcodeButton(reservation.applicant, reservation.btnState)){
            View.VISIBLE
        }else{
            View.GONE
        }
        show_qr_btn.setOnClickListener {
            // The timestamp keeps each QR code link unique
            val logAll ="${BuildConfig.SERVER_URL}app/webservice/goodsQrcode.do?id=${reservation.goodsId}&"+System.currentTimeMillis()

            ShowQrCodeFragment.newInstance().show(supportFragmentManager,logAll)
        }
    }

    /**
     * 是否加密
     */
    private fun judgeIsSecrecy(goodsList: MutableList<Goods>?): Boolean {
        if (goodsList.isNullOrEmpty()) {
            return false
        }
        // An item with a null type counts as not secret; one item whose secrecy equals "1" makes
        // the result true.
        val any = goodsList.firstOrNull {
            it.type?.secrecy == "1"
        }
        return any != null
    }

    /**
     * 展示二维码按钮
     */
    private fun isShowQrcodeButton(appointmentCreator: String?, btnState: String?): Boolean {
        // The operate-button check runs first, so the QR button can never appear alongside
        // approve/reject.
        if (judgeIsShowOperateButton(appointmentCreator, btnState)){
            return false
        }
        // Example: applicant equal to the current user's name and btnState "1" shows the QR
        // button; any other state hides it.
        return "1" == btnState && appointmentCreator == user?.name
    }

    /**
     * 展示操作按钮
     */
    private fun judgeIsShowOperateButton(appointmentCreator: String?, btnState: String?): Boolean {
        // A null or empty applicant hides the buttons before any name comparison.
        if (appointmentCreator.isNullOrEmpty()) {
            return false
        }
        // The applicant viewing their own reservation never gets approve/reject, whatever btnState
        // holds.
        if (appointmentCreator == user?.name) {
            return false
        }
        return "2" == btnState
    }

    /**
     * 展示BWB按钮
     */
    private fun judgeIsShowBWB(): Boolean {
        return false
    }
}
