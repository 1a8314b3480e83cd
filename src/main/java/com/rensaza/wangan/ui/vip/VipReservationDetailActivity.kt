/*
 * Shows one VIP reservation handed over in the launch intent and lets an approver refuse or pass
 * it through ReservationViewModel.updateState. initData stores the reservation, fills the views
 * and decides which button groups are visible. initCar splits the stored car text
 * "count;plate,plate" into the car-card field and a plate list, and pass() rebuilds that same
 * format from the edited field and the adapter's remaining rows. The reservation and
 * mVipCarAdapter fields are shared state: refuse and pass read them, so they depend on initData
 * and initCar having run first.
 */
package com.rensaza.wangan.ui.vip

import com.rensaza.wangan.BuildConfig
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity
import com.rensaza.wangan.model.VipReservation
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.main.Tab1Event
import com.rensaza.wangan.ui.user.ShowQrCodeFragment
import com.rensaza.wangan.utils.AppointmentStateUtil
import com.rensaza.wangan.utils.obtainViewModel


import kotlinx.android.synthetic.main.activity_detail_vip.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class VipReservationDetailActivity : BaseActivity() {

    private val reservationViewModel: ReservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    private var mVipCarAdapter: VipCarAdapter? = null

    private var reservation: VipReservation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_vip)

        top_bar.setTitle("预约详情")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }

        // The listeners are attached inside this block, so when the intent carries no extra,
        // neither button gets a click handler.
        intent.getSerializableExtra(DATA)?.let {
            if(it is VipReservation) {
                reservation = it
                initData(it)
            }

            invitation_cancle_btn.setOnClickListener {
                launch {
                    showLoading()
                    // Any exception from refuse, including a failed update, goes to onFailure.
                    // Only a completed update posts the event and closes the screen.
                    runCatching { refuse() }.onSuccess {
                        dismissLoading()
                        showToast("数据更新成功")
                        // A sticky post keeps the Tab1Event available to subscribers that register
                        // after this activity finishes.
                        EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_VIP_TAG))
                        finish()
                    }.onFailure {
                        dismissLoading()
                        // This also shows the validation messages that pass() throws before any
                        // request is sent.
                        showToast(it)
                    }
                }
            }

            invitation_comfirm_btn.setOnClickListener {
                launch {
                    showLoading()
                    runCatching { pass() }.onSuccess {
                        dismissLoading()
                        showToast("数据更新成功")
                        EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_VIP_TAG))
                        finish()
                    }.onFailure {
                        dismissLoading()
                        showToast(it)
                    }
                }
            }
        }
    }

    /**
     * A security-office user sends status "6" and anyone else sends "4". The id comes from the
     * reservation stored by initData.
     */
    private suspend fun refuse() {
        val entity = UpdateReservationStatusRequestEntity().apply {
            id = reservation?.vipInvitationId
            userName = user?.name
            if(isSecurityOffice()) {
                approveStatus = "6"
            }
            else {
                approveStatus = "4"
            }
        }
        reservationViewModel.updateState(entity)
    }

    /**
     * A security-office user sends status "5" along with the car data, and anyone else sends "3"
     * with no car data.
     */
    private suspend fun pass() {
        val entity = UpdateReservationStatusRequestEntity().apply {
            id = reservation?.vipInvitationId
            userName = user?.name
            if(isSecurityOffice()) {
                approveStatus = "5"
                val number = vip_car_card_tv.text.toString()
                if(number.isEmpty()) {
                    // Thrown, not returned: the click handler then shows the message instead of
                    // reporting an update that was never sent.
                    throw RuntimeException("车证数不能为空")
                }
                val list = mVipCarAdapter?.data
                // Elvis binds tighter than ">", so a non-numeric count counts as 0. For example,
                // count "1" with plates [A, B] throws because 2 > 1, and count "abc" with any
                // plate throws because the size is greater than 0.
                if (!list.isNullOrEmpty() && list.size > number.toIntOrNull() ?: 0) {
                    throw RuntimeException("车牌号数超过所填车证数")
                }
                // For count "3" and plates [A, B], this builds "3;A,B". With no plates, it builds
                // just "3".
                val builder = StringBuilder()
                builder.append(number)
                if (!list.isNullOrEmpty()) {
                    builder.append(";")
                    builder.append(list.joinToString(","))
                }
                carList = hashMapOf<String, Any>("carListVip" to builder.toString())
            }
            else {
                approveStatus = "3"
            }
        }
        reservationViewModel.updateState(entity)
    }

    private fun queryVipReservationDetail(appointmentId: String?) {
        if(appointmentId.isNullOrEmpty()) return
        launch {
            showLoading()
            runCatching {
                reservationViewModel.queryVipReservationDetail(appointmentId, "1")!!.let {
                    initData(it)
                }
            }.onSuccess {
                dismissLoading()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    private fun initData(reservation: VipReservation) {
        this.reservation = reservation
        // The stored state is replaced by the computed one. All later visibility checks test this
        // text with contains.
        reservation.state = AppointmentStateUtil.getVipReservationCheckState(reservation)
        target_name_tv.text = reservation.invitationCreater
        vip_start_time_tv.text = reservation.visitStartTime
        vip_end_time_tv.text = reservation.visitEndTime
        sp_build.text = reservation.buildName
        vip_name_tv.setText(reservation.denyReason)
        vip_count_tv.setText(reservation.vipNumber)
        vip_company_name_tv.setText(reservation.vipCompany)
        tv_state.setText(reservation.state)
        // The car field and the adapter are editable only for a security-office user, and only
        // while the state does not contain the passed text.
        initCar(reservation.visitFloorName, isSecurityOffice() && !reservation.state.contains("通过"))
        group_operate.visibility = if(judgeIsShowOperateButton(reservation.invitationCreater, reservation.state)) View.VISIBLE else View.GONE

        // The QR group appears only when the state contains the passed text and the current user
        // created the invitation.
        val isSelfAppointment = !reservation.state.isNullOrEmpty() && reservation.state.contains("通过") && user?.name == reservation.invitationCreater
        group_qrcode.visibility = if(isSelfAppointment) View.VISIBLE else View.GONE
        show_qr_btn.setOnClickListener {
            // Appending the current time makes the string different on every tap.
            ShowQrCodeFragment.newInstance().show(supportFragmentManager, "${BuildConfig.SERVER_URL}portal/webservice/qRCodeEventsVIP.do?id=${reservation.vipInvitationId}&${System.currentTimeMillis()}")
        }
    }

    /**
     * Examples: null becomes "0"; "5" sets only the field; "2;" sets "2" and shows no list;
     * "2;A,B" sets "2" and lists A and B.
     */
    private fun initCar(vipCarString: String?, isOperate: Boolean) {
        vip_car_card_tv.isEnabled = isOperate
        if(vipCarString.isNullOrEmpty()) {
            vip_car_card_tv.setText("0")
            return
        }
        if(!vipCarString.contains(";")) {
            vip_car_card_tv.setText(vipCarString)
            return
        }
        val split = vipCarString.split(";")
        if(split.isNullOrEmpty()) return
        vip_car_card_tv.setText(split[0])
        if(split.size > 1) {
            if(split[1].isEmpty()) return
            val tempList = split[1].split(",")
            if(tempList.isNullOrEmpty()) return
            group_car.visibility = View.VISIBLE
            rv_vip_car.layoutManager = LinearLayoutManager(this)
            rv_vip_car.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
            mVipCarAdapter = VipCarAdapter(isOperate)
            // Deleting a row here removes it from the adapter's data, so pass() no longer sends
            // that plate.
            mVipCarAdapter!!.setOnItemChildClickListener { baseQuickAdapter, view, position ->
                if(view.id == R.id.delete) {
                    baseQuickAdapter.remove(position)
                }
            }
            rv_vip_car.adapter = mVipCarAdapter
            mVipCarAdapter!!.setNewData(tempList)
        }
    }

    /**
     * Uses the inherited user field. With no user, the result is false, so refuse and pass take
     * the non-security codes.
     */
    private fun isSecurityOffice(): Boolean {
        val user = user ?: return false
        return user.userType == ConstantValue.USERTYPE_TARGET && user.userCheck == "check"
    }

    private fun judgeIsShowOperateButton(appointmentCreater: String?, state: String?): Boolean {
        // This reads MyApp.instance.user, not the user field that isSecurityOffice checks.
        val user = MyApp.instance.user
        //数据不完整时不显示操作按钮
        if (appointmentCreater.isNullOrEmpty() || state.isNullOrEmpty() || user == null || user.userType.isNullOrEmpty()) {
            return false
        }
        //发起人不显示操作按钮
        if (appointmentCreater == user.name) {
            return false
        }
        //待审核显示操作按钮
        if (state.contains("未审核")) {
            return true
        }
        return false
    }

    companion object {
        const val TAG = "VipReservationDetailActivity"

        private const val DATA = "data"

        /**
         * The reservation travels as a serializable extra under DATA. A null reservation leaves
         * onCreate with nothing to display and no button handlers.
         */
        fun start(context: Context, reservation: VipReservation?) {
            val intent = Intent(context, VipReservationDetailActivity::class.java)
            intent.putExtra(DATA, reservation)
            context.startActivity(intent)
        }
    }
}
