/*
 * Runs the appointment entry form: commit checks the typed fields in a fixed order and stops at
 * the first failure with a toast, then starts one coroutine that builds an
 * AppointmentInfoRequestEntity and uploads it. Within that coroutine, follow-up prompts run one
 * after another: delay confirmation, delivery check, dish choice, delivery cars and construction
 * reason. Each prompt wraps a dialog callback in suspendCancellableCoroutine, so the flow waits
 * until that dialog resumes it. Fellow visitors and fellow cars come from two adapters set up in
 * initView. The chosen floors are kept in three StringBuilders that the checkbox listener writes
 * and that commit and the floor label read.
 */
package com.rensaza.wangan.ui.user

import android.support.constraint.Group
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.FellowCar
import com.rensaza.wangan.model.MultiItemPerson
import com.rensaza.wangan.model.Visitor
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.main.SwitchTabEvent
import com.rensaza.wangan.utils.DataUtil
import com.rensaza.wangan.utils.TextUtil
import com.rensaza.wangan.utils.UUIDGenerator
import com.rensaza.wangan.utils.obtainViewModel
import com.qmuiteam.qmui.widget.QMUITopBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Acts as the single checked-change listener for the A, B and C building checkboxes, so one
 * onCheckedChanged handles all three.
 */
class UserInputFragment : VisitorFormFragment(), CompoundButton.OnCheckedChangeListener {

    override fun getLayoutResId() = R.layout.fragment_user_input

