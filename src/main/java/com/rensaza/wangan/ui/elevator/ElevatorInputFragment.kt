/*
 * Collects an elevator reservation from the current user and submits it. Two time pickers fill the
 * start and end fields, the location field and the spinner supply the place, and one shared date
 * format is used to show, parse and compare every time. commit checks the fields in order and
 * builds an ElevatorReservation. send may first suspend for a checker name, then submits through
 * the view model. On success it posts a sticky tab event and finishes the host activity.
 */
package com.rensaza.wangan.ui.elevator

import android.content.DialogInterface
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.Weizi
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.TabEvent
import com.rensaza.wangan.ui.user.CheckManCallback
import com.rensaza.wangan.ui.user.CheckManFragment
import com.rensaza.wangan.utils.UUIDGenerator
import com.rensaza.wangan.utils.obtainViewModel
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.fragment_elevator_input.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

class ElevatorInputFragment : BaseFragment() {
    /**
     * Created on first use, so the view model is looked up only when a reservation is actually
     * sent.
     */
    private val reservationViewModel by lazy {
        obtainViewModel(ReservationViewModel::class.java)
    }
    /**
     * One format instance is shared by the pickers, the default start time, parsing and the
     * one-week limits, so all of them produce text in the same layout.
     */
    private val simpleDateFormat by lazy {
        createSimpleDateFormat()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_elevator_input
    }

    /**
     * Fills the name from the current user, or leaves it empty when there is none. It then wires
     * the two buttons, sets up the time pickers and starts loading locations.
     */
    override fun initView() {
        //设置电梯预约人名称
        target_name_tv.text = user?.name ?: ""
        invitation_cancle_btn.setOnClickListener { clear() }
        invitation_comfirm_btn.setOnClickListener { commit() }
        initDate()
        initLocation()
    }

    private fun commit() {
        //参观人
        val name = target_name_tv.text.toString()
        //参观开始时间
        val startTime = vip_start_time_tv.text.toString()
        //参观结束时间
        val endTime = vip_end_time_tv.text.toString()
        // 参观位置
        val position = et_location.text.toString()
        // The checks run in order, and the first one that fails shows its toast and returns, so
        // nothing is sent.
        if (name.isEmpty()) {
            showToast("接待人不能为空")
            return
        }
        if (startTime.isEmpty()) {
            showToast("开始时间不能为空")
            return
        }
        // The start text must parse with the shared format; if string2Date gives null, commit
        // stops here.
        val startDate = TimeUtils.string2Date(startTime, simpleDateFormat)
        startDate ?: let {
            showToast("开始时间应该在一周之内")
            return
        }
        // 一周之内的日期
        if (startTime > getTimeNextWeek()) {
            showToast("开始时间应该在一周之内")
            return
        }
        if (endTime.isEmpty()) {
            showToast("结束时间不能为空")
            return
        }
        if (startTime >= endTime) {
            showToast("开始时间应小于结束时间")
            return
        }
        // The end limit counts from the chosen start, not from now. For example, a start on day 3
        // at 09:00 allows an end up to day 10 at 09:00.
        if (endTime > getTimeNextWeek(startDate)) {
            showToast("结束时间应该与开始时间在一周之内")
            return
        }
        if (position.isEmpty()) {
            showToast("位置不能为空")
            return
        }
        val requestEntity = ElevatorReservation().apply {
            //电梯预约id(UUID)
            elevatorId = UUIDGenerator.getUUID()
            // 电梯预约创建人
            elevatorCreater = name
            // 访问日期
            address = TimeUtils.getNowString(simpleDateFormat)
            // 访问开始时间
            visitStartTime = startTime
            // 访问结束时间
            visitEndTime = endTime
            // 电梯预约状态
            elevatorStatus = if (ConstantValue.USERTYPE_TARGET == user?.userType) {
                // A target-type user with userCheck "check" gets "5", any other target-type user
                // gets "2", and every other user gets "3".
                if ("check" == user?.userCheck)
                    "5"
                else
                    "2"
            } else {
                "3"
            }
            // 登记部位
            address = sp_build.selectedItem?.toString() ?: run {
                // The return inside run leaves commit itself, so a spinner with no selection sends
                // nothing.
                showToast("地点不能为空")
                return
            }
            this.position = position
        }
        send(requestEntity)
    }

