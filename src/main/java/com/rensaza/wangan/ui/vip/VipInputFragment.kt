/*
 * Collects a VIP invitation on a form screen, checks it and submits it. initView runs three setup
 * steps (the date pickers, the location spinner and the plate list) and then wires the confirm and
 * cancel buttons. Confirm runs commit(), which reads every field, stops at the first failed rule
 * with a toast, and builds a VipInvitationInfoRequestEntity. send() may first wait on a checker
 * dialog for some user types, then shows a loading state and calls the reservation view model; on
 * success it posts a sticky tab event and finishes the host activity. Times pass between the
 * pickers, the checks and the request as strings in one shared pattern.
 */
package com.rensaza.wangan.ui.vip

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.VipInvitationInfoRequestEntity
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.TabEvent
import com.rensaza.wangan.ui.staff.AddCarNumberFragment
import com.rensaza.wangan.ui.user.CheckManFragment
import com.rensaza.wangan.ui.user.UserViewModel
import com.rensaza.wangan.utils.TextUtil
import com.rensaza.wangan.utils.UUIDGenerator
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume

/**
 * 贵宾邀请函提交
 */
class VipInputFragment : BaseFragment() {

    /**
     * Backs the plate list and is set in initCars(), so it is null only before initView has run.
     * commit() compares its row count with the car-pass count and joins its rows into the request.
     */
    private var mVipCarAdapter: VipCarAdapter? = null

    private val reservationViewModel by lazy {
        obtainViewModel(ReservationViewModel::class.java)
    }

    private val userViewModel by lazy {
        obtainViewModel(UserViewModel::class.java)
    }