    /**
     * Both view models are looked up on first use, so they are only created once a suspending step
     * or prompt needs them.
     */
    private val userViewModel: UserViewModel by lazy { obtainViewModel(UserViewModel::class.java) }
    private val reservationViewModel: ReservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    /**
     * The pattern is zero-padded and fixed-width, so comparing two formatted strings gives
     * chronological order (for example "… 09:30" < "… 10:00"). commit depends on this for its time
     * checks, and the pickers, saveTime and getTimeNextWeek all share this formatter so their
     * strings compare consistently.
     */
    private val simpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }
    private var aSelectedFloorNum = 0
    private var bSelectedFloorNum = 0
    private var cSelectedFloorNum = 0
    /**
     * Holds each checked building's floor code, such as "B_2-3-4-5-6", and is empty while its box
     * is unchecked. onCheckedChanged writes it; commit and setFloorText read it.
     */
    private val aStringFloorResult = StringBuilder()
    private val bStringFloorResult = StringBuilder()
    private val cStringFloorResult = StringBuilder()

    /**
     * Every helper looks views up through view!!, so this has to run after the fragment's view
     * exists. initFellowCars and initFellowPersons create the adapters that commit, clear and the
     * upload methods later read.
     */
    override fun initView() {
        val topBar = view!!.findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle("预约录入")
        initDate()
        initLocation()
        initFellowCars()
        initFellowPersons()
        view!!.findViewById<Button>(R.id.appointment_confirm_btn)
            .setOnClickListener {
                commit()
            }

        view!!.findViewById<Button>(R.id.appointment_cancle_btn).setOnClickListener {
            clear()
        }
    }

    /**
     * Fills in the visitor's own fields from the saved ordinary reservation, if one exists.
     */
    override fun lazyInitView() {
        setViewText()
    }

    /**
     * Reads every field up front, then validates in order: target, start, end, ordering, one-week
     * windows, building, name, ID card, phone, company. Only the first failing check shows a
     * message before returning.
     */
    private fun commit() {
        val targetManName = view!!.findViewById<EditText>(R.id.target_name_tv).text.toString()
        val visitStartTime = view!!.findViewById<TextView>(R.id.visitor_start_time_tv).text.toString()
        val visitEndTime = view!!.findViewById<TextView>(R.id.visitor_end_time_tv).text.toString()
        // The spinner stays empty until loadLocations fills it, so a null selection means no
        // locations have loaded yet.
        val buildName = view!!.findViewById<Spinner>(R.id.sp_build).selectedItem?.toString() ?: run {
            showToast("地点不能为空")
            return
        }
        val aBuildingChecked = view!!.findViewById<CheckBox>(R.id.a_building_chkItem).isChecked
        val bBuildingChecked = view!!.findViewById<CheckBox>(R.id.b_building_chkItem).isChecked
        val cBuildingChecked = view!!.findViewById<CheckBox>(R.id.c_building_chkItem).isChecked
        val floors = view!!.findViewById<TextView>(R.id.tv_build_floor).text.toString()
        val visitorName = view!!.findViewById<EditText>(R.id.creater_name_tv).text.toString()
        val creatorCardNumber = view!!.findViewById<EditText>(R.id.creater_card_number_tv).text.toString()
        val creatorPhoneNumber = view!!.findViewById<EditText>(R.id.creater_phonenumber_tv).text.toString()
        val creatorComapnyName = view!!.findViewById<EditText>(R.id.creater_company_tv).text.toString()
        val constructRadioButton = view!!.findViewById<RadioGroup>(R.id.rg)

        val checkedRadioButtonId = constructRadioButton.checkedRadioButtonId
        // Any other checked id, including none, is treated as not a construction visit.
        val isConstruct = checkedRadioButtonId == R.id.rb_yes
        if (targetManName.isEmpty()) {
            showToast("被访人不能为空")
            return
        }

        if (visitStartTime.isEmpty()) {
            showToast("开始时间不能为空")
            return
        }

        // The start is parsed to a Date so that the end's one-week limit can be measured from the
        // start rather than from now.
        val startDate = TimeUtils.string2Date(visitStartTime, simpleDateFormat)
        if (startDate == null || visitEndTime.isEmpty()) {
            showToast("结束时间不能为空")
            return
        }

        // Uses a string comparison that relies on the fixed-width format, and equal times are
        // rejected too: "… 09:00" to "… 09:00" fails.
        if (visitStartTime >= visitEndTime) {
            showToast("开始时间应小于结束时间")
            return
        }

        // The start may be at most now plus seven days, to the minute, as computed by
        // getTimeNextWeek.
        if (visitStartTime > getTimeNextWeek()) {//一周之内
            showToast("开始时间应该在一周之内")
            return
        }

        // The end is bounded by the start plus seven days, so a start six days away allows an end
        // up to thirteen days from now.
        if (visitEndTime > getTimeNextWeek(startDate)) {//一周之内
            showToast("结束时间应该与开始时间在一周之内")
            return
        }

        if (!aBuildingChecked && !bBuildingChecked && !cBuildingChecked) {
            showToast("请选择要进入的大楼")
            return
        }

        if (!TextUtil.checkIsChinese(visitorName)) {
            showToast("来访人为中文")
            return
        }

        if (!TextUtil.IDCardValidate(creatorCardNumber)) {
            showToast("身份证号不正确")
            return
        }

        if (!TextUtil.checkIsPhone(creatorPhoneNumber)) {
            showToast("手机号不正确")
            return
        }

        if (!TextUtil.checkIsChinese(creatorComapnyName)) {
            showToast("单位为中文")
            return
        }

        // showLoading runs inside runCatching, so an exception from any later step (a dialog, a
        // view model call or the upload) reaches onFailure, which dismisses the loading indicator.
        launch {
            runCatching {
                showLoading()
                val carList = mutableMapOf<String, String>()
                val visitorList = mutableMapOf<String, String>()
                // Declared as var because choiceDishes returns an entity that replaces this one in
                // the delivery branch.
                var requestEntity = AppointmentInfoRequestEntity().apply {
                    id = UUIDGenerator.getUUID()
                    targetMan = targetManName
                    this@apply.visitStartTime = visitStartTime
                    this@apply.visitEndTime = visitEndTime
                    appointmentCreator = user?.name
                    this@apply.visitorName = visitorName
                    this@apply.creatorCardNumber = creatorCardNumber
                    this@apply.creatorPhoneNumber = creatorPhoneNumber
                    this@apply.creatorComapnyName = creatorComapnyName
                    approveStatus = "0"
                    saveTime = TimeUtils.getNowString(simpleDateFormat)
                    this@apply.buildName = buildName
                    // Joins the floor codes of the checked buildings. With A and C checked at a
                    // site other than BUILD2_NAME this gives
                    // "A_2-3-4-5-6-7-8-9-10-11-12-13,C_2-3-4-5-6-7".
                    val floorList = mutableListOf<String>()
                    if (aBuildingChecked) floorList.add(aStringFloorResult.toString())
                    if (bBuildingChecked) floorList.add(bStringFloorResult.toString())
                    if (cBuildingChecked) floorList.add(cStringFloorResult.toString())
                    this@apply.building = floorList.joinToString(",")
                    // Keys fellow visitors by ID card and skips entries with no person. Two
                    // entries with the same ID card keep the later name, and an empty list leaves
                    // the map empty.
                    fellowOfficerAdapter?.run {
                        data.takeIf { it.isNotEmpty() }?.let { list ->
                            list.map { it.person }.forEach {
                                it ?: return@forEach
                                visitorList[it.idCard] = it.name
                            }
                        }
                    }
                    this@apply.visitorList = visitorList
                    // Cars are collected only for construction visits; otherwise isConstruct is 0
                    // and an empty carList is sent.
                    if (isConstruct) {
                        this@apply.isConstruct = 1

                        fellowCarAdapter?.run {
                            data.takeIf { it.isNotEmpty() }?.let { list ->
                                val carArray = resources.getStringArray(R.array.carType)
                                list.forEach {
                                    // If a car's type appears in the carType array, the type is
                                    // the key; otherwise the plate number is. Cars sharing a key
                                    // overwrite each other, so only the last one's code is kept.
                                    if (carArray.contains(it.type))
                                        carList[it.type] = it.code
                                    else
                                        carList[it.number] = it.code
                                }
                            }
                        }
                        this@apply.carList = carList
                    } else {
                        this@apply.isConstruct = 0
                        this@apply.carList = carList
                    }
                }
                // May show a confirmation dialog. A true result is stored as isDelay "0" and false
                // as "1".
                val checkIsDelay = checkIsDelay(visitStartTime, visitEndTime)
                requestEntity.isDelay = if (checkIsDelay) "0" else "1"

                val targetExists = checkIsTargetExists(targetManName)
                val deliveryCarList = mutableListOf<FellowCar>()
                // Only a target status of "2" leads to the delivery question; a status of "1" with
                // construction asks for a reason instead.
                if (targetExists == "2") {
                    val checkIsDelivery = checkIsDelivery()
                    requestEntity.isDelivery = checkIsDelivery
                    if (checkIsDelivery == "1") {
                        // A delivery forces isDelay to "0", whatever checkIsDelay returned.
                        requestEntity.isDelay = "0"
                        deliveryCarList.clear()
                        requestEntity = choiceDishes(requestEntity)
                        // Prompts for delivery cars under the creator's ID card. The dialog also
                        // receives the plate numbers already entered as fellow cars.
                        val reservationCarList = inputDeliveryCarInfo(requestEntity.creatorCardNumber)
                        deliveryCarList.addAll(reservationCarList)
                        val carArray = resources.getStringArray(R.array.carType)
                        // Stores a single comma-separated string of the delivery cars, each
                        // formatted by FellowCarLabel against the carType array.
                        requestEntity.deliveryCarNumber = reservationCarList.joinToString(
                            ",",
                            transform = FellowCarLabel(carArray)
                        )
                        // Adds the delivery cars to the same map using the same key rule, so a
                        // delivery car whose key matches a fellow car replaces that car's code.
                        reservationCarList.forEach {
                            if (carArray.contains(it.type)) {
                                carList[it.type] = it.code
                            } else {
                                carList[it.number] = it.code
                            }

                        }
                        // Sets the merged map on the entity that choiceDishes returned.
                        requestEntity.carList = carList
                    }

                } else if (targetExists == "1" && isConstruct) {
                    requestEntity.reasons = inputConstructReason()
                }
                // deliveryCarList is empty outside the delivery branch, so no delivery pictures
                // are uploaded in that case.
                uploadAppointmentInfo(requestEntity, deliveryCarList)
            }.onSuccess {
                dismissLoading()
                showToast("预约单录入成功")
                // Switches to tab 1. The refresh event is posted sticky, so a subscriber that
                // registers later still receives it.
                EventBus.getDefault().post(SwitchTabEvent(1))
                EventBus.getDefault().postSticky(DataRefreshEvent())
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * Resets the form, except the start time, which keeps its value. Unchecking a box that was
     * checked triggers onCheckedChanged, which clears that building's floor code. Boxes that were
     * already unchecked fire nothing.
     */
    private fun clear() {
        view!!.findViewById<EditText>(R.id.target_name_tv).setText("")
        view!!.findViewById<TextView>(R.id.visitor_end_time_tv).setText("")
        view!!.findViewById<CheckBox>(R.id.a_building_chkItem).isChecked = false
        view!!.findViewById<CheckBox>(R.id.b_building_chkItem).isChecked = false
        view!!.findViewById<CheckBox>(R.id.c_building_chkItem).isChecked = false
        view!!.findViewById<TextView>(R.id.tv_build_floor).setText("")
        view!!.findViewById<EditText>(R.id.creater_name_tv).setText("")
        view!!.findViewById<EditText>(R.id.creater_card_number_tv).setText("")
        view!!.findViewById<EditText>(R.id.creater_phonenumber_tv).setText("")
        view!!.findViewById<EditText>(R.id.creater_company_tv).setText("")
        // Selecting "no" also hides the construction group through the radio listener set in
        // initFellowCars.
        view!!.findViewById<RadioGroup>(R.id.rg).check(R.id.rb_false)
        fellowCarAdapter?.clear()
        fellowOfficerAdapter?.clear()
    }

    internal suspend fun checkIsTargetExists(targetManName: String) =
        userViewModel.isTargetExists(targetManName)

    /**
     * If the view model reports a delay, the coroutine stays suspended until CheckIsDelayCallback
     * resumes it from the dialog. Otherwise it resumes with false at once, and no dialog is shown.
     */
    internal suspend fun checkIsDelay(visitStartTime: String, visitEndTime: String) =
        reservationViewModel.checkIfDelay(visitStartTime, visitEndTime).let { delay ->
            suspendCancellableCoroutine<Boolean> {
                if (delay) {
                    ConfirmDelayFragment.newInstance().show(
                        childFragmentManager, "",
                        CheckIsDelayCallback(it, this, delay)
                    )
                } else it.resume(false)
            }
        }

    /**
     * Suspends until CheckManCallback resumes it with the entered value.
     */
    internal suspend fun inputChecker() = suspendCancellableCoroutine<String> {
        val fragment = CheckManFragment.newInstance()
        fragment.show(childFragmentManager, user?.name, CheckManCallback(it))
    }

    /**
     * Suspends until the delivery dialog's callback resumes it with a string. commit treats "1" as
     * a delivery.
     */
    internal suspend fun checkIsDelivery() = suspendCancellableCoroutine<String>
    {
        DeliveryConfirmFragment.newInstance()
            .show(childFragmentManager, "", DeliveryConfirmCallback(it))
    }

    /**
     * Suspends until AddFellowCarFragment, opened with the creator's ID card and the existing
     * plate numbers, returns a list of cars through DeliveryCarInfoCallback.
     */
    internal suspend fun inputDeliveryCarInfo(visitorIdCard: String) =
        suspendCancellableCoroutine<List<FellowCar>> {
            val visitor = Visitor("", visitorIdCard, "", "")
            // A missing adapter yields an empty list of existing plate numbers.
            val reservationInfoList = fellowCarAdapter?.run {
                data?.map { node -> node.number }
            } ?: emptyList()
            AddFellowCarFragment.newInstance(
                visitor, true, ArrayList(reservationInfoList)
            ).show(childFragmentManager, user?.name, DeliveryCarInfoCallback(it))
        }

    /**
     * Suspends until the dish-choice dialog returns an entity; commit continues with that returned
     * object.
     */
    internal suspend fun choiceDishes(requestEntity: AppointmentInfoRequestEntity) =
        suspendCancellableCoroutine<AppointmentInfoRequestEntity> {
            DishesChoiceFragment.newInstance().show(
                childFragmentManager, "",
                DishesChoiceResultCallback(it, this, requestEntity)
            )
        }

    /**
     * Runs its suspending steps one after another: fellow-car pictures, then delivery-car
     * pictures, then the appointment itself, then saving the visitor locally. An exception at any
     * step skips the rest and surfaces in commit's onFailure.
     */
    internal suspend fun uploadAppointmentInfo(
        requestEntity: AppointmentInfoRequestEntity,
        deliveryCarInfo: List<FellowCar>
    ) {
        Timber.d("参数为：$requestEntity")
        // Fellow-car pictures are uploaded only for construction visits with at least one car.
        if (requestEntity.isConstruct == 1) {//有车辆
            fellowCarAdapter?.data?.takeIf { it.isNotEmpty() }?.let {
                reservationViewModel.uploadPic(requestEntity.id, it)//上传车辆信息
            }
        }
        if ("1" == requestEntity.isDelivery) {//有外卖
            if (deliveryCarInfo.isNotEmpty()) reservationViewModel.uploadPic(
                requestEntity.id,
                deliveryCarInfo
            )//上传外卖车辆信息
        }
        // The appointment is committed only after both picture uploads have returned.
        reservationViewModel.commitAppointmentData(requestEntity)//预约单录入信息
        visitorViewModel.insert(
            Visitor(
                requestEntity.visitorName, requestEntity.creatorCardNumber,
                requestEntity.creatorPhoneNumber, requestEntity.creatorComapnyName
            )
        )
    }

    /**
     * Same sequence as the two-argument version, but without the delivery-car picture upload.
     */
    internal suspend fun uploadAppointmentInfo(requestEntity: AppointmentInfoRequestEntity) {

        Timber.d("参数内容：$requestEntity")
        if (requestEntity.isConstruct == 1) {//有车辆
            fellowCarAdapter?.data?.takeIf { it.isNotEmpty() }?.let {
                reservationViewModel.uploadPic(requestEntity.id, it)//上传车辆信息
            }
        }


        reservationViewModel.commitAppointmentData(requestEntity)//预约单录入信息
        visitorViewModel.insert(
            Visitor(
                requestEntity.visitorName, requestEntity.creatorCardNumber,
                requestEntity.creatorPhoneNumber, requestEntity.creatorComapnyName
            )
        )
    }

    /**
     * Suspends until ConstructReasonCallback resumes it with the reason text from the dialog.
     */
    internal suspend fun inputConstructReason() = suspendCancellableCoroutine<String>
    {
        ConstructReasonFragment.newInstance()
            .show(childFragmentManager, "", ConstructReasonCallback(it))
    }

    /**
     * If no saved reservation exists, the fields are left as they are.
     */
    private fun setViewText() {
        launch {
            DataUtil.getOrdinaryReservation()?.run {
                view!!.findViewById<EditText>(R.id.creater_name_tv)?.setText(visitorName)
                view!!.findViewById<EditText>(R.id.creater_card_number_tv)?.setText(creatorCardNumber)
                view!!.findViewById<EditText>(R.id.creater_phonenumber_tv)?.setText(creatorPhoneNumber)
                view!!.findViewById<EditText>(R.id.creater_company_tv)?.setText(creatorComapnyName)
            }
        }

    }

    /**
     * Sets up the fellow-car list, its preview and edit actions, and the construction toggle that
     * shows or hides the car section.
     */
    private fun initFellowCars() {
        val linearManager = LinearLayoutManager(context)
        linearManager.isSmoothScrollbarEnabled = true
        val carRecyclerView = view!!.findViewById<RecyclerView>(R.id.rv_car)
        // Turning off nested scrolling lets the list scroll with the enclosing page instead of on
        // its own.
        carRecyclerView.setNestedScrollingEnabled(false)
        carRecyclerView.layoutManager = linearManager
        carRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Passing true to the adapter here puts it in a mode that commit later reads through its
        // data.
        fellowCarAdapter =
                FellowCarAdapter(resources.getStringArray(R.array.carType), true).apply {
                    bindToRecyclerView(carRecyclerView)
                }
        carRecyclerView.adapter = fellowCarAdapter

        fellowCarAdapter?.picPreViewCallback = (object : FellowCarAdapter.PicPreViewCallback {
            override fun preview(path: List<String>, position: Int) {
                PicPreviewFragment.newInstance(ArrayList(path), position)
                    .show(childFragmentManager, "")
            }

        })

        // Returning true consumes the long click, so no other click handling runs after the edit
        // starts.
        fellowCarAdapter?.setOnItemLongClickListener{ _, _, position ->
            fellowCarAdapter?.editItem(position)
            true}

        // Only these two ids change visibility; clearing the selection leaves the group as it is.
        view!!.findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_false -> view!!.findViewById<Group>(R.id.group_construct)?.setVisibility(View.GONE)
                R.id.rb_yes -> view!!.findViewById<Group>(R.id.group_construct)?.setVisibility(View.VISIBLE)
            }
        }

        fellowCarAdapter ?: return
        view!!.findViewById<Button>(R.id.add_car_btn)?.setOnClickListener(FellowCarClickListener(this@UserInputFragment))
    }

    private fun initFellowPersons() {
        val linearManager = LinearLayoutManager(context)
        linearManager.isSmoothScrollbarEnabled = true
        val personRecyclerView = view!!.findViewById<RecyclerView>(R.id.rv_person)
        personRecyclerView.setNestedScrollingEnabled(false)
        personRecyclerView.layoutManager = linearManager
        personRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        val arrayList = arrayListOf<MultiItemPerson>()
        fellowOfficerAdapter =
                FellowOfficerAdapter(arrayList)
        personRecyclerView.adapter = fellowOfficerAdapter
        // Only a tap on the row's delete child removes the entry, by its current position.
        fellowOfficerAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.delete) {
                fellowOfficerAdapter?.remove(position)
            }
        }
        view!!.findViewById<Button>(R.id.add_visitor_btn)?.setOnClickListener(
            FellowPersonClickListener(
                this@UserInputFragment
            )
        )
    }

    /**
     * Pre-fills the start with the current minute and attaches one picker to each time field. The
     * type array shows year through minute and hides seconds.
     */
    private fun initDate() {
        val startPickerView = view!!.findViewById<TextView>(R.id.visitor_start_time_tv)
        startPickerView.text = TimeUtils.getNowString(simpleDateFormat)

        val datePickerView = TimePickerBuilder(
            context,
            OnTimeSelectListener { date: Date, _: View ->
                view!!.findViewById<TextView>(R.id.visitor_start_time_tv).text =
                        TimeUtils.date2String(date, simpleDateFormat)
            })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()

        // The end picker rounds minutes to a half-hour mark.
        val datePickerView1 = TimePickerBuilder(
            context,
            OnTimeSelectListener { date: Date, _: View ->
                val newTime = Calendar.getInstance().apply {
                    time = date
                    // A minute of 0 stays 0; any other minute becomes 30, so a pick of 14:15 is
                    // stored as "14:30".
                    if (this[Calendar.MINUTE] == 0) set(Calendar.MINUTE, 0)
                    else set(Calendar.MINUTE, 30)
                }
                view!!.findViewById<TextView>(R.id.visitor_end_time_tv).text =
                        TimeUtils.date2String(newTime.time, simpleDateFormat)
            })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .supportHalf(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()

        view!!.findViewById<TextView>(R.id.visitor_start_time_tv)
            .setOnClickListener(StartTimeClickListener(datePickerView))
        view!!.findViewById<TextView>(R.id.visitor_end_time_tv)
            .setOnClickListener(EndTimeClickListener(datePickerView1))


    }

    /**
     * The spinner starts with an empty adapter. commit rejects a submit until the adapter holds a
     * selectable item.
     */
    private fun initLocation() {

        val arrayAdapter =
            ArrayAdapter<String>(context, R.layout.adapter_mytopactionbar_spinner)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.sp_build).adapter = arrayAdapter

        view!!.findViewById<CheckBox>(R.id.a_building_chkItem).setOnCheckedChangeListener(this@UserInputFragment)
        view!!.findViewById<CheckBox>(R.id.b_building_chkItem).setOnCheckedChangeListener(this@UserInputFragment)
        view!!.findViewById<CheckBox>(R.id.c_building_chkItem).setOnCheckedChangeListener(this@UserInputFragment)



        // loadLocations fills arrayAdapter with the building names. The spinner starts empty
        // until it finishes.
        launch { loadLocations(this@UserInputFragment, arrayAdapter) }

    }

    /**
     * 勾选A/B/C座时按所选园区记录可进入的楼层，取消勾选时清空该座楼层并刷新楼层文字
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null button carries no id to dispatch on, so the event is ignored.
        buttonView ?: return
        // The site is read at check time. Changing the spinner later does not rewrite floor codes
        // that were already stored.
        val selectedBuildItem =
            view!!.findViewById<Spinner>(R.id.sp_build)?.selectedItem?.toString()

        when (buttonView.id) {

            R.id.a_building_chkItem -> {
                if (isChecked) {
                    // At the BUILD2_NAME site each building allows only floor 1; any other site
                    // gets that building's full floor range.
                    if (BUILD2_NAME == selectedBuildItem) {
                        aStringFloorResult.delete(0, aStringFloorResult.length)
                        aStringFloorResult.append("A_1")
                    } else {
                        aStringFloorResult.delete(0, aStringFloorResult.length)
                        aStringFloorResult.append("A_2-3-4-5-6-7-8-9-10-11-12-13")
                    }
                } else {
                    // Unchecking empties the code, so setFloorText drops this building from the
                    // label and commit leaves it out.
                    aStringFloorResult.delete(0, aStringFloorResult.length)
                    aSelectedFloorNum = 0
                    setFloorText()
                }
            }
            R.id.b_building_chkItem -> {
                if (isChecked) {
                    if (BUILD2_NAME == selectedBuildItem) {
                        bStringFloorResult.delete(0, bStringFloorResult.length)
                        bStringFloorResult.append("B_1")
                    } else {
                        bStringFloorResult.delete(0, bStringFloorResult.length)
                        bStringFloorResult.append("B_2-3-4-5-6")
                    }
                } else {
                    bStringFloorResult.delete(0, bStringFloorResult.length)
                    bSelectedFloorNum = 0
                    setFloorText()
                }
            }
            R.id.c_building_chkItem -> {
                if (isChecked) {
                    if (BUILD2_NAME == selectedBuildItem) {
                        cStringFloorResult.delete(0, cStringFloorResult.length)
                        cStringFloorResult.append("C_1")
                    } else {
                        cStringFloorResult.delete(0, cStringFloorResult.length)
                        cStringFloorResult.append("C_2-3-4-5-6-7")
                    }
                } else {
                    cStringFloorResult.delete(0, cStringFloorResult.length)
                    cSelectedFloorNum = 0
                    setFloorText()
                }
            }
        }
        setFloorText()
    }

    /**
     * Builds the readable floor label from the three codes; an empty code contributes nothing.
     */
    private fun setFloorText() {
        view!!.findViewById<TextView>(R.id.tv_build_floor)?.run {
            // "_" becomes "栋", "-" becomes "层", and a final "层;" is added. For example "A_2-3"
            // turns into "A栋2层3层;".
            val aFloorText =
                if (TextUtils.isEmpty(aStringFloorResult.toString())) "" else aStringFloorResult.toString()
                    .replace(
                        "_",
                        "栋"
                    ).replace("-", "层") + "层" + ";"

            // B gets the same conversion with "层;" at the end, so "B_1" becomes "B栋1层;".
            val bFloorText =
                if (TextUtils.isEmpty(bStringFloorResult.toString())) "" else bStringFloorResult.toString()
                    .replace(
                        "_",
                        "栋"
                    ).replace("-", "层") + "层;"

            // C ends with "层" and no separator, so A_1 plus C_1 gives "A栋1层;C栋1层".
            val cFloorText =
                if (TextUtils.isEmpty(cStringFloorResult.toString())) "" else cStringFloorResult.toString()
                    .replace(
                        "_",
                        "栋"
                    ).replace("-", "层") + "层"
            text = String.format("%s%s%s", aFloorText, bFloorText, cFloorText)
        }


    }

    /**
     * Adds seven calendar days to the given date, or to the current time when none is passed, and
     * formats the result with the shared pattern for string comparison.
     */
    private fun getTimeNextWeek(date: Date = Date()): String {
        val calendar = Calendar.getInstance().apply { time = date;add(Calendar.DAY_OF_MONTH, 7) }
        return simpleDateFormat.format(calendar.time)
    }

    companion object {
        const val TAG = "UserInputFragment"
        fun newInstance() = UserInputFragment()
    }
}
