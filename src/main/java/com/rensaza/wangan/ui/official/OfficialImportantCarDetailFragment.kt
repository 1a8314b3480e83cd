/*
 * Shows the details of one official vehicle reservation and lets the current user pass or reject
 * it. newInstance puts the reservation into the arguments, and onCreate reads it back into data.
 * lazyInitView then calls initData, which fills the read-only fields. Along the way,
 * judgeIsDistribute sets up the operate button and decides whether the car list and time pickers
 * are editable, and initCarNumberSelect builds the car list. The pass and reject actions call
 * ReservationViewModel.approval, then post a sticky Tab1Event and finish the host activity so the
 * tab list can refresh.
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
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.simpleDateFormat
import com.rensaza.wangan.toDate
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.Tab1Event
import com.rensaza.wangan.utils.obtainViewModel
import java.util.Date
import kotlinx.android.synthetic.main.fragment_important_use_detail.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 重要车辆用车详情界面
 */
class OfficialImportantCarDetailFragment : BaseFragment() {

    /**
     * The reservation shown on this screen. It stays null when the arguments lack it or hold
     * another type, and agree and disagree then refuse to act.
     */
    private var data: OfficialReservation? = null

    /**
     * Created in initCarNumberSelect, so it stays null until initData has run with non-null data.
     */
    private var officialCarAdapter: OfficialCarAdapter? = null
    private var officialCarDriverAdapter: OfficialCarDriverAdapter? = null

