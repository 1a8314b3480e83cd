/*
 * Shows one official-car reservation passed in through the arguments bundle and lets the user
 * approve it, reject it or assign cars and drivers to it. onCreate reads the reservation into
 * data. initView then sets up the passenger list, fills every field through initData and wires the
 * two action buttons. initData asks judgeIsDistribute which mode applies; that call also sets the
 * main button's tag, text and visibility, and the car and driver lists are then built as editable
 * or read-only. Each action calls ReservationViewModel inside a coroutine and, on success, posts a
 * sticky Tab1Event and finishes the host activity.
 */
package com.rensaza.wangan.ui.official

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.getTimeNextWeek
import com.rensaza.wangan.model.OfficialCar
import com.rensaza.wangan.model.OfficialCarDriver
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.Tab1Event
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.simpleDateFormat
import com.rensaza.wangan.toDate
import com.rensaza.wangan.utils.obtainViewModel
import java.util.Date
import kotlinx.android.synthetic.main.fragment_official_use_detail.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 公务用车预约单详情
 */
class OfficialUseDetailFragment : BaseFragment() {

    /**
     * Reservation taken from the arguments. It stays null when none was passed, and initData then
     * leaves the form unfilled.
     */
    private var data: OfficialReservation? = null

    /**
     * Created in initOfficialPerson, which initView runs before initData because initData may call
     * setNewData on it.
     */
    private lateinit var personAdapter: OfficialPersonAdapter

