/*
 * Takes a visitor appointment entered by staff, checks it, and submits it. initView sets up the
 * date pickers, the park spinner with its three building checkboxes, the companion car and person
 * lists, and the prefilled fields. Ticking a building box writes that building's floor code into
 * its own StringBuilder and rebuilds the floor label; commit later reads the same builders. commit
 * checks the fields in a fixed order. It then builds an AppointmentInfoRequestEntity in a
 * coroutine and may suspend on dialogs for a construction reason, delay confirmation and checker.
 * uploadAppointmentInfo picks an approval status, uploads car pictures and the entity, and stores
 * the visitor.
 */
package com.rensaza.wangan.ui.staff

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.MultiItemPerson
import com.rensaza.wangan.model.Visitor
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.main.TabEvent
import com.rensaza.wangan.ui.user.CheckManFragment
import com.rensaza.wangan.ui.user.ConfirmDelayFragment
import com.rensaza.wangan.ui.user.CheckManCallback
import com.rensaza.wangan.ui.user.ConstructReasonCallback
import com.rensaza.wangan.ui.user.ConstructReasonFragment
import com.rensaza.wangan.ui.user.EndTimeClickListener
import com.rensaza.wangan.ui.user.FellowCarAdapter
import com.rensaza.wangan.ui.user.FellowCarClickListener
import com.rensaza.wangan.ui.user.FellowOfficerAdapter
import com.rensaza.wangan.ui.user.FellowPersonClickListener
import com.rensaza.wangan.ui.user.PicPreviewFragment
import com.rensaza.wangan.ui.user.StartTimeClickListener
import com.rensaza.wangan.ui.user.UserViewModel
import com.rensaza.wangan.ui.user.VisitorFormFragment
import com.rensaza.wangan.ui.user.loadLocations
import com.rensaza.wangan.utils.DataUtil
import com.rensaza.wangan.utils.TextUtil
import com.rensaza.wangan.utils.UUIDGenerator
import com.rensaza.wangan.utils.obtainViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.android.synthetic.main.fragment_staff_input.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Staff version of the visitor form; it listens to the three building checkboxes itself, so
 * onCheckedChanged is the only place the per-building floor codes are written.
 */
class StaffInputFragment : VisitorFormFragment(), CompoundButton.OnCheckedChangeListener {

    companion object {
        const val TAG = "UserInputFragment"
        const val RESULT_CODE = 1
        private const val BUILDING_NAME = "二机楼园区"
        fun newInstance() = StaffInputFragment()
    }

    /**
     * Resolved on first use, so the fragment must already be attached when a coroutine first
     * touches it.
     */
    private val userViewModel by lazy { obtainViewModel(UserViewModel::class.java) }

