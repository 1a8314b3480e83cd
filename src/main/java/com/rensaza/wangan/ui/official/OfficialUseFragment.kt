/*
 * A form for booking an official vehicle: it collects times, riders, car type, encrypted-file
 * details, route, purpose and phone, checks them in a fixed order, and submits a
 * VehicleRequestEntity through ReservationViewModel. onLazyInitView builds the pickers, the rider
 * list and the car-type spinner, and the button handlers set in initView depend on that setup
 * having run. The car type decides whether "no encrypted files" may be chosen, and the
 * encrypted-file radio group decides whether the copy-count field is shown. After a successful
 * submit, a sticky TabEvent is posted and the host activity is finished.
 */
package com.rensaza.wangan.ui.official

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.await
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.getSimpleDateFormat
import com.rensaza.wangan.getTimeNextWeek
import com.rensaza.wangan.judge
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.toDate
import com.rensaza.wangan.model.OfficialCarType
import com.rensaza.wangan.model.VehicleRequestEntity
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.TabEvent
import com.rensaza.wangan.ui.user.CheckManFragment
import com.rensaza.wangan.utils.TextUtil
import com.rensaza.wangan.utils.UUIDGenerator
import com.rensaza.wangan.utils.obtainViewModel

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.fragment_official_use.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import org.greenrobot.eventbus.EventBus

class OfficialUseFragment : BaseFragment() {

    companion object {
        fun newInstance() = OfficialUseFragment()
    }

    /**
     * Created on first access, so the view model is only obtained once commit submits.
     */
    private val reservationViewModel by lazy { obtainViewModel(this, ReservationViewModel::class.java) }

    override fun getLayoutResId(): Int = R.layout.fragment_official_use

    override fun initView() {
        btn_commit.setOnClickListener {
            commit()
        }
        btn_clear.setOnClickListener {
            clear()
        }
    }

    /**
     * Resets the text fields and empties the rider list, with the start time refilled with the
     * current time as in initDate. Radio groups and the spinner keep their state. It uses
     * personAdapter, so it must not run before initOfficialPerson.
     */
    private fun clear() {
        tv_use_start_time.text = TimeUtils.getNowString(getSimpleDateFormat())
        tv_use_end_time.text = null
        et_person_num.text = null
        personAdapter.setNewData(mutableListOf())
        et_encrypted_file_num.text = null
        et_location_start.text = null
        et_location_end.text = null
        et_vehicle_use.text = null
        et_remark.text = null
        et_phone.text = null
    }

    override fun lazyInitView() {

    }

    /**
     * The order matters only in that each init step wires its own views. personAdapter becomes
     * usable only after initOfficialPerson.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initDate()
        initOfficialPerson()
        initOfficialCarType()
    }

    /**
     * Checks run in this order, and the first failure shows its toast and returns false: both
     * times are present, both parse, the start is not past the five-day limit, the end is not
     * before the start, and the end is within a week of the start.
     */
    private fun checkTime(updateTime: String, endTime: String): Boolean {
        if (updateTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
            showToast("开始时间或结束时间不能为空")
            return false
        }

        val updateDate = updateTime.toDate()
        val endDate = endTime.toDate()
        if (updateDate == null) {
            showToast("开始时间格式不正确")
            return false
        }
        if (endDate == null) {
            showToast("结束时间格式不正确")
            return false
        }
        // The start text is compared with the value getTimeNextWeek(5) gives for the current
        // moment, not with the parsed date.
        if (updateTime > Date().getTimeNextWeek(5)) {
            showToast("开始时间应该与当前时间在5天之内")
            return false
        }
        // before() is strict, so an end equal to the start passes this check.
        if (endDate.before(updateDate)) {
            showToast("结束时间应大于开始时间")
            return false
        }
        if (endTime > updateDate.getTimeNextWeek()) {
            showToast("结束时间应该与开始时间在一周之内")
            return false
        }

        return true
    }