    /**
     * Both adapters stay null until initData reaches initCarNumberSelect and initCarDriverSelect.
     * distribution treats a null adapter as an empty list.
     */
    private var officialCarAdapter: OfficialCarAdapter? = null
    private var officialCarDriverAdapter: OfficialCarDriverAdapter? = null

    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    companion object {
        const val DATA = "official_data"
        /**
         * A null reservation leaves the DATA key out of the bundle, so onCreate finds nothing and
         * data keeps its null default.
         */
        fun newInstance(data: OfficialReservation?) = OfficialUseDetailFragment().apply {
            arguments = Bundle().apply {
                data?.let {
                    putSerializable(DATA, it)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_use_detail
    }

    override fun lazyInitView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The is-check keeps data null if the key holds some other Serializable type.
        arguments?.let { bundle ->
            bundle.getSerializable(DATA)?.let {
                if (it is OfficialReservation) {
                    data = it
                }
            }
        }
    }

    private fun initOfficialPerson() {
        rv_person_use.layoutManager = LinearLayoutManager(requireContext())
        rv_person_use.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        personAdapter = OfficialPersonAdapter()
        rv_person_use.adapter = personAdapter
    }

    override fun initView() {
        initOfficialPerson()
        initData(data)
        // The tag is set only by judgeIsDistribute. Any tag other than TAG_AGREE sends the click
        // to distribution.
        btn_agree.setOnClickListener {
            if (getString(R.string.TAG_AGREE) == it.tag.toString()) {
                agree()
            } else {
                distribution()
            }
        }
        btn_disagree.setOnClickListener { disagree() }
    }

    /**
     * Builds two pickers that show year through minute with seconds hidden. Each writes the chosen
     * date, formatted with simpleDateFormat, into the start or end text view. It is called only
     * from judgeIsDistribute in assignment mode, so the times can be edited only then.
     */
    private fun initDate() {
        val startTime: TimePickerView = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {
                tv_use_start_time.text = TimeUtils.date2String(date, simpleDateFormat)
            }
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setSubmitText("确认")
                .setCancelText("取消")
                .build()
        val endTime: TimePickerView = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {
                tv_use_end_time.text = TimeUtils.date2String(date, simpleDateFormat)
            }
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setSubmitText("确认")
                .setCancelText("取消")
                .build()
        tv_use_start_time.setOnClickListener {
            startTime.show()
        }
        tv_use_end_time.setOnClickListener {
            endTime.show()
        }
    }

    /**
     * Checks the two time strings in a fixed order and toasts the first rule broken: both present,
     * both parse through toDate, start not past the string from getTimeNextWeek(now, 5), end not
     * before start, and end not past getTimeNextWeek(start). Both upper bounds compare strings
     * with >, so they rely on the text and getTimeNextWeek's result sharing one format. Example:
     * start 10:00 and end 09:00 on the same day both parse, endDate.before(startDate) is true, the
     * end-before-start toast shows and the result is false.
     */
    private fun checkTime(startTime: String?, endTime: String?): Boolean {
        if (!startTime.isNullOrEmpty() && !endTime.isNullOrEmpty()) {
            val startDate = startTime.toDate()
            val endDate = endTime.toDate()
            if (startDate == null) {
                showToast("开始时间格式不正确")
                return false
            }
            if (endDate == null) {
                showToast("结束时间格式不正确")
                return false
            }
            if (startTime > getTimeNextWeek(Date(),5)) {
                showToast("开始时间应该与当前时间在5天之内")
                return false
            }
            if (endDate.before(startDate)) {
                showToast("结束时间应大于开始时间")
                return false
            }
            if (endTime > getTimeNextWeek(startDate)) {
                showToast("结束时间应该与开始时间在一周之内")
                return false
            }
        } else {
            showToast("开始时间或结束时间不能为空")
            return false
        }
        return true
    }

    /**
     * Reads the two times and the current car and driver lists. It then sends the reservation's
     * vehicleId, the times, each car's vId and each driver's userName, together with "1", to
     * reservationViewModel.distribution. Cars and drivers are paired only by count: two cars and
     * one driver fail with the mismatch toast.
     */
    private fun distribution() {
        launch {
            runCatching {
                val start = tv_use_start_time.text.toString()
                val end = tv_use_end_time.text.toString()
                if (!checkTime(start, end))
                    // Returning from the launch lambda leaves the coroutine before runCatching
                    // completes. Neither onSuccess nor onFailure runs, and no loading dialog has
                    // been shown yet.
                    return@launch
                val cars = officialCarAdapter?.data?.map {
                    it.vId
                } ?: emptyList()
                val cards = officialCarDriverAdapter?.data?.map { it.userName } ?: emptyList()
                if (cars.isEmpty() || cards.isEmpty()) {
                    showToast("请分配车辆或司机")
                    return@launch
                }
                if (cars.size != cards.size){
                    showToast("车辆与司机数量不符")
                    return@launch
                }
                // Shown only after validation, so the early returns never leave it up. Every path
                // past here reaches dismissLoading in onSuccess or onFailure.
                showLoading()
                reservationViewModel.distribution(data?.vehicleId,start,end,cars.toMutableList(), cards.toMutableList(),"1")
                Unit
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                // Posted sticky, so a subscriber that registers later still receives the official
                // tab tag.
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure { e ->
                dismissLoading()
                e.showToast()
            }
        }
    }

    /**
     * Sends the reservation's vehicleId and the current user's name with "1" to approval. disagree
     * below differs only in sending "0". The null check runs before the coroutine, so no loading
     * is shown for a missing reservation.
     */
    private fun agree() {
        if (data == null) {
            showToast("预约单信息不能为空")
            return
        }
        launch {
            runCatching {
                showLoading()
                reservationViewModel.approval(data?.vehicleId, user?.name, "1")
                Unit
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure { e ->
                dismissLoading()
                e.showToast()
            }
        }
    }

    private fun disagree() {
        if (data == null) {
            showToast("预约单信息不能为空")
            return
        }
        launch {
            runCatching {
                showLoading()
                reservationViewModel.approval(data?.vehicleId, user?.name, "0")
                Unit
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure { e ->
                dismissLoading()
                e.showToast()
            }
        }

    }

    //2：审核中，通过/不通过
    //3：司机或车辆未分配，分配
    private fun initData(dataBean: OfficialReservation?) {
        // Fills the form from the reservation. It disables the person count and hides the add-VIP
        // button, so those parts cannot be edited here.
        if (dataBean == null) {
            return
        }
        tv_use_start_time.setText(dataBean.startTime)
        tv_use_end_time.setText(dataBean.endTime)
        et_person_num.setText(dataBean.useNumber)
        et_person_num.isEnabled = false
        btn_vip_add.visibility = View.GONE
        tv_car_type.setText(dataBean.type)
        et_start_place.setText(dataBean.startPlace)
        et_end_place.setText(dataBean.endPlace)

        rg_encrypted_file.check(if ("1" == dataBean.carry) R.id.rb_encrypted_file_yes else R.id.rb_encrypted_file_no)
        // Runs after check, so the radio state already reflects carry. A missing copies value
        // shows as 0.
        if (rb_encrypted_file_yes.isChecked) {
            tv_file_num.text = "份数：${dataBean.copies ?: "0"}"
        }
        rg_leave_bj.check(if ("1" == dataBean.isOut) R.id.rb_leave_bj_yes else R.id.rb_leave_bj_no)
        rg_overnight.check(if ("1" == dataBean.overnight) R.id.rb_overnight_yes else R.id.rb_overnight_no)
        et_vehicle_use.setText(dataBean.purpose)

        et_remark.setText(dataBean.remarks)
        et_phone.setText(dataBean.phone)

        et_creator.setText(dataBean.applicant)
        // usePerson is a comma-separated string. An empty string is skipped rather than split into
        // one blank entry.
        dataBean.usePerson?.let {
            if (it.isNotEmpty()) {
                personAdapter.setNewData(it.split(","))
            }
        }

        // judgeIsDistribute must run before the list setup, because its result decides whether
        // both lists get add headers and delete actions.
        val operate = judgeIsDistribute(dataBean.btnState, dataBean.fenpeiState)
        initCarNumberSelect(operate, judgeIsShowPassword(dataBean.applicant), dataBean.carNumber)
        initCarDriverSelect(operate, dataBean.person)
    }

    /**
     * Keeps the section hidden only when nothing can be edited and no cars exist; otherwise
     * group_car_info is made visible, and this method never hides it. In editable mode a header
     * row first calls checkTime and then opens OfficialCarSelectFragment for the current times.
     * The selection replaces the whole list.
     */
    private fun initCarNumberSelect(
        isOperate: Boolean,    //是否可以操作车辆号
        isShowPassword: Boolean,    //公务车是否显示密码
        carNumbers: List<OfficialCar>?     //可操作的车辆号
    ) {
        var isEmpty = false    //是否不显示车辆信息
        if (!isOperate && carNumbers.isNullOrEmpty()) {
            isEmpty = true
        }
        if (!isEmpty)
            group_car_info.visibility = View.VISIBLE
        rv_car_number.layoutManager = LinearLayoutManager(context)
        rv_car_number .isNestedScrollingEnabled = false
        rv_car_number .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        officialCarAdapter = OfficialCarAdapter(isOperate, isShowPassword)
        officialCarAdapter?.bindToRecyclerView(rv_car_number)
        if (isOperate) {
            val addCarView = LayoutInflater.from(context).inflate(R.layout.view_official_car_number_add, null)
            officialCarAdapter?.addHeaderView(addCarView)
            addCarView.findViewById<View>(R.id.btn_car_add).setOnClickListener {
                val start = tv_use_start_time.text.toString()
                val end = tv_use_end_time.text.toString()
                if (!checkTime(start, end))
                    return@setOnClickListener

                val fragment = OfficialCarSelectFragment.newInstance(start, end)
                fragment.show(
                    childFragmentManager,
                    data?.vehicleId,
                    object : OfficialCarSelectFragment.ICarSelectedCallback {
                        override fun OnSelectedCars(cars: List<OfficialCar>) {
                            officialCarAdapter?.setNewData(cars)
                        }
                    }
                )
            }
        }
        rv_car_number.adapter = officialCarAdapter
        officialCarAdapter?.setNewData(carNumbers)
        // Child-click positions exclude the header, so the header count is added back to find the
        // row's swipe layout. That layout is reset before the item is removed from the data.
        officialCarAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.delete) {
                val viewByPosition = adapter.getViewByPosition(adapter.headerLayoutCount + position, R.id.esml)
                if (viewByPosition != null && viewByPosition is EasySwipeMenuLayout) {
                    viewByPosition.resetStatus()
                }
                officialCarAdapter?.remove(position)
            }
        }
    }

    //是否为司机或车辆管理员
    private fun judgeIsShowPassword(applicant: String?): Boolean {
        // Returns true for drivers and car officers, which decides whether OfficialCarAdapter
        // shows the car password. The applicant argument does not affect the result.
        return judgeIsCarDriver() || judgeIsCarOfficer()
    }


    /**
     * Works the same way as initCarNumberSelect but for drivers: the same visibility rule, an
     * optional add header that opens OfficialCarDriverSelectFragment after checkTime passes, and
     * swipe delete with the header offset.
     */
    private fun initCarDriverSelect(
        isOperate: Boolean,    //是否可以操作司机
        carDrivers: List<OfficialCarDriver>?     //可操作的司机
    ) {
        var isEmpty = false    //是否不显示司机信息
        if (!isOperate && carDrivers.isNullOrEmpty()) {
            isEmpty = true
        }
        if (!isEmpty)
            group_driver_info.visibility = View.VISIBLE

        rv_car_driver.layoutManager = LinearLayoutManager(context)
        rv_car_driver.isNestedScrollingEnabled = false
        rv_car_driver.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        officialCarDriverAdapter = OfficialCarDriverAdapter(isOperate)
        officialCarDriverAdapter?.bindToRecyclerView(rv_car_driver)
        if (isOperate) {
            val addDriverView = LayoutInflater.from(context).inflate(R.layout.view_official_car_driver_add, null)
            officialCarDriverAdapter?.addHeaderView(addDriverView)

            addDriverView.findViewById<View>(R.id.btn_driver_add).setOnClickListener {
                val start = tv_use_start_time.text.toString()
                val end = tv_use_end_time.text.toString()
                if (!checkTime(start, end)) {
                    return@setOnClickListener
                }
                val fragment = OfficialCarDriverSelectFragment.newInstance(start, end)
                fragment.show(
                    childFragmentManager,
                    data?.vehicleId,
                    object : OfficialCarDriverSelectFragment.ICarDriverSelectedCallback {
                        override fun OnSelectedCarDrivers(carDrivers: List<OfficialCarDriver>) {
                            officialCarDriverAdapter?.setNewData(carDrivers)
                        }
                    }
                )
            }
        }
        rv_car_driver.adapter = officialCarDriverAdapter
        officialCarDriverAdapter?.setNewData(carDrivers)

        officialCarDriverAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.delete) {
                val viewByPosition = adapter.getViewByPosition(adapter.headerLayoutCount + position, R.id.esml)
                if (viewByPosition != null && viewByPosition is EasySwipeMenuLayout) {
                    viewByPosition.resetStatus()
                }
                officialCarDriverAdapter?.remove(position)
            }
        }
    }

    /**
     * Picks the screen mode and returns true only when cars and drivers may be assigned. A missing
     * state value means view-only, and the action group stays as laid out. btnState "2", after
     * trim, tags the main button as agree with the text 通过. Otherwise fenpeiState "1", compared
     * without trim, means already assigned. btnState "3" then turns on the time pickers and the
     * assign button. Example: btnState "3" with fenpeiState "0" skips the first two branches, runs
     * initDate and returns true. With fenpeiState "1" it returns false before reaching that
     * branch.
     */
    private fun judgeIsDistribute(btnState: String?, fenpeiState: String?): Boolean {
        if (btnState.isNullOrEmpty() || fenpeiState.isNullOrEmpty()) {
            return false
        }
        // 2 审核；3 分配
        if ("2" == btnState.trim()) {    //审核
            btn_agree.tag = getString(R.string.TAG_AGREE)
            btn_agree.text = "通过"
            group_operate.visibility = View.VISIBLE
            return false
        }
        if ("1" == fenpeiState) {    //已分配，不需要进行分配
            return false
        }
        // 已经审核通过，且未分配，需要进行分配
        if ("3" == btnState.trim()) {
            initDate()
            btn_agree.tag = getString(R.string.TAG_DISTRIBUTION)
            btn_agree.text = "分配"
            group_operate.visibility = View.VISIBLE
            return true
        }
        return false
    }


}
