/*
 * Shows one elevator reservation passed in through an Intent extra and lets an eligible reviewer
 * approve or reject it. onCreate reads the extra and fills the views through initData, which also
 * decides whether the operate buttons are visible. pass and refuse each build an
 * UpdateReservationStatusRequestEntity whose approveStatus depends on the user's type and
 * userCheck. send then submits it in a coroutine. On success it posts a sticky Tab1Event and
 * closes the screen.
 */
package com.rensaza.wangan.ui.elevator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.main.Tab1Event
import com.rensaza.wangan.utils.AppointmentStateUtil
import com.rensaza.wangan.utils.obtainViewModel

import kotlinx.android.synthetic.main.activity_detail_elevator.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * 货梯门预约详情
 */
class ElevatorReservationDetailActivity : BaseActivity() {

    companion object {
        const val TAG = "ElevatorReservationDetailActivity"

        private const val DATA = "data"
        fun start(context: Context, elevatorReservation: ElevatorReservation?) {
            val intent = Intent(context, ElevatorReservationDetailActivity::class.java)
            // The reservation travels as a Serializable extra and is read back with
            // getSerializableExtra. A null reservation makes onCreate skip both initData and the
            // button listeners.
            intent.putExtra(DATA, elevatorReservation)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only when the extra really is an ElevatorReservation. pass and refuse take
     * elevatorId from it, so the request id stays null while this is null.
     */
    private var reservation: ElevatorReservation? = null

    private val reservationViewModel: ReservationViewModel by lazy {
        obtainViewModel(ReservationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_elevator)
        top_bar.setTitle("预约详情")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        val data = intent.getSerializableExtra(DATA)
        // A non-null extra of another type still gets both button listeners attached while
        // reservation remains null.
        if (null != data) {
            if (data is ElevatorReservation) {
                reservation = data
                initData(data)
            }
            //拒绝
            invitation_cancle_btn.setOnClickListener {
                refuse()
            }
            //通过
            invitation_comfirm_btn.setOnClickListener {
                pass()
            }
        }
    }

    private fun refuse() {
        val requestEntity = UpdateReservationStatusRequestEntity()
        requestEntity.id = reservation?.elevatorId
        // 审核人员
        requestEntity.userName = user?.name
        // Reject code by role: a target user whose userCheck is "check" sends "6", any other
        // target user sends "4", and a leader sends "4". Any other userType leaves approveStatus
        // unassigned here.
        when (user?.userType) {
            ConstantValue.USERTYPE_TARGET -> {
                if ("check" == user?.userCheck) {
                    // userCheck 为 check 的用户拒绝 -- 6
                    requestEntity.approveStatus = "6"
                } else {
                    requestEntity.approveStatus = "4"
                }
            }
            ConstantValue.USERTYPE_LEADER -> {
                requestEntity.approveStatus = "4"
            }
        }

        send(requestEntity)
    }

    private fun pass() {
        val requestEntity = UpdateReservationStatusRequestEntity()
        requestEntity.id = reservation?.elevatorId
        // 审核人员
        requestEntity.userName = user?.name

        // Mirrors refuse with approve codes: a "check" target user sends "5", while other target
        // users and leaders send "3".
        when (user?.userType) {
            ConstantValue.USERTYPE_TARGET -> {
                if ("check" == user?.userCheck) {
                    // userCheck 为 check 的用户通过 -- 5
                    requestEntity.approveStatus = "5"
                } else {
                    requestEntity.approveStatus = "3"
                }
            }
            ConstantValue.USERTYPE_LEADER -> {
                requestEntity.approveStatus = "3"
            }
        }
        send(requestEntity)
    }

    private fun send(requestEntity: UpdateReservationStatusRequestEntity) {
        // showLoading and the request both sit inside runCatching, so any exception from
        // updateState lands in onFailure. Both branches dismiss the loading indicator.
        launch {
            runCatching {
                showLoading()
                reservationViewModel.updateState(requestEntity)
            }.onSuccess {
                dismissLoading()
                Toast.makeText(this@ElevatorReservationDetailActivity, "数据更新成功", Toast.LENGTH_SHORT).show()
                // Posted sticky so a subscriber that registers after this screen finishes still
                // receives the elevator-tab refresh. finish follows only on success, so after a
                // failure the user stays on the screen and can retry.
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_ELEVATOR_TAG))
                finish()
            }.onFailure {
                dismissLoading()
                it.showToast()
            }
        }
    }

    private fun queryElevatorReservationDetail(appointmentId: String?) {
        if (null == appointmentId) return
        launch {
            runCatching {
                showLoading()
                // The !! turns a null result into an exception that runCatching catches and shows
                // as a toast. initData runs inside the same block, so its failures are reported
                // the same way.
                val elevatorReservation = reservationViewModel.queryElevatorReservationDetail(appointmentId, "2")!!
                initData(elevatorReservation)
            }.onSuccess {
                dismissLoading()
            }.onFailure {
                dismissLoading()
                it.showToast()
            }
        }
    }

    private fun initData(elevatorReservation: ElevatorReservation) {
        // The state is recomputed and stored before judgeIsShowOperateButton reads it, so the
        // buttons always follow the freshly derived text.
        elevatorReservation.state = AppointmentStateUtil.getElevatorReservationCheckState(elevatorReservation)
        target_name_tv.text = elevatorReservation.elevatorCreater
        vip_start_time_tv.text = elevatorReservation.visitStartTime
        vip_end_time_tv.text = elevatorReservation.visitEndTime
        sp_build.text = elevatorReservation.address
        et_location.text = elevatorReservation.position
        // group_checker is only ever made visible here. When there is no auditor, it keeps
        // whatever visibility the layout gives it.
        if (!elevatorReservation.auditor.isNullOrEmpty()) {
            group_checker.visibility = View.VISIBLE
            checkman_name_tv.setText(elevatorReservation.auditor ?: "")
        }
        // 是否显示审核操作按钮
        val showOperateButton = judgeIsShowOperateButton(elevatorReservation.elevatorCreater, elevatorReservation.state)
        // For example, with creator "A", logged-in user name "B" and a state containing "未审核", the
        // buttons show. If the user is "A", they are hidden.
        group_operate.visibility = if (showOperateButton) View.VISIBLE else View.GONE
    }

    /**
     * True only when a logged-in user with a userType exists, the creator is not that user, and
     * the state contains "未审核". This reads MyApp.instance.user, not the user used by refuse()
     * and pass().
     */
    private fun judgeIsShowOperateButton(appointmentCreater: String?, state: String?): Boolean {
        val user2 = MyApp.instance.user
        if (appointmentCreater.isNullOrEmpty() || state.isNullOrEmpty() || null == user2 || user2.userType.isNullOrEmpty()) return false
        // This is exact string equality on the name, so differing case or spacing counts as a
        // different person.
        if (appointmentCreater == user2.name) return false // 申請人自己不可操作
        if (!state.contains("未审核")) {
            return false
        }
        return true
    }
}