    /**
     * Each check shows a toast and returns on failure. The request is built and sent only once
     * every field has passed.
     */
    private fun commit() {
        val startTime = tv_use_start_time.text.toString()
        val endTime = tv_use_end_time.text.toString()
        if (!checkTime(startTime, endTime)) {
            return
        }

        val personNum = et_person_num.text.toString().toIntOrNull() ?: 0
        if (personNum < 1) {
            showToast("请输入使用人数")
            return
        }

        // The rider count typed in must equal the number of entries in the list. For example,
        // typing 3 with two riders added is rejected.
        if (personNum != personAdapter.data.size) {
            showToast("车辆人数量与实际录入人数不符")
            return
        }
        val isCarry = rb_encrypted_file_yes.isChecked
        val encryptNum = et_encrypted_file_num.text.toString().toIntOrNull() ?: 0
        if (isCarry && encryptNum < 1) {
            showToast("请输入份数")
            return
        }
        // The chosen overnight answer must agree with judgeIsDelay: a span crossing days needs
        // "yes", and a same-day span needs "no".
        val isOvernight = R.id.rb_overnight_yes == rg_overnight.checkedRadioButtonId
        if (judgeIsDelay(startTime, endTime)) {
            if (!isOvernight) {
                showToast("所选时间为隔夜")
                return
            }
        } else {
            if (isOvernight) {
                showToast("所选时间为不隔夜")
                return
            }
        }
        val startLocation = et_location_start.text.toString()
        if (startLocation.isEmpty()) {
            showToast("请输入起始地")
            return
        }
        val endLocation = et_location_end.text.toString()
        if (endLocation.isEmpty()) {
            showToast("请输入目的地")
            return
        }
        val carVehicleTab = et_vehicle_use.text.toString()
        if (carVehicleTab.isEmpty()) {
            showToast("车辆用途不能为空")
            return
        }
        val remark = et_remark.text.toString()
        val phone = et_phone.text.toString()
        if (!TextUtil.checkIsPhone(phone)) {
            showToast("手机号码不正确")
            return
        }
        // Everything inside runCatching, including the auditor dialog and the network call,
        // reports failure through onFailure instead of crashing.
        launch {
            runCatching {
                val entity = VehicleRequestEntity()
                entity.vehicleId = UUIDGenerator.getUUID()
                entity.applicant = user?.name
                entity.creatTime = TimeUtils.getNowString()
                entity.startTime = startTime
                entity.endTime = endTime
                entity.useNumber = personNum.toString()
                // Riders are sent as one comma-joined string, for example "A,B".
                entity.usePerson = personAdapter.data.joinToString(",")

                entity.type = sp_car_type.selectedItem.toString()
                if (isCarry) {
                    // The copy count is only filled in when files are carried; otherwise copies is
                    // left unset.
                    entity.copies = encryptNum.toString()
                }

                entity.carry = if (R.id.rb_encrypted_file_yes == rg_encrypted_file.checkedRadioButtonId) "1" else "0"
                entity.isOut = if (R.id.rb_leave_bj_yes == rg_leave_bj.checkedRadioButtonId) "1" else "0"
                entity.overnight = if (R.id.rb_overnight_yes == rg_overnight.checkedRadioButtonId) "1" else "0"
                entity.startPlace = startLocation
                entity.endPlace = endLocation
                entity.purpose = carVehicleTab
                entity.remarks = remark
                entity.phone = phone
                entity.fenlei = "1"
                // For the matching user type, the coroutine suspends here until the auditor dialog
                // answers. Cancelling the dialog cancels the continuation, and the resulting
                // exception reaches onFailure.
                if (isNeedChecker()) {
                    entity.auditor = inputChecker()
                }
                showLoading()
                // The response is awaited and passed to judge. Any exception thrown on this path
                // goes to onFailure.
                reservationViewModel.addVehicle(entity).await().judge()
            }.onSuccess {
                dismissLoading()
                showToast("预约单录入成功")
                // A sticky post means a subscriber that registers after this fragment's activity
                // is gone still gets the tab switch.
                EventBus.getDefault().postSticky(TabEvent(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * The spinner shows the labels of MyApp.instance.officialCarTypes. With a null or empty list,
     * the spinner stays empty and no selection listener is attached.
     */
    private fun initOfficialCarType() {
        val carTypeAdapter = ArrayAdapter<String>(context, R.layout.adapter_mytopactionbar_spinner)
        carTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_car_type.adapter = carTypeAdapter
        carTypeAdapter.clear()
        val carTypes = MyApp.instance.officialCarTypes
        if (!carTypes.isNullOrEmpty()) {
            carTypeAdapter.addAll(carTypes.map { it.label })
            sp_car_type.setSelection(0)
            // The first type's rule is applied directly, because the listener below is not
            // attached yet.
            setEncrypterViewState(carTypes, sp_car_type.selectedItemPosition)
            sp_car_type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    println("parent = [${parent}], view = [${view}], position = [${position}], id = [${id}]")
                    setEncrypterViewState(carTypes, position)
                }

            }
        }
        // The copy-count field is visible only while "yes" is checked.
        rg_encrypted_file.setOnCheckedChangeListener { group, checkedId ->
            println("group = [${group}], checkedId = [${checkedId}]")
            when (checkedId) {
                R.id.rb_encrypted_file_yes -> {
                    et_encrypted_file_num.visibility = View.VISIBLE
                }
                R.id.rb_encrypted_file_no -> {
                    et_encrypted_file_num.visibility = View.GONE
                }
            }
        }
        // Makes "yes" the default answer for carrying encrypted files.
        rg_encrypted_file.findViewById<RadioButton>(R.id.rb_encrypted_file_yes).isChecked = true
    }

    /**
     * A type whose must is "1" disables "no" and forces "yes". Any other value re-enables "no" but
     * leaves the current choice as it is.
     */
    private fun setEncrypterViewState(carTypes: List<OfficialCarType>, position: Int) {
        if ("1" == carTypes[position].must) {
            rg_encrypted_file.findViewById<View>(R.id.rb_encrypted_file_no).apply {
                isEnabled = false
            }
            rg_encrypted_file.check(R.id.rb_encrypted_file_yes)
        } else {
            rg_encrypted_file.findViewById<View>(R.id.rb_encrypted_file_no).apply {
                isEnabled = true
            }
        }
    }

    /**
     * Set in initOfficialPerson. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var personAdapter: OfficialPersonAdapter
    private fun initOfficialPerson() {
        rv_person_use.layoutManager = LinearLayoutManager(requireContext())
        rv_person_use.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        personAdapter = OfficialPersonAdapter(true)
        rv_person_use.adapter = personAdapter

        // Adding is blocked until a rider count is entered and while the list already holds that
        // many. For example, with a count of 2 and two entries, the toast reports the limit.
        btn_vip_add.setOnClickListener {
            val num = et_person_num.text.toString().toIntOrNull() ?: 0
            if (num < 1) {
                showToast("请输入使用人数")
                return@setOnClickListener
            }
            if (num <= personAdapter.data.size) {
                showToast("已达到使用人上限")
                return@setOnClickListener
            }
            // The dialog receives the current entries, and the string passed to onSuccess is
            // appended as a new rider.
            AddOfficialPersonFragment.newInstance(personAdapter.data).show(childFragmentManager, "", object : AddOfficialPersonFragment.ICallback {
                override fun onSuccess(carNumber: String) {
                    personAdapter.addData(carNumber)
                }
            })
        }
    }

    /**
     * Returns true when start and end fall on different calendar days in GMT+08, judged by
     * DAY_OF_YEAR. For example, day 45 at 23:00 to day 46 at 01:00 is overnight. The end of a year
     * also counts, since 365 differs from 1. Empty input returns false.
     */
    private fun judgeIsDelay(start: String, end: String): Boolean {
        if (start.isNullOrEmpty() || end.isNullOrEmpty()) {
            return false
        }
        val timeZone = TimeZone.getTimeZone("GMT+08");
        val calStart = Calendar.getInstance(timeZone);
        calStart.time = TimeUtils.string2Date(start, getSimpleDateFormat())
        val calEnd = Calendar.getInstance(timeZone);
        calEnd.time = TimeUtils.string2Date(end, getSimpleDateFormat())
        return calStart.get(Calendar.DAY_OF_YEAR) != calEnd.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Bridges the callback-based auditor dialog into a suspend call. The current user's name is
     * passed to show, and the chosen name becomes the result.
     */
    private suspend fun inputChecker(): String = suspendCancellableCoroutine { continuation ->
        CheckManFragment.newInstance().show(childFragmentManager, user?.name, object : CheckManFragment.ICallback {
            override fun onCancel() {
                continuation.cancel()
            }

            override fun onSuccess(checkName: String) {
                continuation.resume(checkName)
            }
        })
    }

    /**
     * A null user gives a null userType, which is compared as is.
     */
    private fun isNeedChecker(): Boolean {
        return ConstantValue.USERTYPE_TARGET == user?.userType
    }

    /**
     * Both pickers select year through minute, with seconds turned off. The chosen date is written
     * back with getSimpleDateFormat, the same format used when prefilling the start time.
     */
    private fun initDate() {
        tv_use_start_time.text = TimeUtils.getNowString(getSimpleDateFormat())
        val startTimePickerView = TimePickerBuilder(context, OnTimeSelectListener { date, v ->//选中事件回调
            tv_use_start_time.text = TimeUtils.date2String(date, getSimpleDateFormat())
        }).setType(booleanArrayOf(true, true, true, true, true, false)).setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true).setSubmitText("确认").setCancelText("取消")
                .build()

        val endTimePickerView = TimePickerBuilder(context, OnTimeSelectListener { date, v ->//选中事件回调
            tv_use_end_time.text = TimeUtils.date2String(date, getSimpleDateFormat())
        }).setType(booleanArrayOf(true, true, true, true, true, false)).setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true).setSubmitText("确认").setCancelText("取消")
                .build()

        // The pickers are built once and reused on each tap.
        tv_use_start_time.setOnClickListener {
            startTimePickerView.show()
        }

        tv_use_end_time.setOnClickListener {
            endTimePickerView.show()
        }
    }
}
