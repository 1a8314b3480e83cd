/*
 * Collects and submits one official-car maintenance booking: the user picks service types, a start
 * and end time, places, a phone number and one or more cars, then commits. initView wires the
 * clear and commit buttons, while lazyInitView fills in the time pickers and the car list. The car
 * list's adapter is shared state: the add-car header and swipe-to-delete change it, commit reads
 * its vIds, and clear empties it. commit validates the fields in a fixed order and stops at the
 * first failure. It then builds a VehicleRequestEntity inside a coroutine, optionally waits for an
 * auditor, sends the request, and on success posts a sticky tab event and finishes the host
 * activity.
 */
package com.rensaza.wangan.ui.official

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.TimeUtils
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.await
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.getTimeNextWeek
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.OfficialCar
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

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.fragment_official_maintenance.*
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

import org.greenrobot.eventbus.EventBus

class OfficialCarMaintenanceFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_maintenance
    }

    companion object {
        fun newInstance(): OfficialCarMaintenanceFragment {
            return OfficialCarMaintenanceFragment()
        }
    }

    /**
     * Created on first access through obtainViewModel with this fragment as owner, so the first
     * submit is what creates it.
     */
    private val reservationViewModel by lazy {
        obtainViewModel(
            this@OfficialCarMaintenanceFragment,
            ReservationViewModel::class.java
        )
    }
    /**
     * Null until initCarNumberSelect runs; callers use safe calls, so clicks before lazy init do
     * nothing to the list.
     */
    var officialCarAdapter: OfficialCarAdapter? = null

    override fun initView() {
        btn_clear.setOnClickListener {
            clear()
        }
        btn_commit.setOnClickListener {
            commit()
        }
    }

    override fun lazyInitView() {
        initDate()
        // Called with carNumbers null and isOperate true, so the car-info group is always made
        // visible and the list starts empty, with only the add header.
        initCarNumberSelect(true, false,null)
    }

    /**
     * isOperate adds the add-car header and shows the car-info group when no cars are given;
     * isShowPassword is only passed on to the adapter.
     */
    private fun initCarNumberSelect(isOperate: Boolean, isShowPassword: Boolean,carNumbers :List<OfficialCar>?){
        if(isOperate){
            if(carNumbers.isNullOrEmpty()){
                //未分配车辆的时候，显示车辆相关信息
                group_car_info.visibility = View.VISIBLE
            }
        }
        rv_car_number.layoutManager = LinearLayoutManager(context)
        rv_car_number.isNestedScrollingEnabled = false
        rv_car_number.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        officialCarAdapter = OfficialCarAdapter(isOperate, isShowPassword)
        officialCarAdapter?.bindToRecyclerView(rv_car_number)
        if (isOperate) {
            val carAddView = LayoutInflater.from(context)
                .inflate(R.layout.view_official_car_number_add, null)
            officialCarAdapter?.addHeaderView(carAddView)
            val btnAddCar = carAddView.findViewById<View>(R.id.btn_car_add)
            btnAddCar.setOnClickListener {
                val startTime = tv_use_start_time.text.toString()
                val endTime = tv_use_end_time.text.toString()
                // The time range is checked before opening the selector, because the selector is
                // given these two strings as its search window.
                if (!checkTime(startTime, endTime)) {
                    return@setOnClickListener
                }
                val selectCarFragment = OfficialCarSelectFragment.newInstance(startTime,endTime,1)
                selectCarFragment.show(childFragmentManager, null, object : OfficialCarSelectFragment.ICarSelectedCallback {
                    override fun OnSelectedCars(cars: List<OfficialCar>) {
                        // setNewData replaces the whole list with the selection, so cars picked
                        // earlier are dropped, not merged.
                        officialCarAdapter?.setNewData(cars)
                    }
                })
            }
        }
        rv_car_number.adapter = officialCarAdapter
        officialCarAdapter?.setNewData(carNumbers)
        officialCarAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.delete) {
                // 这里是因为 adapter 里面添加了一个头布局，所以单纯的使用参数中的position会定位不准，这里应该手动添加上头布局的数量
                val viewByPosition = adapter.getViewByPosition(adapter.headerLayoutCount + position, R.id.esml)
                if (viewByPosition is EasySwipeMenuLayout) {
                    // Resets the swipe menu to closed before the row goes away.
                    viewByPosition.resetStatus()
                }
                officialCarAdapter?.remove(position)
            }
        }
    }

    private fun initDate() {
        // The start time defaults to now in simpleDateFormat, and the end time is left empty until
        // picked.
        tv_use_start_time.text = TimeUtils.getNowString(simpleDateFormat)
        val startPicker = TimePickerBuilder(
            context
        ) { date, _ ->
            tv_use_start_time.text =
                TimeUtils.date2String(date, simpleDateFormat)
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()
        val endPicker = TimePickerBuilder(
            context
        ) { date, _ ->
            tv_use_end_time.text =
                TimeUtils.date2String(date, simpleDateFormat)
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()

        tv_use_start_time.setOnClickListener { startPicker.show() }
        tv_use_end_time.setOnClickListener { endPicker.show() }
    }

    /**
     * Checks run in order: both times present, both parse, start within 5 days of now, end not
     * before start, end within a week of start. The first failing check shows its toast and
     * returns false.
     */
    internal fun checkTime(startTime: String?, endTime: String?): Boolean {
        if( startTime.isNullOrEmpty()
            || endTime.isNullOrEmpty()){
            showToast("开始时间或结束时间不能为空")
            return false
        }
        val startDate = startTime.toDate()
        val endDate = endTime.toDate()
        if(startDate == null){
            showToast("开始时间格式不正确")
            return false
        }
        if(endDate == null){
            showToast("结束时间格式不正确")
            return false
        }
        val dayNumberLimit = 5
        // This compares strings, so it only gives a time order when startTime and the limit string
        // share one zero-padded format.
        if(startTime > getTimeNextWeek(Date(),dayNumberLimit)){
            showToast("开始时间应该与当前时间在${dayNumberLimit}天之内")
            return false
        }
        // before is strict, so an end time equal to the start time passes this check.
        if( endDate.before(startDate)){
            showToast("结束时间应大于开始时间")
            return false
        }
        // getTimeNextWeek gets no day count here, so the limit comes from its default, which the
        // message calls one week.
        if(endTime > getTimeNextWeek(startDate)){
            showToast("结束时间应该与开始时间在一周之内")
            return false
        }
        return true
    }

    private fun commit() {
        // At least one type must be checked. Several may be checked together, and all of them are
        // sent.
        if (!(rb_repair.isChecked
                    || rb_maintenance.isChecked
                    || rb_annual_inspection.isChecked
                    || rb_insurance.isChecked
                    || rb_wash_car.isChecked)) {
            showToast("请选择类型")
            return
        }
        val startTime = tv_use_start_time.text.toString()
        val endTime = tv_use_end_time.text.toString()
        if (!checkTime(startTime, endTime)) {
            return
        }
        val locationStart = et_location_start.text.toString()
        if (locationStart.isEmpty()) {
            showToast("请输入起始地")
            return
        }
        val locationTarget = et_location_end.text.toString()
        if (locationTarget.isEmpty()) {
            showToast("请输入目的地")
            return
        }
        val phone = et_phone.text.toString()
        if (!TextUtil.checkIsPhone(phone)) {
            showToast("手机号码不正确")
            return
        }

        // Only the vId of each listed car is sent. A null adapter or an empty list both stop the
        // submit here.
        val carNumbers = officialCarAdapter?.data?.map { it.vId }
        if(carNumbers.isNullOrEmpty()){
            showToast("请分配车辆")
            return
        }

        val remarks = et_remark.text.toString()
        launch {
            // runCatching catches every throwable from the body, including a cancelled auditor
            // dialog and a failed judge(), and sends it to onFailure.
            runCatching {
                val vehicleRequestEntity = VehicleRequestEntity()
                val typeList = ArrayList<String>()
                if (rb_repair.isChecked) {
                    typeList.add(rb_repair.text.toString())
                }
                if (rb_maintenance.isChecked) {
                    typeList.add(rb_maintenance.text.toString())
                }
                if (rb_annual_inspection.isChecked) {
                    typeList.add(rb_annual_inspection.text.toString())
                }
                if (rb_insurance.isChecked) {
                    typeList.add(rb_insurance.text.toString())
                }
                if (rb_wash_car.isChecked) {
                    typeList.add(rb_wash_car.text.toString())
                }

                // The labels of the checked buttons are joined in a fixed order: repair,
                // maintenance, annual inspection, insurance, wash. For example, repair plus wash
                // gives "<repair label>,<wash label>".
                vehicleRequestEntity.type = typeList.joinToString(",")
                // A fresh UUID is made on each commit, so submitting twice creates two requests
                // with different ids.
                vehicleRequestEntity.vehicleId = UUIDGenerator.getUUID()
                vehicleRequestEntity.applicant = user?.name
                vehicleRequestEntity.creatTime = TimeUtils.getNowString()
                vehicleRequestEntity.startTime = startTime
                vehicleRequestEntity.endTime = endTime
                vehicleRequestEntity.startPlace = locationStart
                vehicleRequestEntity.endPlace = locationTarget
                vehicleRequestEntity.remarks = remarks
                vehicleRequestEntity.phone = phone
                vehicleRequestEntity.fenlei = "2"
                vehicleRequestEntity.carNumber = carNumbers
                // The auditor is only asked for when the user's type equals USERTYPE_TARGET. This
                // step suspends until the dialog answers.
                if (isNeedChecker()) {
                    vehicleRequestEntity.auditor = inputChecker()
                }
                // The loading indicator is shown only after the auditor dialog closes, so it never
                // covers that dialog.
                showLoading()
                reservationViewModel.addVehicle(vehicleRequestEntity).await().judge()
            }.onSuccess {
                dismissLoading()
                showToast("预约单录入成功")
                println("tabEvent========================")
                // The event is posted sticky, so a subscriber that registers after this activity
                // finishes still receives it.
                EventBus.getDefault().postSticky(TabEvent(ConstantValue.TAB_OFFICIAL_TAG))
                requireActivity().finish()
            }.onFailure { e ->
                dismissLoading()
                showToast(e)
            }
        }
    }

    private fun isNeedChecker(): Boolean {
        return ConstantValue.USERTYPE_TARGET == user?.userType
    }

    /**
     * Turns CheckManFragment's callback into a suspend call. onSuccess resumes with the chosen
     * name, and onCancel cancels the continuation, which commit handles as a failure.
     */
    suspend fun inputChecker(): String {
        return suspendCancellableCoroutine { continuation ->
            val checkManFragment = CheckManFragment.newInstance()
            checkManFragment.show(childFragmentManager, user?.name, object : CheckManFragment.ICallback {
                override fun onSuccess(checkName: String) {
                    continuation.resume(checkName)
                }
                override fun onCancel() {
                    continuation.cancel()
                }
            })
        }
    }

    /**
     * Resets the form to its initial state: the start time goes back to now, the end time is
     * emptied, and the car list is emptied while the add header stays.
     */
    private fun clear() {
        rb_repair.isChecked = false
        rb_maintenance.isChecked = false
        rb_annual_inspection.isChecked = false
        rb_insurance.isChecked = false
        rb_wash_car.isChecked = false
        tv_use_start_time.text = TimeUtils.getNowString(simpleDateFormat)
        tv_use_end_time.text = null
        et_location_start.text = null
        et_location_end.text = null
        et_remark.text = null
        et_phone.text = null
        officialCarAdapter?.setNewData(ArrayList())
    }


}