    /**
     * One pattern is used for showing, parsing, saving and comparing times. Every part is
     * zero-padded and ordered from year down to minute, so two strings in this pattern sort as
     * text in the same order as the times they hold, which commit() relies on.
     */
    private val simpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_vip_input
    }

    /**
     * The receptionist label takes the current user's name. When there is no user it stays empty,
     * and commit() then rejects the form.
     */
    override fun initView() {
        requireView().let {
            it.findViewById<TextView>(R.id.target_name_tv).text = user?.name ?: ""
            initDate()
            initLocation()
            initCars()

            it.findViewById<Button>(R.id.invitation_comfirm_btn).setOnClickListener {
                commit()
            }

            it.findViewById<Button>(R.id.invitation_cancle_btn).setOnClickListener {
                clear()
            }
        }
    }

    override fun lazyInitView() {
    }

    /**
     * Checks run in a fixed order, and each failure shows one toast and returns without sending,
     * so only the first broken rule is reported. Time checks compare formatted strings, not Date
     * values.
     */
    private fun commit() {

        //接待人
        val receptionist = requireView().findViewById<TextView>(R.id.target_name_tv).text.toString()
        //开始时间
        val startTime =
            requireView().findViewById<TextView>(R.id.vip_start_time_tv).text.toString()
        //结束时间
        val endTime = requireView().findViewById<TextView>(R.id.vip_end_time_tv).text.toString()
        //园区名称
        val buildName = requireView().findViewById<Spinner>(R.id.sp_build).selectedItem?.toString() ?: run {
            // The spinner has no selected item while its adapter is empty, for example before the
            // location list has been filled.
            showToast("地点不能为空")
            return
        }
        //贵宾姓名
        val vipName = requireView().findViewById<EditText>(R.id.vip_name_tv).text.toString()
        //贵宾数量
        val vipCount = requireView().findViewById<EditText>(R.id.vip_count_tv).text.toString()
        //车证数量
        val carCount =
            requireView().findViewById<EditText>(R.id.vip_car_card_tv).text.toString()
                .toIntOrNull() ?: 0
        //贵宾单位
        val company = requireView().findViewById<EditText>(R.id.vip_company_name_tv).text.toString()

        if (receptionist.isEmpty()) {
            showToast("接待人不能为空")
            return
        }

        if (startTime.isEmpty()) {
            showToast("开始时间不能为空")
            return
        }
        // The parsed start is needed as the base for the end-time limit below. If the text does
        // not parse, commit stops here.
        val startDate = TimeUtils.string2Date(startTime, simpleDateFormat) ?: run {
            showToast("开始时间应该在一周之内")
            return
        }

        // Compares the start as text against now plus seven days. A start of 09:00 today passes,
        // while one a week and one minute from now fails. Times in the past are not rejected here.
        if (startTime > getTimeNextWeek()) {
            showToast("开始时间应该在一周之内")
            return
        }

        if (endTime.isEmpty()) {
            showToast("结束时间不能为空")
            return
        }

        // Equal strings fail too, so in this pattern the end must be at least one minute after the
        // start.
        if (startTime >= endTime) {
            showToast("开始时间应小于结束时间")
            return
        }

        // The end is bound to the start plus seven days. With a start at 09:00, the latest
        // accepted end is 09:00 on the same weekday one week later.
        if (endTime > getTimeNextWeek(startDate)) {
            showToast("结束时间应该与开始时间在一周之内")
            return
        }

        if (!TextUtil.checkIsChinese(vipName)) {
            showToast("贵宾名字为中文")
            return
        }

        if (vipCount.isEmpty()) {
            showToast("贵宾数量不能为空")
            return
        }

        // Fewer plates than car passes is allowed; only more plates than passes is refused. A
        // blank or non-numeric pass count reads as 0, so any listed plate then fails this check.
        if (mVipCarAdapter != null && mVipCarAdapter!!.data.size > carCount) {
            showToast("车证数与车牌数量不符")
            return
        }

        if (!TextUtil.checkIsChinese(company)) {
            showToast("单位为中文")
            return
        }

        // Each commit gets a fresh UUID, and saveTime is the moment of submission in the shared
        // pattern.
        val requestEntity = VipInvitationInfoRequestEntity().apply {
            id = UUIDGenerator.getUUID()
            this.receptionist = receptionist
            visitStartTime = startTime
            visitEndTime = endTime
            saveTime = TimeUtils.getNowString(simpleDateFormat)
            this.buildName = buildName
            denyResonse = vipName
            vipNumber = vipCount
            invitationCreator = user?.name
            vipCompany = company
            // There are three outcomes from the user's type and userCheck. The target type with
            // userCheck "check" gives "5", the target type otherwise gives "2", and any other
            // type, including no user, gives "3". The "2" case is the one isNeedChecker() picks
            // out for the checker dialog.
            approveStatus =
                if (ConstantValue.USERTYPE_TARGET == user?.userType) {
                    if ("check" == user?.userCheck) {
                        "5"
                    } else {
                        "2"
                    }
                } else {
                    "3"
                }
        }

        // Packs the pass count and the plates into one string. A count of 2 with plates A and B
        // gives "2;A,B", and with no plates just "2".
        val cars = StringBuilder()
        cars.append(carCount)
        mVipCarAdapter?.data?.apply {
            if (isNotEmpty()) {
                cars.append(";")
                cars.append(this.joinToString(","))
            }
        }
        requestEntity.visitFloorName = cars.toString()

        send(requestEntity)
    }

    /**
     * This suspends until the dialog answers. It resumes with the checker once the check passes
     * and with null on cancel.
     */
    private suspend fun inputChecker(): String? =
        suspendCancellableCoroutine { cont ->
            CheckManFragment.newInstance()
                .show(childFragmentManager, user?.name, object : CheckManFragment.ICallback {
                    override fun onSuccess(checkName: String) {
                        cont.resume(checkName)
                    }

                    override fun onCancel() {
                        cont.resume(null)
                    }
                })
        }

    /**
     * Runs in the fragment's coroutine scope. When a checker is needed, the request waits on the
     * dialog before the loading state starts. A cancelled dialog ends the coroutine quietly, with
     * nothing sent and no loading shown.
     */
    private fun send(requestEntity: VipInvitationInfoRequestEntity) {
        launch {
            try {
                if (isNeedChecker()) {
                    requestEntity.checkMan = inputChecker() ?: return@launch
                }
                showLoading()
                reservationViewModel.commitVipAppointmentData(requestEntity)
            } catch (th: Throwable) {
                dismissLoading()
                showToast(th)
                return@launch
            }
            dismissLoading()
            showToast("预约单录入成功")

            // Posted sticky so that a subscriber registering after this activity finishes still
            // receives the tab to select.
            EventBus.getDefault().postSticky(TabEvent(ConstantValue.TAB_VIP_TAG))

            requireActivity().finish()
        }
    }

    private fun clear() {
        requireView().apply {
            findViewById<TextView>(R.id.vip_end_time_tv).text = ""
            findViewById<EditText>(R.id.vip_name_tv).setText("")
            findViewById<EditText>(R.id.vip_count_tv).setText("")
            findViewById<EditText>(R.id.vip_car_card_tv).setText("")
            mVipCarAdapter?.clear()
            findViewById<EditText>(R.id.vip_company_name_tv).setText("")
        }
    }

    //获取下一周的日期
    private fun getTimeNextWeek(date: Date = Date()): String {
        // Adds seven calendar days to the given moment, which is now by default. The result is
        // formatted in the shared pattern so callers can compare it as text with the form's times.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * The delete child of a row removes that row. The add button opens a dialog that is given the
     * current rows.
     */
    private fun initCars() {
        requireView().findViewById<RecyclerView>(R.id.rv_vip_car).layoutManager =
            LinearLayoutManager(context)
        // Turning off nested scrolling leaves scrolling of this list to its parent container.
        requireView().findViewById<RecyclerView>(R.id.rv_vip_car).isNestedScrollingEnabled = false
        val decoration =
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        requireView().findViewById<RecyclerView>(R.id.rv_vip_car).addItemDecoration(decoration)
        mVipCarAdapter = VipCarAdapter(true)
        requireView().findViewById<RecyclerView>(R.id.rv_vip_car).adapter = mVipCarAdapter

        mVipCarAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.delete -> mVipCarAdapter?.remove(position)
                else -> {
                }
            }
        }
        requireView().findViewById<Button>(R.id.btn_vip_add)
            .setOnClickListener {
                // The dialog checks the typed plate against the listed ones and hands it back as a
                // new row. Every row counts toward the plate limit checked in commit().
                AddCarNumberFragment.newInstance(mVipCarAdapter!!.data)
                    .show(childFragmentManager, "", object : AddCarNumberFragment.ICallback {
                        override fun onSuccess(carNumber: String) {
                            mVipCarAdapter?.addData(carNumber)
                        }
                    })
            }
    }

    /**
     * True only for the target user type whose userCheck is not "check". This is the same case in
     * which commit() sets approveStatus to "2".
     */
    private fun isNeedChecker(): Boolean {
        return ConstantValue.USERTYPE_TARGET == user?.userType && "check" != user?.userCheck
    }

    /**
     * Prefills the start with the current time and attaches a minute-precision picker to each time
     * label. Seconds are turned off in both pickers.
     */
    private fun initDate() {
        //开始时间,今天的时间
        requireView().findViewById<TextView>(R.id.vip_start_time_tv).text =
            TimeUtils.getNowString(simpleDateFormat)

        //年月日时分
        val startTimePicker =
            TimePickerBuilder(context, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {
                    requireView().findViewById<TextView>(R.id.vip_start_time_tv).text =
                        TimeUtils.date2String(
                            date,
                            simpleDateFormat
                        )
                }

            })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel(
                    "年",
                    "月",
                    "日",
                    "时",
                    "分",
                    "秒"
                )
                .isCenterLabel(true)
                .setSubmitText("确认")//确认按钮文字
                .setCancelText("取消")//取消按钮文字
                .build()

        val endTimePicker =
            TimePickerBuilder(context, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {
                    //选择结束的时间尽量在对应的半点时间
                    val calendar = Calendar.getInstance().apply {
                        time = date
                    }
                    // Any minute other than 0 becomes 30. A pick of 14:10 or 14:45 is shown as
                    // 14:30, while 14:00 stays as it is.
                    if (calendar.get(Calendar.MINUTE) == 0) {
                        calendar[Calendar.MINUTE] = 0
                    } else {
                        calendar[Calendar.MINUTE] = 30
                    }

                    requireView().findViewById<TextView>(R.id.vip_end_time_tv).text =
                        TimeUtils.date2String(calendar.time, simpleDateFormat)
                }

            })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel(
                    "年",
                    "月",
                    "日",
                    "时",
                    "分",
                    "秒"
                )
                .isCenterLabel(true)
                .supportHalf(true)
                .setSubmitText("确认")//确认按钮文字
                .setCancelText("取消")//取消按钮文字
                .build()
        // Both pickers are built once here and reused on every tap. Picking only rewrites the
        // label text; the checks happen in commit().
        requireView().findViewById<TextView>(R.id.vip_start_time_tv)
            .setOnClickListener { startTimePicker.show() }
        requireView().findViewById<TextView>(R.id.vip_end_time_tv)
            .setOnClickListener { endTimePicker.show() }
    }

    /**
     * The spinner starts with an empty adapter, which is handed to loadLocations in a coroutine.
     * While the adapter has no items, commit() stops at the location check.
     */
    private fun initLocation() {
        //创建下拉项的适配器
        val arrayAdapter =
            ArrayAdapter<String>(context, R.layout.adapter_mytopactionbar_spinner)
        //设置下拉列表的展示样式
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //绑定适配器和样式
        requireView().findViewById<Spinner>(R.id.sp_build).adapter = arrayAdapter

        launch {
            loadLocations(arrayAdapter)
        }
    }

    companion object {
        const val RESULT_CODE = 1

        fun newInstance() = VipInputFragment()
    }
}