    /**
     * Lazy, so obtainViewModel runs only on the first pass or reject request.
     */
    private val reservationViewModel: ReservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getSerializable yields a plain Serializable, so anything that is not an
        // OfficialReservation is ignored rather than cast.
        arguments?.getSerializable(DATA)?.let {
            if (it is OfficialReservation) {
                data = it
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_important_use_detail
    }

    override fun initView() {
        //同意点击事件，其他状态暂不支持
        btn_agree.setOnClickListener {
            // The tag is set only in judgeIsDistribute. When it was never set, the null tag's
            // toString() gives "null", which matches neither tag and so falls to the toast.
            val btnState = it.tag.toString()
            when {
                getString(R.string.TAG_AGREE) == btnState -> {
                    agree()
                }
                else -> showToast("暂不支持分配")
            }
        }
        //不同意事件
        btn_disagree.setOnClickListener {
            disagree()
        }
    }

    override fun lazyInitView() {
        initData(data)
    }

    /**
     * 日期控件
     */
    private fun initDate() {
        // Each picker writes the chosen date into its own text view using simpleDateFormat.
        // checkTime later parses that same text back with toDate, so both must agree on the
        // format. The setType arrays hide the seconds column.
        val startTimePickerView = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            tv_use_start_time.text = TimeUtils.date2String(date, simpleDateFormat)
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))//分别对应年月日时分秒
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()
        val endTimePickerView = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            tv_use_end_time.text = TimeUtils.date2String(date, simpleDateFormat)
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))//分别对应年月日时分秒
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()

        // These click handlers exist only after initDate has run, which happens only when the
        // reservation is distributable. Otherwise the time fields stay read-only.
        tv_use_start_time.setOnClickListener {
            startTimePickerView.show()
        }
        tv_use_end_time.setOnClickListener {
            endTimePickerView.show()
        }
    }

    /**
     * 分配
     */
    private fun distribution() {
        launch {
            runCatching {
                val startTime = tv_use_start_time.text.toString()
                val endTime = tv_use_end_time.text.toString()
                //时间校验
                if (!checkTime(startTime, endTime)) {
                    return@launch
                }
                val carList = officialCarAdapter?.data?.map { it.vId } ?: listOf()
                val driverList = officialCarDriverAdapter?.data?.map { it.userName } ?: listOf()
                //分配的车辆与司机
                if (carList.isNotEmpty() && driverList.isNotEmpty()) {
                    //车辆司机数量一致性校验
                    if (carList.size != driverList.size) {
                        showToast("车辆与司机数量不符")
                        return@launch
                    }
                } else {
                    showToast("请分配车辆或司机")
                    return@launch
                }
                showLoading()
                reservationViewModel.distribution(
                    data?.vehicleId,
                    startTime,
                    endTime,
                    carList.toMutableList(),
                    driverList.toMutableList(),
                    "1"
                )
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                //刷新上层界面
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * 同意
     */
    private fun agree() {
        // Both actions need the reservation's vehicleId, so they stop here with a toast when there
        // is no reservation.
        if (data == null) {
            showToast("预约单信息不能为空")
            return
        }
        launch {
            // showLoading sits inside runCatching, so any exception from it or from the request
            // still reaches onFailure, which hides the loading indicator.
            runCatching {
                showLoading()
                // "1" is the pass decision. disagree sends "0" through the same call and is
                // otherwise identical.
                reservationViewModel.approval(data?.vehicleId, user?.name, "1")
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                //刷新上层界面
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * 不同意
     */
    private fun disagree() {
        // Same guard as in agree, since the reject request also needs the vehicleId.
        if (data == null) {
            showToast("预约单信息不能为空")
            return
        }
        launch {
            runCatching {
                showLoading()
                reservationViewModel.approval(data?.vehicleId, user?.name, "0")
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                //刷新上层界面
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * 初始化输入框中的数据
     */
    private fun initData(dataBean: OfficialReservation?) {
        // With no reservation, every field keeps its layout default and the car list is never
        // built.
        dataBean ?: return
        //初始化时间
        tv_use_start_time.text = dataBean.startTime
        tv_use_end_time.text = dataBean.endTime
        //是否分配
        val isDistribute = judgeIsDistribute(dataBean.btnState, dataBean.fenpeiState)

        //车辆类型
        sp_car_type.text = dataBean.type
        //领导用车
        if ("2" == dataBean.flowClassify) {
            group_leader.visibility = View.VISIBLE
            //领导名字
            sp_leader_select.text = dataBean.leaderName
        } else {
            //人员用车
            group_person_use.visibility = View.VISIBLE

            rv_person_use.layoutManager = LinearLayoutManager(requireContext())
            rv_person_use.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

            val personAdapter = OfficialPersonAdapter()
            rv_person_use.adapter = personAdapter
            //人员
            val persons = dataBean.usePerson
            if (!persons.isNullOrEmpty()) {
                // usePerson is comma-separated, so "A,B" becomes two rows. Null or empty leaves
                // the list empty.
                personAdapter.setNewData(persons.split(","))
            }

            //人数
            btn_vip_add.visibility = View.GONE
            et_person_num.isEnabled = false
            et_person_num.setText(dataBean.useNumber)
        }
        //起点
        et_location_start.text = dataBean.startPlace
        //终点
        et_location_end.text = dataBean.endPlace
        //用车事由
        et_vehicle_use.text = dataBean.purpose
        //备注
        et_remark.text = dataBean.remarks
        //电话
        et_phone.text = dataBean.phone
        //申请人
        et_creator.text = dataBean.applicant

        // The editable flag from judgeIsDistribute and the password flag decide how
        // OfficialCarAdapter renders each car.
        initCarNumberSelect(isDistribute, judgeIsShowPassword(dataBean.applicant), dataBean.carNumber)
    }

    /**
     * 根据按钮状态与分配状态设置操作按钮
     * 按钮状态为（2）：显示通过按钮，不可分配
     * 按钮状态为（3）且未分配：显示分配按钮，可分配
     * 其他情况：不可分配
     *
     * @return 是否可分配
     */
    private fun judgeIsDistribute(btnState: String?, fenpeiState: String?): Boolean {
        //按钮为空，不显示
        if (btnState.isNullOrEmpty()) {
            return false
        }
        //分配状态为空
        if (fenpeiState.isNullOrEmpty()) {
            // This empty check runs before the "2" branch, so a reservation without fenpeiState
            // gets no pass button even when btnState is "2".
            return false
        }

        //按钮状态为2
        if ("2" == btnState.trim()) {
            //同意事件
            btn_agree.tag = getString(R.string.TAG_AGREE)
            btn_agree.text = "通过"
            group_operate.visibility = View.VISIBLE
            return false
        } else {
            //已分配
            if ("1" == fenpeiState) {
                return false
            } else if ("3" == btnState.trim()) {
                //可分配分配事件
                btn_agree.tag = getString(R.string.TAG_DISTRIBUTION)
                btn_agree.text = "分配"
                group_operate.visibility = View.VISIBLE
                //输入框数据可操作
                initDate()
                return true
            } else {
                return false
            }
        }
    }

    /**
     * 校验时间范围
     */
    private fun checkTime(startTime: String?, endTime: String?): Boolean {
        // The checks run in order, and the first failure shows its toast and returns false. The
        // order is: both present, both parseable, start within 5 days of now, end not before
        // start, end within the week after start.
        if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
            showToast("开始时间或结束时间不能为空")
            return false
        }
        val startDate = toDate(startTime)
        val endDate = toDate(endTime)
        if (startDate == null) {
            showToast("开始时间格式不正确")
            return false
        }
        if (endDate == null) {
            showToast("结束时间格式不正确")
            return false
        }
        //开始时间在5天之内
        if (startTime > getTimeNextWeek(Date(), 5)) {
            showToast("开始时间应该与当前时间在5天之内")
            return false
        }
        //结束时间不能早于开始时间
        if (endDate.before(startDate)) {
            showToast("结束时间应大于开始时间")
            return false
        }
        //结束时间在开始时间的一周之内
        if (endTime > getTimeNextWeek(startDate)) {
            showToast("结束时间应该与开始时间在一周之内")
            return false
        }

        return true
    }

    /**
     * 是否可操作车辆
     */
    private fun judgeIsOperateCar(fenpeiState: String?): Boolean {
        return "0" == fenpeiState && judgeIsCarOfficer()
    }

    /**
     * 车辆信息
     */
    private fun initCarNumberSelect(isOperate: Boolean, isShowPassword: Boolean, carNumbers: List<OfficialCar>?) {
        // The car section appears when cars can be added or when cars are already assigned.
        // Read-only reservations with no cars keep it hidden.
        if (isOperate || !carNumbers.isNullOrEmpty()) {
            group_car_info.visibility = View.VISIBLE
        }
        rv_car_number.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off so the list moves with the surrounding page instead of
        // scrolling on its own.
        rv_car_number.isNestedScrollingEnabled = false
        rv_car_number.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        officialCarAdapter = OfficialCarAdapter(isOperate, isShowPassword)
        // The adapter is bound before the header is added, because the header's add button is
        // wired up right after.
        officialCarAdapter?.bindToRecyclerView(rv_car_number)

        //可操作的情况下，显示增加按钮
        if (isOperate) {
            //添加车辆增加按钮的头部布局
            val bottomView = LayoutInflater.from(context).inflate(R.layout.view_official_car_number_add, null)
            officialCarAdapter?.addHeaderView(bottomView)

            // Times are validated first because the chosen window is handed to the car picker.
            bottomView.findViewById<View>(R.id.btn_car_add).setOnClickListener {
                val startTime = tv_use_start_time.text.toString()
                val endTime = tv_use_end_time.text.toString()
                //时间校验
                if (!checkTime(startTime, endTime)) {
                    return@setOnClickListener
                }
                //车辆选择界面
                OfficialCarSelectFragment
                    .newInstance(startTime, endTime, 1)
                    .show(childFragmentManager,
                        data?.vehicleId,
                        object : OfficialCarSelectFragment.ICarSelectedCallback {
                            // The picker's result replaces the whole list, so cars added earlier
                            // are not kept alongside the new selection.
                            override fun OnSelectedCars(cars: List<OfficialCar>) {
                                officialCarAdapter?.setNewData(cars)
                            }
                        })
            }
        }

        rv_car_number.adapter = officialCarAdapter
        // Fills the list with the cars already assigned to the reservation, after the header is in
        // place.
        officialCarAdapter?.setNewData(carNumbers)

        officialCarAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.delete) {
                // position counts data rows only, so the header count is added to find the row's
                // swipe layout. Its open menu is reset before the row is removed.
                val view2 = adapter.getViewByPosition(adapter.headerLayoutCount + position, R.id.esml)
                if (view2 is EasySwipeMenuLayout) {
                    view2.resetStatus()
                }
                officialCarAdapter?.remove(position)
            }
        }
    }

    /**
     * 是否展示密码
     */
    private fun judgeIsShowPassword(applicant: String?): Boolean {
        // True when either the base-class judgeIsCarDriver or judgeIsCarOfficer check returns
        // true.
        return judgeIsCarDriver() || judgeIsCarOfficer()
    }

    /**
     * 车辆信息是否展示
     */
    private fun judgeIsShowCarInfo(applicant: String?, fenpeiState: String?): Boolean {
        //科长始终可以看到车辆信息
        if (judgeIsCarOfficer()) {
            return true
        }
        //分配状态不合理
        if (fenpeiState.isNullOrEmpty()) {
            return false
        }
        //司机在已分配时可以看车辆信息
        return if (judgeIsCarDriver() && "1" == fenpeiState) {
            true
        } else {
            //申请者本人在已分配时可以看车辆信息
            if (applicant.isNullOrEmpty()) {
                false
            } else {
                applicant == user?.name && "1" == fenpeiState
            }
        }
    }

    /**
     * 是否可操作
     * 科长：分配状态为0时可操作
     * 申请者本人：不可操作
     * 其他人：按钮状态为（2）时可操作
     */
    private fun judgeIsOperate(btnState: String?, applicant: String?, fenpeiState: String?): Boolean {
        //按钮为空
        if (btnState.isNullOrEmpty()) {
            return false
        }
        //申请人为空
        if (applicant.isNullOrEmpty()) {
            return false
        }
        if (judgeIsCarOfficer()) {
            return "0" == fenpeiState
        } else {
            if (applicant == user?.name) {
                return false
            } else {
                return "2" == btnState
            }
        }
    }

    companion object {

        /**
         * Argument key shared by newInstance when writing and onCreate when reading.
         */
        const val DATA = "official_data"

        fun newInstance(data: OfficialReservation?): OfficialImportantCarDetailFragment {
            val fragment = OfficialImportantCarDetailFragment()
            val args = Bundle()
            // A null reservation leaves the key absent, so onCreate keeps data null and initData
            // draws nothing.
            data?.apply {
                args.putSerializable(DATA, data)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