    private fun send(requestEntity: ElevatorReservation) {
        // runCatching wraps the checker prompt, the loading indicator and the request, so any
        // exception from these steps ends in onFailure.
        launch {
            runCatching {
                // The checker dialog is awaited before showLoading, so the indicator does not
                // appear while the user is still typing.
                if (isNeedChecker()) {
                    requestEntity.auditor = inputChecker()
                }
                showLoading()
                reservationViewModel.commitElevAppointmentData(requestEntity)
            }.onSuccess {
                dismissLoading()
                showToast("预约录入成功")
                EventBus.getDefault()
                    .postSticky(TabEvent(ConstantValue.TAB_ELEVATOR_TAG))
                // Finishes the host activity only after the sticky event is posted, so a screen
                // that subscribes later still receives the tab tag.
                requireActivity().finish()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * 请输入核实人
     */
    private suspend fun inputChecker(): String {
        // The coroutine stays suspended until CheckManCallback resumes cont.
        return suspendCancellableCoroutine { cont ->
            CheckManFragment.newInstance().show(childFragmentManager, user?.name, CheckManCallback(cont))
        }
    }

    /**
     * This is true for exactly the users whose status is set to "2" in commit: target-type users
     * whose userCheck is not "check".
     */
    private fun isNeedChecker(): Boolean =
        ConstantValue.USERTYPE_TARGET == user?.userType && "check" != user?.userCheck

    /**
     * Clears only the end time and the location; the name and start time keep their values.
     */
    private fun clear() {
        vip_end_time_tv.text = null
        et_location.text = null
    }


    /**
     * Defaults to now and adds seven calendar days, returning the result as text in the shared
     * format.
     */
    private fun getTimeNextWeek(startDate: Date = Date()): String {
        val cal = Calendar.getInstance()
        cal.time = startDate
        cal.add(Calendar.DATE, 7)
        return simpleDateFormat.format(cal.time)
    }

    /**
     * 初始化时间
     */
    private fun initDate() {
        //默认显示当前时间
        vip_start_time_tv.text = TimeUtils.getNowString(simpleDateFormat)
        // 开始时间
        val startTimePickerView = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            vip_start_time_tv.text = TimeUtils.date2String(date, simpleDateFormat)
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))// 不显示秒
            .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
            .isCenterLabel(true)//是否只显示中间选中项的label文字，false则每项item全部都带有label
            .setSubmitText("确认")//确认按钮文字
            .setCancelText("取消")
            .build()
        // 结束时间
        val endTimePickerView = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Minute 0 stays as it is; any other minute becomes 30. For example, 14:45 is shown as
            // 14:30.
            if (calendar.get(Calendar.MINUTE) == 0) {
                calendar.set(Calendar.MINUTE, 0)
            } else {
                calendar.set(Calendar.MINUTE, 30)
            }
            vip_end_time_tv.text = TimeUtils.date2String(calendar.time, simpleDateFormat)
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))// 不显示秒
            .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
            .isCenterLabel(true)//是否只显示中间选中项的label文字，false则每项item全部都带有label
            .supportHalf(true)// 支持半点
            .setSubmitText("确认")//确认按钮文字
            .setCancelText("取消")
            .build()
        // Each picker is built once per initView and reused on every tap.
        vip_start_time_tv.setOnClickListener { startTimePickerView.show() }
        vip_end_time_tv.setOnClickListener { endTimePickerView.show() }

    }


    /**
     * 初始化地点
     */
    private fun initLocation() {
        launch {
            // Passes this fragment so that loadLocations can call back into it, for example
            // through showMultiChoiceDialog.
            loadLocations(this@ElevatorInputFragment)
        }
    }

    internal fun showMultiChoiceDialog(locationList: List<Weizi.LocationBean>?) {
        // With a null or empty list, only a toast is shown and no dialog opens.
        if (locationList.isNullOrEmpty()) {
            showToast("没有对应的位置")
            return
        }
        val builder: QMUIDialog.MultiCheckableDialogBuilder = QMUIDialog.MultiCheckableDialogBuilder(activity)
            .setTitle("选择地点")
            .addItems(locationList.map { it.position }.toTypedArray(), DialogInterface.OnClickListener { _, _ -> })
        builder.addAction("取消") { dialog: QMUIDialog, _: Int ->
            dialog.dismiss()
            // Cancelling also clears any location text already entered.
            et_location.text = null
        }
        builder.addAction("确认", ConfirmLocationAction(this, builder, locationList))
        builder.show()
    }

    companion object {
        fun newInstance(): ElevatorInputFragment = ElevatorInputFragment()

        const val RESULT_CODE = 1
    }

    override fun lazyInitView() {

    }
}
