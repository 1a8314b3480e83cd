/*
 * Shows one official-car reservation passed in through the fragment arguments, lets the user
 * approve or reject it, and in assignment state lets them pick cars for it. onCreate restores the
 * reservation, then initView fills the form through initData. initData decides from the button and
 * assignment states whether the approve/reject group is shown and whether the car list and time
 * pickers can be edited. agree, disagree and distribution each run a ViewModel call in a
 * coroutine; on success they post a sticky Tab1Event for the official tab and finish the host
 * activity. Start and end times are kept as text in two views, and checkTime parses them with
 * simpleDateFormat before cars are selected or sent.
 */
package com.rensaza.wangan.ui.official

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.getTimeNextWeek
import com.rensaza.wangan.model.OfficialCar
import com.rensaza.wangan.model.OfficialCarDriver
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.simpleDateFormat
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.Tab1Event
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_official_maintenance_detail.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class OfficialCarMaintenanceDetailFragment : BaseFragment() {

    /**
     * Created on first access, so the ViewModel is only obtained once the fragment is in use, not
     * when it is constructed.
     */
    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    companion object {
        /**
         * Bundle key for the serialized reservation; newInstance writes it and onCreate reads it.
         */
        const val DATA = "official_data"
        /**
         * Always attaches a Bundle, even for a null reservation, so onCreate finds arguments but
         * no entry under DATA and leaves data null.
         */
        fun newInstance(data: OfficialReservation?): OfficialCarMaintenanceDetailFragment {
            return OfficialCarMaintenanceDetailFragment().apply {
                val bundle = Bundle()
                if (data != null) {
                    bundle.putSerializable(DATA, data)
                }
                arguments = bundle
            }
        }
    }

    /**
     * Reservation being shown. It stays null when no argument was given; initData then does
     * nothing, and agree and disagree only show a toast.
     */
    private var data: OfficialReservation? = null
    /**
     * Created in initCarNumberSelect; its current items are the car ids that distribution sends.
     */
    private var officialCarAdapter: OfficialCarAdapter? = null
    /**
     * Created only in initCarDriverSelect.
     */
    private var officialCarDriverAdapter: OfficialCarDriverAdapter? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_maintenance_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        args.getSerializable(DATA)?.let {
            // The type check ignores a Serializable of any other class instead of failing with a
            // cast error.
            if (it is OfficialReservation) data = it
        }
    }

    override fun lazyInitView() {
    }

    override fun initView() {
        // Fills the form before the listeners are attached; judgeIsDistribute, called inside it,
        // also sets the tag that the agree button's listener reads.
        initData(data)

        btn_agree.setOnClickListener {
            // The tag decides the action. TAG_AGREE, set for button state "2", approves; any other
            // tag, including TAG_DISTRIBUTION for state "3", only shows a toast.
            if (getString(R.string.TAG_AGREE) == it.tag.toString()) {
                agree()
            } else {
                showToast("暂不支持分配")
            }
        }
        btn_disagree.setOnClickListener {
            disagree()
        }
    }

    private fun initData(data: OfficialReservation?) {
        data ?: return

        // type holds comma-separated labels, and each button is ticked when its own text equals
        // one token exactly. For example, "A,B" ticks a button labelled "B", but "A, B" does not,
        // because the tokens are not trimmed.
        data.type?.run {
            if (this.isNotEmpty()) {
                val split = this.splitToSequence(",")
                rb_repair.isChecked = rb_repair.text.toString() in split
                rb_maintenance.isChecked = rb_maintenance.text.toString() in split
                rb_annual_inspection.isChecked = rb_annual_inspection.text.toString() in split
                rb_insurance.isChecked = rb_insurance.text.toString() in split
                rb_wash_car.isChecked = rb_wash_car.text.toString() in split
            }
        }
        tv_use_start_time.text = data.startTime
        tv_use_end_time.text = data.endTime
        et_start_place.text = data.startPlace
        et_end_place.text = data.endPlace
        et_remark.text = data.remarks
        et_phone.text = data.phone
        et_creator.text = data.applicant

        // Must run before initCarNumberSelect: its result decides whether the car list is
        // editable, and in state "3" it also wires up the time pickers.
        val isDistribute = judgeIsDistribute(data.btnState, data.fenpeiState)
        val isShowPassword = judgeIsShowPassword(data.applicant)
        initCarNumberSelect(isDistribute, isShowPassword, data.carNumber)
    }

    /**
     * 判断是否可以分配
     */
    private fun judgeIsDistribute(btnState: String?, fenpeiState: String?): Boolean {
        // Both states must be non-empty even for approval, so a blank assignment state means the
        // approve/reject group is never made visible here.
        if (btnState.isNullOrEmpty() || fenpeiState.isNullOrEmpty()) return false
        // State "2", after trimming, means approval: the agree button gets the approve tag and
        // text and the operate group is shown, but the car list stays read-only.
        if (btnState.trim() == "2") {
            btn_agree.tag = getString(R.string.TAG_AGREE)
            btn_agree.text = "通过"
            group_operate.visibility = View.VISIBLE
            return false
        }
        // Checked only after the approval case, so assignment state "1" blocks assignment but not
        // approval.
        if ("1" == fenpeiState) {
            return false
        }

        // State "3" with any assignment state other than "1" enables assignment. For example,
        // btnState " 3 " with fenpeiState "0" returns true; every other combination falls through
        // to false.
        if (btnState.trim() == "3") {
            initDate()
            btn_agree.tag = getString(R.string.TAG_DISTRIBUTION)
            btn_agree.text = "分配"
            group_operate.visibility = View.VISIBLE
            return true
        }


        return false
    }

    /**
     * Validates the times, then sends every car id currently in the list, together with an empty
     * list and "1". A list with no cars stops with a toast before any request is made.
     */
    private fun distribution() {
        launch {
            try {
                val start = tv_use_start_time.text.toString()
                val end = tv_use_end_time.text.toString()
                if (!checkTime(start, end)) return@launch
                val vIds = officialCarAdapter?.data?.map {
                    it.vId
                } ?: mutableListOf()
                if (vIds.isNullOrEmpty()) {
                    showToast("请分配车辆")
                    return@launch
                }
                // Loading is dismissed both on success and in the catch block, so a failed request
                // still clears it before the error toast.
                showLoading()
                reservationViewModel.distribution(
                    data?.vehicleId,
                    start,
                    end,
                    vIds.toMutableList(),
                    mutableListOf(),
                    "1"
                )
                dismissLoading()
                showToast("数据更新成功")
                // Posted sticky so the official tab still receives it if it registers with
                // EventBus after this activity finishes.
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            } catch (e: Throwable) {
                dismissLoading()
                showToast(e)
            }
        }

    }

    /**
     * Returns false after a toast for the first rule that fails, checked in this order: empty
     * start, empty end, end before start, end more than a week after start. Both strings must
     * match simpleDateFormat, because they are parsed with it.
     */
    private fun checkTime(start: String?, end: String?): Boolean {
        if (start.isNullOrEmpty()) {
            showToast("开始时间不能为空")
            return false
        }
        if (end.isNullOrEmpty()) {
            showToast("结束时间不能为空")
            return false
        }
        val stringStart = TimeUtils.string2Date(start, simpleDateFormat)
        val stringEnd = TimeUtils.string2Date(end, simpleDateFormat)
        if (stringEnd.before(stringStart)) {
            showToast("结束时间应大于开始时间")
            return false
        }
        // The one-week limit compares end as text with the value from getTimeNextWeek, so it
        // follows time order only when both share the same fixed-width pattern. An end exactly
        // equal to that value still passes.
        if (stringStart != null && end.compareTo(stringStart.getTimeNextWeek()) > 0) {
            showToast("结束时间应该与开始时间在一周之内")
            return false
        }
        return true
    }

    /**
     * Wires the two time views to pickers that cover year through minute, with seconds hidden. A
     * chosen date is written back with simpleDateFormat so checkTime can parse it. This runs only
     * in assignment mode; in other states the times cannot be changed.
     */
    private fun initDate() {
        val startPickView = TimePickerBuilder(
            context,
            OnTimeSelectListener { date, _ ->
                tv_use_start_time.text = TimeUtils.date2String(date, simpleDateFormat)
            })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()
        val endPickView = TimePickerBuilder(
            context,
            OnTimeSelectListener { date, _ ->
                tv_use_end_time.text = TimeUtils.date2String(date, simpleDateFormat)
            })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()
        tv_use_start_time.setOnClickListener {
            startPickView.show()
        }
        tv_use_end_time.setOnClickListener {
            endPickView.show()
        }
    }

    /**
     * Sets up the car list. isOperate adds an add-car header, and isShowPassword is handed to the
     * adapter unchanged.
     */
    private fun initCarNumberSelect(
        isOperate: Boolean,
        isShowPassword: Boolean,
        carNumbers: List<OfficialCar>?
    ) {
        // The section is made visible when it is editable or already has cars; otherwise its
        // visibility is left as laid out.
        if (isOperate || !carNumbers.isNullOrEmpty()) {
            group_car_info.visibility = View.VISIBLE
        }

        rv_car_number.run {
            layoutManager = LinearLayoutManager(this@OfficialCarMaintenanceDetailFragment.context)
            isNestedScrollingEnabled = false
            addItemDecoration(
                DividerItemDecoration(
                    this@OfficialCarMaintenanceDetailFragment.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        officialCarAdapter = OfficialCarAdapter(isOperate, isShowPassword)
        officialCarAdapter?.bindToRecyclerView(rv_car_number)
        if (isOperate) {
            val headerCar = LayoutInflater.from(context)
                .inflate(R.layout.view_official_car_number_add, null)
            officialCarAdapter?.addHeaderView(headerCar)
            headerCar.findViewById<View>(R.id.btn_car_add).setOnClickListener {
                val start = tv_use_start_time.text.toString()
                val end = tv_use_end_time.text.toString()

                // Cars can only be chosen for a valid time range; the picker receives start, end,
                // 1 and the reservation's vehicleId.
                if(!checkTime(start, end)) return@setOnClickListener
                OfficialCarSelectFragment.newInstance(start, end, 1).show(
                    childFragmentManager, data?.vehicleId, object : OfficialCarSelectFragment.ICarSelectedCallback {
                        override fun OnSelectedCars(cars: List<OfficialCar>) {
                            // Replaces the whole list with the selection rather than appending to
                            // it.
                            officialCarAdapter?.setNewData(cars)
                        }
                    })
            }
        }

        rv_car_number.adapter = officialCarAdapter

        // Loads the cars already on the reservation after the header is in place.
        officialCarAdapter?.setNewData(carNumbers)
        officialCarAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                // The click position counts data rows only, so headerLayoutCount is added to find
                // the row's view. The swipe menu is closed before removal so that a reused row
                // does not appear still open.
                R.id.delete -> {
                    (adapter.getViewByPosition(
                        adapter.headerLayoutCount + position,
                        R.id.esml
                    ) as? EasySwipeMenuLayout)?.resetStatus()
                    officialCarAdapter?.remove(position)
                }
            }
        }
    }

    /**
     * True only when the user passes the driver check or the officer check; the result goes to
     * OfficialCarAdapter as isShowPassword.
     */
    private fun judgeIsShowPassword(applicant: String? = null): Boolean {
        if (judgeIsCarDriver() || judgeIsCarOfficer()){
            return true
        }
        return false
    }

    /**
     * Same pattern as initCarNumberSelect, for drivers. The section shows when editable or
     * non-empty, the add header opens the driver picker after checkTime, and deletion closes the
     * swipe menu before removing the row.
     */
    private fun initCarDriverSelect(isOperate: Boolean, carDrivers: List<OfficialCarDriver>?) {
        if (isOperate || !carDrivers.isNullOrEmpty()) {
            group_driver_info.visibility = View.VISIBLE
        }

        rv_car_driver.run {
            layoutManager = LinearLayoutManager(this@OfficialCarMaintenanceDetailFragment.context)
            isNestedScrollingEnabled = false
            addItemDecoration(
                DividerItemDecoration(
                    this@OfficialCarMaintenanceDetailFragment.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        officialCarDriverAdapter = OfficialCarDriverAdapter(isOperate)
        officialCarDriverAdapter?.bindToRecyclerView(rv_car_driver)
        if (isOperate) {
            val headerDriver = LayoutInflater.from(context)
                .inflate(R.layout.view_official_car_driver_add, null)
            officialCarDriverAdapter?.addHeaderView(headerDriver)
            headerDriver.findViewById<View>(R.id.btn_driver_add).setOnClickListener {
                val start = tv_use_start_time.text.toString()
                val end = tv_use_end_time.text.toString()
                if(!checkTime(start, end)) return@setOnClickListener
                OfficialCarDriverSelectFragment.newInstance(start, end).show(
                    childFragmentManager, data?.vehicleId, object :
                        OfficialCarDriverSelectFragment.ICarDriverSelectedCallback {
                        override fun OnSelectedCarDrivers(carDrivers: List<OfficialCarDriver>) {
                            // Replaces the driver list with the selection.
                            officialCarDriverAdapter?.setNewData(carDrivers)
                        }
                    })
            }
        }

        rv_car_driver.adapter = officialCarDriverAdapter

        officialCarDriverAdapter?.setNewData(carDrivers)
        officialCarDriverAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.delete -> {
                    (adapter.getViewByPosition(
                        adapter.headerLayoutCount + position,
                        R.id.esml
                    ) as? EasySwipeMenuLayout)?.resetStatus()
                    officialCarDriverAdapter?.remove(position)
                }
            }
        }
    }

    /**
     * Approves by sending "1" with the reservation's vehicleId and the current user's name. On
     * success the same sticky event and finish follow as in distribution.
     */
    private fun agree() {
        if (data == null) {
            showToast("预约单信息不能为空")
            return
        }
        launch {
            try {
                showLoading()
                reservationViewModel.approval(data?.vehicleId, user?.name, "1")
                dismissLoading()
                showToast("数据更新成功")
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            } catch (e: Throwable) {
                dismissLoading()
                showToast(e)
            }

        }
    }

    /**
     * Same flow as agree, but sends "0" to reject the reservation.
     */
    private fun disagree() {
        if (data == null) {
            showToast("预约单信息不能为空")
            return
        }
        launch {
            try {
                showLoading()
                reservationViewModel.approval(data?.vehicleId, user?.name, "0")
                dismissLoading()
                showToast("数据更新成功")
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            } catch (e: Throwable) {
                dismissLoading()
                showToast(e)
            }
        }


    }

}