    /**
     * Resolved on first use, like userViewModel; it performs the delay check, picture upload and
     * appointment submit.
     */
    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }

    /**
     * Minute-precision format shared by both pickers, the validation checks, the one-week limits
     * and saveTime. Its fixed width is what makes plain string comparison of two times match their
     * time order.
     */
    private val simpleDateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }

    private var aSelectedFloorNum = 0
    private var bSelectedFloorNum = 0
    private var cSelectedFloorNum = 0
    /**
     * Each builder holds the code for one ticked building, or is empty when the box is unticked;
     * commit and setFloorText both read it.
     */
    private val aStringFloorResult = StringBuilder()
    private val bStringFloorResult = StringBuilder()
    private val cStringFloorResult = StringBuilder()
    override fun getLayoutResId(): Int {
        return R.layout.fragment_staff_input
    }

    override fun lazyInitView() {
    }

    /**
     * Spinner, checkboxes and lists must exist before setViewText and the button handlers use
     * them, so the init calls run first.
     */
    override fun initView() {
        initDate()
        initLocation()
        initFellowCars()
        initFellowPersons()
        appointment_confirm_btn.setOnClickListener { commit() }
        appointment_cancle_btn.setOnClickListener { clear() }
        setViewText()
    }

    /**
     * Returns at the first failed check with a toast naming that field. Only when every check
     * passes does it launch the submit coroutine, which finishes the activity on success.
     */
    private fun commit() {
        val targetMan = target_name_tv.text.toString()
        val visitStartTime = visitor_start_time_tv.text.toString()
        val visitEndTime = visitor_end_time_tv.text.toString()
        // An empty park spinner (locations not yet loaded) stops the submit before any other field
        // is checked.
        val buidingName = sp_build.selectedItem?.toString() ?: run {
            showToast("地点不能为空")
            return
        }
        val checkboxA = a_building_chkItem.isChecked
        val checkboxB = b_building_chkItem.isChecked
        val checkboxC = c_building_chkItem.isChecked
        val buidingFloor = tv_build_floor.text.toString()
        val createMan = creater_name_tv.text.toString()
        val createCard = creater_card_number_tv.text.toString()
        val createTel = creater_phonenumber_tv.text.toString()
        val createCompany = creater_company_tv.text.toString()
        val radioCheckId = rg.checkedRadioButtonId
        // Any radio state other than rb_yes, including none checked, counts as a non-construction
        // visit.
        val isConstruct = radioCheckId == R.id.rb_yes



        if (targetMan.isEmpty()) {
            showToast("被访人不能为空")
            return
        }
        // A start text that the shared format cannot parse falls into the second branch and shows
        // the end-time message.
        if (visitStartTime.isEmpty()) {
            showToast("开始时间不能为空")
            return
        } else if (TimeUtils.string2Date(visitStartTime, simpleDateFormat) == null || visitEndTime.isEmpty()) {
            showToast("结束时间不能为空")
            return
        } else {
            // Comparisons are on the formatted strings. Start equal to end is rejected. Start must
            // be no later than now plus seven days, and end no later than start plus seven days.
            // Example: a start at 09:00 allows an end up to 09:00 seven days on; 09:30 that day is
            // rejected.
            if (visitStartTime.compareTo(visitEndTime) >= 0) {
                showToast("开始时间应小于结束时间")
                return
            } else if (visitStartTime > timeNextWeek) {
                showToast("开始时间应该在一周之内")
                return
            } else if (visitEndTime > timeNextWeek(TimeUtils.string2Date(visitStartTime, simpleDateFormat))) {
                showToast("结束时间应该与开始时间在一周之内")
                return
            }
        }
        if (!checkboxA && !checkboxB && !checkboxC) {
            showToast("请选择要进入的大楼")
            return
        }
        if (!TextUtil.checkIsChinese(createMan)) {
            showToast("来访人为中文")
            return
        }
        if (!TextUtil.IDCardValidate(createCard)) {
            showToast("身份证号不正确")
            return
        }
        if (!TextUtil.checkIsPhone(createTel)) {
            showToast("手机号不正确")
            return
        }
        if (!TextUtil.checkIsChinese(createCompany)) {
            showToast("单位为中文")
            return
        }
        // All network calls and dialogs below suspend inside this coroutine, so the steps run
        // strictly in order. The first failure jumps to the catch and skips the rest.
        launch {
            try {
                //提交详细预约信息
                showLoading()
                // A fresh UUID per submit; the same id is later passed to uploadPic so the
                // pictures and the appointment share it.
                val appointmentInfoRequestEntity = AppointmentInfoRequestEntity()
                appointmentInfoRequestEntity.id = UUIDGenerator.getUUID()
                appointmentInfoRequestEntity.targetMan = targetMan
                appointmentInfoRequestEntity.visitStartTime = visitStartTime
                appointmentInfoRequestEntity.visitEndTime = visitEndTime
                appointmentInfoRequestEntity.appointmentCreator = user?.name
                appointmentInfoRequestEntity.visitorName = createMan
                appointmentInfoRequestEntity.creatorCardNumber = createCard
                appointmentInfoRequestEntity.creatorPhoneNumber = createTel
                appointmentInfoRequestEntity.creatorComapnyName = createCompany
                appointmentInfoRequestEntity.saveTime = TimeUtils.getNowString(simpleDateFormat)
                appointmentInfoRequestEntity.buildName = buidingName
                // Codes keep A, B, C order. Example: A and C ticked in the park matching the
                // literal gives "A_1,C_1".
                val locationCodes = ArrayList<String>()
                if (checkboxA) {
                    // These strings were filled when the box was ticked. Changing the park unticks
                    // all three boxes (LocationSpinnerListener), so they always match the park shown.
                    locationCodes.add(aStringFloorResult.toString())
                }
                if (checkboxB) {
                    locationCodes.add(bStringFloorResult.toString())
                }
                if (checkboxC) {
                    locationCodes.add(cStringFloorResult.toString())
                }
                appointmentInfoRequestEntity.building = locationCodes.joinToString(",")

                //随行人员身份证号码列表
                val visitors = LinkedHashMap<String, String>()
                // Keyed by ID card number. Two companions with the same number leave one entry
                // holding the later name, and entries with a null person are skipped.
                fellowOfficerAdapter?.let { adapter ->
                    adapter.data.takeIf { it.isNotEmpty() }?.map { it.person }?.forEach {
                        it ?: return@forEach
                        visitors[it.idCard] = it.name
                    }
                }
                appointmentInfoRequestEntity.visitorList = visitors

                //随行车辆号码列表
                val cars = LinkedHashMap<String, String>()
                // Car data goes into the request only for construction visits. Otherwise an empty
                // map is sent, though the car list on screen is kept.
                if (isConstruct) {
                    appointmentInfoRequestEntity.isConstruct = 1

                    fellowCarAdapter?.let { adapter ->
                        adapter.data.takeIf { it.isNotEmpty() }?.apply {
                            // A car whose type appears in the carType resource array is keyed by
                            // that type, any other by its number. A repeated key keeps the last
                            // car's code.
                            val array = resources.getStringArray(R.array.carType)
                            fellowCarAdapter?.data?.forEach {
                                if (array.contains(it.type)) {
                                    cars[it.type] = it.code
                                } else {
                                    cars[it.number] = it.code
                                }
                            }
                        }
                    }

                    appointmentInfoRequestEntity.carList = cars
                } else {
                    appointmentInfoRequestEntity.isConstruct = 0
                    appointmentInfoRequestEntity.carList = cars
                }

                // The server's answer is a string; only "1" combined with a construction visit
                // opens the reason dialog.
                val isTargetExists = checkIsTargetExists(targetMan)

                //施工预约且被访人校验结果为"1"时，需要填写施工理由
                if (isConstruct && isTargetExists == "1") {
                    // Suspends until ConstructReasonFragment reports back through
                    // ConstructReasonCallback.
                    appointmentInfoRequestEntity.reasons = inputConstructReason()
                }

                //检查预约时间是否需要延期确认
                val isDelay = checkIsDelay(visitStartTime, visitEndTime)
                // The flag is inverted in encoding: "0" means a confirmed delay, "1" means no
                // delay or a declined one. uploadAppointmentInfo decodes it the same way.
                appointmentInfoRequestEntity.isDelay = if (isDelay) {
                    "0"
                } else {
                    "1"
                }
                // A checker is asked for only when the user's userCheck is not "check", the user
                // is not a leader, and the delay was confirmed.
                if ("check" != user?.userCheck) {
                    if (ConstantValue.USERTYPE_LEADER != user?.userType) {
                        if (isDelay) {
                            appointmentInfoRequestEntity.checkMan = inputChecker()
                        }
                    }
                }
                // Upload must finish before the tab event is posted. The sticky post lets a
                // subscriber that registers later still receive it.
                uploadAppointmentInfo(appointmentInfoRequestEntity)

                //通知切换标签页
                EventBus.getDefault().postSticky(TabEvent(ConstantValue.TAB_ORDINARY_TAG))
            } catch (t: Throwable) {
                // Catching Throwable also catches coroutine cancellation, so a dismissed dialog
                // ends here with a toast and the activity stays open.
                dismissLoading()
                showToast(t)
                return@launch
            }
            // Reached only when every step above returned normally.
            dismissLoading()
            showToast("预约单录入成功")
            requireActivity().finish()
        }
    }

    /**
     * Suspends until the dialog calls back with the checker's name; cancelling the dialog cancels
     * the submit.
     */
    internal suspend fun inputChecker(): String? = suspendCancellableCoroutine { cont ->
        CheckManFragment.newInstance().show(childFragmentManager, user?.name, CheckManCallback(cont))
    }

    /**
     * The view model decides first whether the time range counts as a delay. Only then is the user
     * asked: agreeing returns true, declining returns false. A non-delay returns false with no
     * dialog shown.
     */
    internal suspend fun checkIsDelay(visitStartTime: String, visitEndTime: String): Boolean {
        val isDelay = reservationViewModel.checkIfDelay(visitStartTime, visitEndTime)
        return suspendCancellableCoroutine { cont ->
            if (isDelay) {
                // Both callbacks resume the same continuation, so the dialog must call exactly one
                // of them once.
                ConfirmDelayFragment.newInstance().show(childFragmentManager, "", object : ConfirmDelayFragment.DelayCallback {
                    override fun onAgree() = cont.resume(isDelay)
                    override fun onDisagree() = cont.resume(false)
                })
            } else {
                cont.resume(false)
            }
        }
    }

    /**
     * Returns the view model's raw string result; commit compares it only with "1".
     */
    internal suspend fun checkIsTargetExists(targetManName: String): String? {
        return userViewModel.isTargetExists(targetManName)
    }

    /**
     * Suspends until ConstructReasonFragment returns a reason through its callback, which may be
     * null.
     */
    internal suspend fun inputConstructReason(): String? = suspendCancellableCoroutine { cont ->
        ConstructReasonFragment.newInstance().show(childFragmentManager, "", ConstructReasonCallback(cont))
    }

    /**
     * Sets approveStatus from the user's role, then uploads pictures, then the appointment, then
     * records the visitor. A failure in any step propagates to commit's catch.
     */
    internal suspend fun uploadAppointmentInfo(requestEntity: AppointmentInfoRequestEntity) {
        Timber.d("参数内容：${requestEntity.toString()}")
        // Decodes the inverted flag written in commit: "0" means delay confirmed.
        val isDelay = "0" == requestEntity.isDelay
        // Counts as construction for status only when cars were actually sent; a construction
        // visit with an empty car map is treated like an ordinary one.
        val isConstruct = requestEntity.isConstruct == 1 && requestEntity.carList.isNotEmpty()
        // Status by role. A target user with userCheck "check" gets "8". Other target users get
        // "7" for construction with cars and "1" otherwise, including delays. A leader gets "7" or
        // "3". Any other user type leaves approveStatus unset.
        if (ConstantValue.USERTYPE_TARGET == user?.userType) {
            if ("check" == user?.userCheck) {
                requestEntity.approveStatus = "8"
            } else {
                if (isDelay) {
                    requestEntity.approveStatus = "1"
                } else if (isConstruct) {
                    requestEntity.approveStatus = "7"
                } else {
                    requestEntity.approveStatus = "1"
                }
            }
        } else if (ConstantValue.USERTYPE_LEADER == user?.userType) {
            if (isConstruct) {
                requestEntity.approveStatus = "7"
            } else  {
                requestEntity.approveStatus = "3"
            }
        }

        //上传图片
        if (requestEntity.isConstruct == 1 && fellowCarAdapter?.data?.isNotEmpty() == true) {
            // Uses the adapter's current list, not the request's carList, so pictures go up
            // whenever construction is on and cars exist.
            reservationViewModel.uploadPic(id = requestEntity.id, carList = fellowCarAdapter?.data)
        }

        //上传预约信息
        reservationViewModel.commitAppointmentData(entity = requestEntity)

        // Records the visitor's name, ID number, phone and company through visitorViewModel after
        // the submit succeeds.
        visitorViewModel.insert(Visitor(requestEntity.visitorName, requestEntity.creatorCardNumber, requestEntity.creatorPhoneNumber, requestEntity.creatorComapnyName))
    }

    /**
     * The target name defaults to the current user's name. The visitor fields are filled from the
     * ordinary reservation only when DataUtil returns one.
     */
    private fun setViewText() {
        target_name_tv.setText(user?.name ?: "")
        launch {
            DataUtil.getOrdinaryReservation()?.let { appointmentData ->
                creater_name_tv.setText(appointmentData.visitorName)
                creater_card_number_tv.setText(appointmentData.creatorCardNumber)
                creater_phonenumber_tv.setText(appointmentData.creatorPhoneNumber)
                creater_company_tv.setText(appointmentData.creatorComapnyName)
            }
        }
    }

    /**
     * Start time and target name are kept. Unticking the boxes runs onCheckedChanged, which
     * empties the floor codes and label.
     */
    private fun clear() {
        visitor_end_time_tv.setText("")
        a_building_chkItem.isChecked = false
        b_building_chkItem.isChecked = false
        c_building_chkItem.isChecked = false
        tv_build_floor.setText("")
        creater_name_tv.setText("")
        creater_card_number_tv.setText("")
        creater_phonenumber_tv.setText("")
        creater_company_tv.setText("")
        // Fires the radio listener set in initFellowCars, which hides the construction group.
        rg.check(R.id.rb_false)
        fellowCarAdapter?.clear()
        fellowOfficerAdapter?.clear()
    }

    /**
     * Also installs the construction radio listener, since the car list lives inside the group it
     * shows or hides.
     */
    private fun initFellowCars() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.isSmoothScrollbarEnabled = true
        rv_car.isNestedScrollingEnabled = false
        rv_car.layoutManager = layoutManager
        rv_car.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // The true argument and the carType array are passed as shown; commit and the adapter both
        // read carType.
        fellowCarAdapter = FellowCarAdapter(resources.getStringArray(R.array.carType), true)
        fellowCarAdapter?.bindToRecyclerView(rv_car)
        rv_car.adapter = fellowCarAdapter
        fellowCarAdapter?.picPreViewCallback = (object : FellowCarAdapter.PicPreViewCallback {
            override fun preview(path: List<String>, position: Int) {
                PicPreviewFragment.newInstance(ArrayList(path), position).show(childFragmentManager, "")
            }
        })
        // Long-press opens the item for editing; returning true consumes the event.
        fellowCarAdapter?.setOnItemLongClickListener { _, _, position ->
            fellowCarAdapter?.editItem(position)
            true
        }
        rg.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_yes -> {
                    group_construct?.let {
                        group_construct.visibility = View.VISIBLE
                    }
                }
                R.id.rb_false -> {
                    group_construct?.let {
                        group_construct.visibility = View.GONE
                    }
                }
                else -> {
                }
            }
        }
        // The add-car button is wired only when an adapter exists.
        fellowCarAdapter ?: return
        add_car_btn?.let { add_car_btn.setOnClickListener(FellowCarClickListener(this)) }
    }

    /**
     * The list starts empty and grows through FellowPersonClickListener; only the delete child
     * view removes rows.
     */
    private fun initFellowPersons() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.isSmoothScrollbarEnabled = true
        rv_person.isNestedScrollingEnabled = false
        rv_person.layoutManager = layoutManager
        rv_person.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        val persons = arrayListOf<MultiItemPerson>()
        fellowOfficerAdapter = FellowOfficerAdapter(persons)
        rv_person.adapter = fellowOfficerAdapter
        // Removes by adapter position, so the clicked row is removed even after earlier deletions.
        fellowOfficerAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.delete) {
                fellowOfficerAdapter?.remove(position)
            }
        }
        add_visitor_btn?.let { add_visitor_btn.setOnClickListener(FellowPersonClickListener(this)) }
    }

    /**
     * Both pickers hide seconds, so every time matches the shared minute format.
     */
    private fun initDate() {
        // Start defaults to the current minute; the end field stays empty until picked.
        visitor_start_time_tv.text = TimeUtils.getNowString(simpleDateFormat)
        val startDatePicker = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            visitor_start_time_tv.text = TimeUtils.date2String(date, simpleDateFormat)
        }).setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setSubmitText("确认")
                .setCancelText("取消")
                .build()
        // With half-hour support enabled, any non-zero minute becomes 30. Example: a picked 14:17
        // is shown as 14:30, while 14:00 stays 14:00.
        val endDatePicker = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            val calendar = Calendar.getInstance()
            calendar.time = date
            if (calendar[Calendar.MINUTE] == 0) {
                calendar[Calendar.MINUTE] = 0
            } else {
                calendar[Calendar.MINUTE] = 30
            }
            visitor_end_time_tv.text = TimeUtils.date2String(calendar.time, simpleDateFormat)
        }).setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .supportHalf(true)
                .setSubmitText("确认")
                .setCancelText("取消")
                .build()

        // The click listeners only hold the pickers; the text is written by the select callbacks
        // above.
        visitor_start_time_tv.setOnClickListener(StartTimeClickListener(startDatePicker))
        visitor_end_time_tv.setOnClickListener(EndTimeClickListener(endDatePicker))
    }

    /**
     * The spinner starts empty and is filled by loadLocations in a coroutine. Until then commit
     * stops at the empty-location check, and ticked boxes take the non-literal floor codes.
     */
    private fun initLocation() {
        val adapter = ArrayAdapter<String>(context, R.layout.adapter_mytopactionbar_spinner)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_build.adapter = adapter
        a_building_chkItem.setOnCheckedChangeListener(this)
        b_building_chkItem.setOnCheckedChangeListener(this)
        c_building_chkItem.setOnCheckedChangeListener(this)
        launch {
            loadLocations(this@StaffInputFragment, arrayAdapter = adapter)
        }
    }

    /**
     * Recomputed on every read from the current time, so the limit moves with the clock.
     */
    private val timeNextWeek: String
        get() = timeNextWeek(Date())

    /**
     * Adds seven calendar days to the given date and formats it. Example: a 09:00 start gives
     * 09:00 seven days later.
     */
    private fun timeNextWeek(del: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = del
        calendar.add(Calendar.DATE, 7)
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * Each tick replaces that building's code, and each untick empties it. The label is rebuilt
     * every time, so it always mirrors the three builders.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView ?: return
        // The code depends on the park selected at the moment of ticking. A null selection matches
        // no literal, so the multi-floor codes are used.
        val selectItem = sp_build.selectedItem?.toString()
        when (buttonView.id) {
            // The park matching the literal gives floor 1 only. Any other park gives the
            // multi-floor codes: A 2–13, B 2–6, C 2–7.
            R.id.a_building_chkItem -> if (isChecked) {
                if ("二机楼园区" == selectItem) {
                    aStringFloorResult.delete(0, aStringFloorResult.length)
                    aStringFloorResult.append("A_1")
                } else {
                    aStringFloorResult.delete(0, aStringFloorResult.length)
                    aStringFloorResult.append("A_2-3-4-5-6-7-8-9-10-11-12-13")
                }
                setFloorText()
            } else {
                // The per-building counter is reset only here, on untick.
                aStringFloorResult.delete(0, aStringFloorResult.length)
                setFloorText()
                aSelectedFloorNum = 0
            }
            R.id.b_building_chkItem -> if (isChecked) {
                if ("二机楼园区" == selectItem) {
                    bStringFloorResult.delete(0, bStringFloorResult.length)
                    bStringFloorResult.append("B_1")
                } else {
                    bStringFloorResult.delete(0, bStringFloorResult.length)
                    bStringFloorResult.append("B_2-3-4-5-6")
                }
                setFloorText()
            } else {
                bStringFloorResult.delete(0, bStringFloorResult.length)
                setFloorText()
                bSelectedFloorNum = 0
            }
            R.id.c_building_chkItem -> if (isChecked) {
                if ("二机楼园区" == selectItem) {
                    cStringFloorResult.delete(0, cStringFloorResult.length)
                    cStringFloorResult.append("C_1")
                } else {
                    cStringFloorResult.delete(0, cStringFloorResult.length)
                    cStringFloorResult.append("C_2-3-4-5-6-7")
                }
                setFloorText()
            } else {
                cStringFloorResult.delete(0, cStringFloorResult.length)
                setFloorText()
                cSelectedFloorNum = 0
            }
            else -> {
            }
        }

    }

    /**
     * Does nothing while the label view is absent.
     */
    private fun setFloorText() {
        tv_build_floor?.let {
            // Turns a code into label text. Example: "A_1" becomes "A栋1层;" and "B_2-3" becomes
            // "B栋2层3层;". An empty builder adds nothing.
            val aFloor = if (TextUtils.isEmpty(aStringFloorResult.toString())) "" else aStringFloorResult.toString().replace("_", "栋").replace("-", "层") + "层;"
            val bFloor = if (TextUtils.isEmpty(bStringFloorResult.toString())) "" else bStringFloorResult.toString().replace("_", "栋").replace("-", "层") + "层;"
            // C's part has no trailing separator; with C unticked, the label ends with the B or A
            // separator.
            val cFloor = if (TextUtils.isEmpty(cStringFloorResult.toString())) "" else cStringFloorResult.toString().replace("_", "栋").replace("-", "层") + "层"

            // Parts join in A, B, C order, so the label ends up empty when no box is ticked.
            tv_build_floor.text = String.format("%s%s%s", aFloor, bFloor, cFloor)
        }

    }

}
