/*
 * Builds and submits a vehicle reservation form. Time pickers fill the start and end text, and a
 * car-type spinner decides whether the passenger list or the leader spinner is shown. Two lists
 * hold the passenger entries and the chosen cars. The selected type's must value is kept in must
 * and carType: checkTime reads carType for the day limit, and commit sends must as flowClassify.
 * commit validates the fields in a fixed order and stops with a toast at the first failure,
 * optionally asks for an auditor through a dialog, then sends the request; on success it posts a
 * sticky tab event and finishes the activity.
 */
package com.rensaza.wangan.ui.official

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.await
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.getTimeNextWeek
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.OfficialCar
import com.rensaza.wangan.model.OfficialCarType
import com.rensaza.wangan.model.VehicleRequestEntity
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.simpleDateFormat
import com.rensaza.wangan.toDate
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.TabEvent
import com.rensaza.wangan.ui.user.CheckManFragment
import com.rensaza.wangan.utils.TextUtil
import com.rensaza.wangan.utils.UUIDGenerator
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_official_important_use.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Date
import kotlin.coroutines.resume

/**
 * 重点人用车
 */
class OfficialImportantCarFragment : BaseFragment() {
    /**
     * Created on first access, which in this fragment happens only inside commit's coroutine.
     */
    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }
    /**
     * Raw must value of the selected car type, copied into flowClassify on submit; it stays empty
     * if no car types are loaded.
     */
    private var must: String = ""
    /**
     * Set to 1 when must is "1", 2 when must is "2", and 0 otherwise; checkTime uses it to choose
     * a 2-day or 7-day span limit.
     */
    private var carType: Int = 0

    /**
     * 时间初始化
     */
    private fun initDate() {
        //设置时间
        tv_use_start_time.text = TimeUtils.getNowString(simpleDateFormat)
        //选择开始时间
        val startTimePickerView =
            TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
                tv_use_start_time.text = TimeUtils.date2String(date, simpleDateFormat)
            }).setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(true)
                .setSubmitText("确认").setCancelText("取消")
                .build()
        //结束时间
        val endTimePickerView =
            TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
                tv_use_end_time.text = TimeUtils.date2String(date, simpleDateFormat)
            })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(true)
                .setSubmitText("确认").setCancelText("取消")
                .build()

        // Both pickers show year through minute with seconds hidden, and they write the chosen
        // date back as text in simpleDateFormat; checkTime later reads that text back through
        // toDate.
        tv_use_start_time.setOnClickListener {
            startTimePickerView.show()
        }
        tv_use_end_time.setOnClickListener {
            endTimePickerView.show()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_important_use
    }

    /**
     * The start time is filled with the current time before the other sections are set up; the car
     * list starts editable, without passwords and empty, which makes group_car_info visible.
     */
    override fun lazyInitView() {
        initDate()
        initOfficialPerson()
        initOfficialCarType()
        initLeaderInfo()
        initCarNumberSelect(true, false, null)
    }

    /**
     * 弹窗-选择审核人
     * 返回审核人名称
     */
    private suspend fun inputChecker() = suspendCancellableCoroutine<String> { con ->
        //选择审核人
        CheckManFragment.newInstance().show(childFragmentManager, user?.name, object : CheckManFragment.ICallback {
            // Resumes the suspended inputChecker with the chosen name, which commit stores as the
            // auditor.
            override fun onSuccess(checkName: String) {
                con.resume(checkName)
            }

            // Cancelling the continuation makes inputChecker throw CancellationException; commit's
            // runCatching catches it, so a dismissed dialog ends in onFailure and no request is
            // sent.
            override fun onCancel() {
                con.cancel()
            }
        })
    }

    //是否需要选择审核人
    private fun isNeedChecker() = ConstantValue.USERTYPE_TARGET == user?.userType

    /**
     * Assigned in initOfficialPerson; clear and commit read it, so lazyInitView must have run
     * before either is called.
     */
    private lateinit var personAdapter: OfficialPersonAdapter
    /**
     * 使用人数空选择
     */
    private fun initOfficialPerson() {
        rv_person_use.layoutManager = LinearLayoutManager(requireContext())
        rv_person_use.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        personAdapter = OfficialPersonAdapter(true)
        rv_person_use.adapter = personAdapter

        // Adding is allowed only while the typed count exceeds the entries so far. With 3 typed
        // and 3 entries the limit toast appears; with 3 typed and 2 entries the dialog opens. A
        // blank or non-numeric count is read as 0.
        btn_vip_add.setOnClickListener {
            val usenumber = et_person_num.text.toString().toIntOrNull() ?: 0
            if (usenumber < 1) {
                showToast("请输入使用人数")
                return@setOnClickListener
            }
            if (usenumber <= personAdapter.data.size) {
                showToast("已达到使用人上限")
                return@setOnClickListener
            }
            // The current entries are passed to the dialog, and each confirmed value is appended
            // to the passenger list.
            AddOfficialPersonFragment.newInstance(personAdapter.data)
                .show(childFragmentManager, "",
                    object : AddOfficialPersonFragment.ICallback {
                        override fun onSuccess(carNumber: String) {
                            personAdapter.addData(carNumber)
                        }
                    })
        }
    }

    /**
     * 用车时间是否正确
     */
    fun checkTime(startTime: String?, endTime: String?): Boolean {
        // Checks run in order, and the first failure shows its own toast and returns false:
        // missing text, unparsable start, unparsable end, start beyond the 5-day bound, end before
        // start, then a span over the per-type limit.
        if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
            showToast("开始时间或结束时间不能为空")
            return false
        }
        val start = startTime.toDate()
        val end = endTime.toDate()
        if (start == null) {
            showToast("开始时间格式不正确")
            return false
        }
        if (end == null) {
            showToast("结束时间格式不正确")
            return false
        }
        // Both sides are text here, so this bound check compares strings, not parsed dates.
        if (startTime > Date().getTimeNextWeek(5)) {
            showToast("开始时间应该与当前时间在5天之内")
            return false
        }
        if (end.before(start)) {
            showToast("结束时间应大于开始时间")
            return false
        }
        //重点人用车限2天，其余限7天
        val maxDayNum = if (carType != 1) {
            // Example: must "1" sets carType 1 and the limit becomes 2; must "2" or any other
            // value gives 7.
            7
        } else {
            2
        }
        // The span bound is built from the parsed start, while the comparison again uses the raw
        // end text.
        if (endTime > start.getTimeNextWeek(maxDayNum)) {
            showToast("结束时间应该与开始时间在${maxDayNum}天之内")
            return false
        }
        return true
    }

    private fun initOfficialCarType() {
        //车型列表
        val type = ArrayAdapter<String>(context, R.layout.adapter_mytopactionbar_spinner)
        type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_car_type.adapter = type
        type.clear()
        // Types come from the app instance. If the list is null or empty, the spinner stays empty,
        // no listener is set, and must and carType keep their defaults.
        val data = MyApp.instance.officialCar2Types
        if (!data.isNullOrEmpty()) {
            type.addAll(data.map { it.label })
            sp_car_type.setSelection(0)
            sp_car_type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    initCarType(data, position)
                }
            }
            // Applied directly for the current selection as well, so the visible groups and
            // carType match the first type without waiting for a selection callback.
            initCarType(data, sp_car_type.selectedItemPosition)
        }
    }

    /**
     * 车型选择
     */
    private fun initCarType(data: List<OfficialCarType>, index: Int) {
        // An out-of-range index leaves the previous state. Must "1" and unknown values both show
        // the passenger list; only "2" swaps it for the leader spinner.
        if (data.isEmpty()) return
        if (index >= data.size) return
        must = data[index].must
        if ("1" == data[index].must) {
            //重点人用车
            group_person_use.visibility = View.VISIBLE
            group_leader.visibility = View.GONE
            carType = 1
        } else if ("2" == data[index].must) {
            //领导用车
            group_person_use.visibility = View.GONE
            group_leader.visibility = View.VISIBLE
            carType = 2
        } else {
            group_person_use.visibility = View.VISIBLE
            group_leader.visibility = View.GONE
            carType = 0
        }
    }

    private fun initLeaderInfo() {
        //领导列表
        val leaderAdapter = ArrayAdapter<String>(context, R.layout.adapter_mytopactionbar_spinner)
        leaderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_leader_select.adapter = leaderAdapter
        leaderAdapter.clear()
        // Leader labels fill the spinner; with no leaders it stays empty, and commit reads its
        // selection only when the leader group is visible.
        val leaders = MyApp.instance.leaderInfo

        if (!leaders.isNullOrEmpty()) {
            leaderAdapter.addAll(leaders.map { it.label })
            sp_leader_select.setSelection(0)
        }

    }

    /**
     * 选择车辆
     */
    private lateinit var officialCarAdapter: OfficialCarAdapter
    /**
     * When isOperate is true, the header with the add-car button is added, and group_car_info is
     * shown if there are no initial cars; isShowPassword is only passed to the adapter.
     */
    private fun initCarNumberSelect(isOperate: Boolean, isShowPassword: Boolean, carNumbers: List<OfficialCar>?) {
        if (isOperate && carNumbers.isNullOrEmpty()) {
            group_car_info.visibility = View.VISIBLE
        }
        rv_car_number.layoutManager = LinearLayoutManager(context)
        rv_car_number.isNestedScrollingEnabled = false
        rv_car_number.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        officialCarAdapter = OfficialCarAdapter(isOperate, isShowPassword)
        officialCarAdapter.bindToRecyclerView(rv_car_number)
        if (isOperate) {
            val headView = LayoutInflater.from(context)
                .inflate(R.layout.view_official_car_number_add, null)
            officialCarAdapter.addHeaderView(headView)
            // The times are validated before the car picker opens because the picker receives
            // them; the picker's result replaces the whole list rather than appending to it.
            headView.findViewById<View>(R.id.btn_car_add).setOnClickListener {
                val startTime = tv_use_start_time.text.toString()
                val endTime = tv_use_end_time.text.toString()
                if (!checkTime(startTime, endTime)) return@setOnClickListener
                OfficialCarSelectFragment.newInstance(startTime, endTime, 1).show(childFragmentManager, null,
                    object : OfficialCarSelectFragment.ICarSelectedCallback {
                        override fun OnSelectedCars(cars: List<OfficialCar>) {
                            officialCarAdapter.setNewData(cars)
                        }
                    })
            }
        }
        rv_car_number.adapter = officialCarAdapter
        officialCarAdapter.setNewData(carNumbers)
        officialCarAdapter.setOnItemChildClickListener { adapter, view, position ->
            //删除
            if (view.id == R.id.delete) {
                // Positions from the click exclude the header, so headerLayoutCount is added to
                // reach the row view; that row's swipe menu is reset before the item is removed.
                val v = adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.esml)
                if (v != null && v is EasySwipeMenuLayout) {
                    v.resetStatus()
                }
                officialCarAdapter.remove(position)
            }
        }

    }

    /**
     * 点击重置
     */
    private fun clear() {
        // The start returns to the current time and the end to blank, and the passenger and car
        // lists are emptied; the spinners, must and carType keep their current values.
        tv_use_start_time.text = TimeUtils.getNowString(simpleDateFormat)
        tv_use_end_time.text = null
        personAdapter.setNewData(ArrayList())
        et_location_start.setText(null)
        et_location_end.setText(null)
        et_vehicle_use.setText(null)
        et_remark.setText(null)
        et_phone.setText(null)
        et_person_num.setText(null)
        officialCarAdapter.setNewData(ArrayList())
    }

    /**
     * 点击提交
     */
    private fun commit() {
        val vo = VehicleRequestEntity()
        val startTime = tv_use_start_time.text.toString()
        val endTime = tv_use_end_time.text.toString()
        // Validation follows the form: times, passengers, places, purpose, phone, then cars; each
        // failure shows a toast and returns before anything is sent.
        if (!checkTime(startTime, endTime)) return
        // A fresh id is generated on every submit attempt that passes the time check.
        vo.vehicleId = UUIDGenerator.getUUID()
        vo.applicant = user?.name
        // The creation time uses the default pattern of TimeUtils, not simpleDateFormat.
        vo.creatTime = TimeUtils.getNowString()
        vo.startTime = startTime
        vo.endTime = endTime
        vo.flowClassify = must
        vo.type = sp_car_type.selectedItem.toString()
        // The groups are read by their visibility, which initCarType keeps in step with the
        // selected type.
        if (group_person_use.visibility == View.VISIBLE) {
            //使用人
            val useNum = et_person_num.text.toString().toIntOrNull() ?: 0
            if (useNum < 1) {
                showToast("请输入使用人数")
                return
            }
            // The typed count must equal the number of entered names exactly, so 3 typed with 2
            // names is rejected; the names are sent comma-joined.
            if (useNum != personAdapter.data.size) {
                showToast("车辆人数量与实际录入人数不符")
                return
            }
            vo.useNumber = useNum.toString()
            vo.usePerson = personAdapter.data.joinToString(",")
        }
        if (group_leader.visibility == View.VISIBLE) {
            //领导用车
            vo.leaderName = sp_leader_select.selectedItem.toString()
        }
        val startPlace = et_location_start.text.toString()
        if (startPlace.isEmpty()) {
            showToast("请输入起始地")
            return
        }
        vo.startPlace = startPlace
        val endPlace = et_location_end.text.toString()
        if (endPlace.isEmpty()) {
            showToast("请输入目的地")
            return
        }
        vo.endPlace = endPlace
        val purpose = et_vehicle_use.text.toString()
        if (purpose.isEmpty()) {
            showToast("车辆用途不能为空")
            return
        }
        vo.purpose = purpose
        vo.remarks = et_remark.text.toString()
        val phone = et_phone.text.toString()
        if (!TextUtil.checkIsPhone(phone)) {
            showToast("手机号码不正确")
            return
        }
        vo.phone = phone
        // Only the vId of each selected car is sent.
        val carNumbers = officialCarAdapter.data.map { it.vId }
        if (carNumbers.isEmpty()) {
            showToast("请分配车辆")
            return
        }
        vo.carNumber = carNumbers
        vo.fenlei = "3"
        launch {
            kotlin.runCatching {
                // The auditor dialog comes before showLoading, so the loading view is not shown
                // while the dialog is open; any thrown error, including a cancelled dialog, ends
                // in onFailure.
                if (isNeedChecker()) vo.auditor = inputChecker()
                showLoading()
                return@runCatching reservationViewModel.addVehicle(vo).await().judge()
            }.onSuccess {
                dismissLoading()
                showToast("预约单录入成功")
                Timber.d("tabEvent========================")
                // Sticky posting keeps the event for subscribers that register after this activity
                // finishes.
                EventBus.getDefault().postSticky(TabEvent(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * Only the two buttons are wired here; the form contents are set up in lazyInitView.
     */
    override fun initView() {
        btn_commit.setOnClickListener {
            commit()
        }
        btn_clear.setOnClickListener {
            clear()
        }
    }

    companion object {
        fun newInstance(): OfficialImportantCarFragment {
            return OfficialImportantCarFragment()
        }
    }
}
