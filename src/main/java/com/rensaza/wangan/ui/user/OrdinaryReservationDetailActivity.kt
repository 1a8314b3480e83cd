/*
 * Shows one ordinary reservation passed in through the intent and lets the current user approve or
 * reject it. onCreate reads the serialized reservation, and initData fills the form, the car lists
 * and the companion list, then decides whether the approve/reject group is visible. pass and
 * refuse each build an UpdateReservationStatusRequestEntity whose approveStatus comes from
 * getPassStatus or getRefuseStatus, chosen by the user's type and check flag. They send it through
 * the ReservationViewModel in a coroutine, then post a sticky Tab1Event and finish. The
 * reservation field and fellowCarAdapter are shared state: pass reads car codes and pictures from
 * the adapter that initData created.
 */
package com.rensaza.wangan.ui.user

import com.rensaza.wangan.BuildConfig
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.model.FellowCar
import com.rensaza.wangan.model.FellowPerson
import com.rensaza.wangan.model.MultiItemPerson
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.main.Tab1Event
import com.rensaza.wangan.utils.AppointmentStateUtil
import com.rensaza.wangan.utils.obtainViewModel
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.wework.api.utils.Log

import kotlin.coroutines.resume

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip

import timber.log.Timber

/**
 * Opened through start(), which stores the reservation under the DATA key; without that extra the
 * screen keeps its layout defaults and neither button gets a listener.
 */
class OrdinaryReservationDetailActivity : BaseActivity() {


    /**
     * Replaced on each initFellowPersons call; its child-click handler opens a QR code for one
     * companion group.
     */
    private var fellowOfficerAdapter: FellowOfficerAdapter? = null

    /**
     * Stays null unless initData finds construction cars to list, and pass only attaches car data
     * when it is non-null.
     */
    private var fellowCarAdapter: FellowCarAdapter? = null

    /**
     * Lazy, so the view model is obtained on first use rather than during construction.
     */
    private val reservationViewModel: ReservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }


    /**
     * Set in onCreate and again by initData; refuse reads this field, while pass takes the
     * reservation as an argument.
     */
    private var reservation: OrdinaryReservation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_visitor)
        findViewById<QMUITopBar>(R.id.top_bar).apply {
            setTitle("预约详情")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        // A missing extra yields null and skips the whole block. An extra of another type still
        // wires both buttons, and they then stop at the empty-reservation toast.
        intent.getSerializableExtra(DATA)?.let {
            if (it is OrdinaryReservation) {
                reservation = it
                initData(reservation)
            }
            findViewById<Button>(R.id.appointment_cancle_btn).setOnClickListener {
                refuse()
            }
            findViewById<Button>(R.id.appointment_confirm_btn).setOnClickListener {
                // Reads the field when the click happens, so a reservation replaced by initData is
                // the one approved.
                pass(reservation)
            }
        }

    }

    /**
     * Both null checks run before the coroutine starts, so a missing reservation or user only
     * shows a toast and sends nothing.
     */
    private fun pass(reservation: OrdinaryReservation?) {
        if (reservation == null) {
            showToast("预约单信息不能为空")
            return
        }
        // Copied into a local val so it stays non-null inside the coroutine lambda.
        val user = user ?: run {
            showToast("用户信息不能为空")
            return
        }
        // runCatching wraps every step, so an exception from the checker dialog, the status code
        // or the view model goes to onFailure instead of escaping the coroutine.
        launch {
            kotlin.runCatching {
                // Shown inside the guarded block, so both the success and failure branches dismiss
                // it.
                showLoading()
                val entity = UpdateReservationStatusRequestEntity()
                entity.id = reservation.appointmentId
                entity.userName = user.name
                entity.ruser = reservation.interview
                entity.newVersion = "abc"
                //输入审核人
                if ("0" == reservation.isDelay
                    && user.userCheck != "check"
                    && ConstantValue.USERTYPE_TARGET == user.userType
                ) {
                    // The checker name is asked for only when isDelay is "0", the user is not a
                    // checker and the type is USERTYPE_TARGET. The coroutine suspends until the
                    // dialog answers, and cancelling the dialog makes this call throw, which ends
                    // in onFailure.
                    entity.checkMan = inputChecker()
                }
                // For example, a USERTYPE_LEADER non-checker on a construction reservation with a
                // non-empty carList gets 7, which is sent as the string "7".
                val code = getPassStatus(reservation)
                entity.approveStatus = code.toString()

                //审核人员写入车辆车牌信息
                if (user.userCheck == "check" && fellowCarAdapter != null) {
                    fellowCarAdapter!!.result?.let {
                        if (it.isNotEmpty()) {
                            // The linked map keeps adapter order. The key is car.type when it is
                            // listed in the carType array, otherwise car.number, and the value is
                            // car.code. Two cars with the same key leave only the later code.
                            val map = linkedMapOf<String, Any>()
                            val carTypeArray = resources.getStringArray(R.array.carType)
                            fellowCarAdapter!!.data.forEach { car ->
                                if (carTypeArray.contains(car.type)) {
                                    map[car.type] = car.code
                                } else {
                                    map[car.number] = car.code
                                }
                            }
                            entity.carList = map
                            // The adapter's result list is sent as is, alongside the rebuilt car
                            // map.
                            entity.pictureInfo = it
                        }
                    }
                }
                Timber.d("参数：${entity.toString()}")
                // Suspends until the update finishes; a thrown error skips the success branch
                // below.
                reservationViewModel.updateState(entity)
            }.onSuccess {
                showToast("数据更新成功")
                dismissLoading()
                // Posted sticky, so a subscriber that registers after this activity finishes still
                // receives the tab tag.
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_ORDINARY_TAG))
                finish()
             }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }

    /**
     * TARGET users get 9 as checkers and 2 otherwise, and LEADER users get 12 and 4. Any other
     * type, including a missing user, gives 0.
     */
    private fun getRefuseStatus(): Int {
        val userType = user?.userType ?: ""
        val userCheck = user?.userCheck ?: ""
        return when (userType) {
            ConstantValue.USERTYPE_TARGET -> {
                if (userCheck == "check") 9 else 2
            }
            ConstantValue.USERTYPE_LEADER -> {
                if (userCheck == "check") 12 else 4
            }
            else -> 0
        }
    }

    /**
     * The checker test comes first within each user type, so a checker's code never depends on the
     * reservation's fields.
     */
    private fun getPassStatus(reservation: OrdinaryReservation?): Int {
        if (reservation == null) {
            showToast("预约单信息不能为空")
            return 0
        }
        val isConstruct = "1" == reservation.isConstruct
        // Any exception, including one from a null or malformed carList, falls back to an empty
        // map, which counts as having no cars.
        val carMap = try {
            JSON.parseObject(reservation.carList).innerMap
        } catch (e: Exception) {
            linkedMapOf<String, Any>()
        }
        val userType = user?.userType ?: ""
        val userCheck = user?.userCheck ?: ""
        // For a TARGET non-checker, isDelay "0" gives 1, and otherwise construction with cars
        // gives 7 and everything else 1. For a LEADER non-checker, non-construction gives 3,
        // construction with cars 7 and construction without cars 3.
        return when (userType) {
            ConstantValue.USERTYPE_TARGET -> {
                when {
                    //如果是安保，返回状态8
                    userCheck == "check" -> 8
                    "0" == reservation.isDelay -> 1
                    isConstruct && carMap.isNotEmpty() -> 7
                    else -> 1
                }

            }
            ConstantValue.USERTYPE_LEADER -> {
                when {
                    userCheck == "check" -> 11
                    !isConstruct -> 3
                    carMap.isNotEmpty() -> 7
                    else -> 3
                }
            }
            else -> 0
        }
    }


    /**
     * @return 返回输入的审核人姓名
     */
    private suspend fun inputChecker() = suspendCancellableCoroutine<String> { continuation ->
        CheckManFragment.newInstance().show(supportFragmentManager,
            user?.name,
            object : CheckManFragment.ICallback {
                // Resumes the suspended pass coroutine with the entered name.
                override fun onSuccess(checkName: String) {
                    continuation.resume(checkName)
                }

                // Cancelling the continuation makes inputChecker throw a CancellationException,
                // which pass's runCatching turns into the failure branch.
                override fun onCancel() {
                    continuation.cancel()
                }
            })
    }

    /**
     * 拒绝
     */
    private fun refuse() {
        // Checks the mutable field, which cannot be smart-cast, so the lines below use !! after
        // this check.
        if (reservation == null) {
            showToast("预约单信息不能为空")
            return
        }
        val user = user ?: run {
            showToast("用户信息不能为空")
            return
        }
        // Same flow as pass, but without a checker prompt or car data; the code comes only from
        // the user's type and check flag.
        launch {
            kotlin.runCatching {
                showLoading()
                val entity = UpdateReservationStatusRequestEntity()
                entity.id = reservation!!.appointmentId
                entity.userName = user.name
                entity.ruser = reservation!!.interview
                entity.newVersion = "abc"
                // For example, a USERTYPE_TARGET checker sends "9", the value
                // judgeIsShowOperateButton later accepts as appState.
                val code = getRefuseStatus()
                entity.approveStatus = code.toString()
                reservationViewModel.updateState(entity)
            }.onSuccess {
                dismissLoading()
                showToast("数据更新成功")
                EventBus.getDefault().postSticky(Tab1Event(ConstantValue.TAB_ORDINARY_TAG))
                finish()
            }.onFailure {
                showToast(it)
                dismissLoading()
            }
        }
    }

    /**
     * @param appointmentId 预约单id
     */
    private fun queryOrdinaryReservationDetail(appointmentId: String?) {
        // A null or empty id returns at once without showing loading.
        if (appointmentId.isNullOrEmpty()) {
            return
        }
        launch {
            kotlin.runCatching {
                showLoading()
                // The "0" argument is passed through unchanged to the view model.
                val entity = reservationViewModel.queryOrdinaryReservationDetail(appointmentId, "0")
                // Runs inside runCatching, so an exception while filling views also ends in the
                // failure toast.
                initData(entity)
            }.onSuccess {
                dismissLoading()
            }.onFailure {
                dismissLoading()
                showToast(it)
            }
        }
    }


    /**
     * 布局初始化
     */
    private fun initData(reservation: OrdinaryReservation?) {
        // A null reservation leaves every view as the layout defines it.
        if (reservation == null) {
            return
        }
        AppointmentStateUtil.getOrdinaryReservationCheckState(reservation)
        // Stored so later pass or refuse calls use this copy.
        this.reservation = reservation
        //被访人姓名
        findViewById<EditText>(R.id.target_name_tv).setText(reservation.interview)
        findViewById<TextView>(R.id.visitor_start_time_tv).setText(reservation.visitStartTime)//来访时间
        findViewById<TextView>(R.id.visitor_end_time_tv).setText(reservation.visitEndTime)//预计结束时间
        //楼栋楼层
        findViewById<TextView>(R.id.sp_build).text = reservation.buildName
        val building = reservation.building
        // Each checkbox is ticked when the building string contains its letter; a null building
        // leaves all three unticked, because null is compared with true.
        findViewById<CheckBox>(R.id.a_building_chkItem).isChecked = building?.contains("A") == true
        findViewById<CheckBox>(R.id.b_building_chkItem).isChecked = building?.contains("B") == true
        findViewById<CheckBox>(R.id.c_building_chkItem).isChecked = building?.contains("C") == true
        // initBuildingFloor also checks for a null or empty string, so no extra guard is needed
        // here.
        initBuildingFloor(reservation.building)

        findViewById<EditText>(R.id.creater_name_tv).setText(reservation.visitorName)//访客姓名
        findViewById<EditText>(R.id.creater_card_number_tv).setText(reservation.createCardnumber)//身份证号码
        findViewById<TextView>(R.id.creater_phonenumber_tv).setText(reservation.createPhonenumber)//电话
        findViewById<EditText>(R.id.creater_company_tv).setText(reservation.createCompanyname)


        val isConstruct = "1" == reservation.isConstruct // 是否是施工服务
        // Only the value "1" selects the yes button; null or any other value selects no.
        findViewById<RadioGroup>(R.id.rg).check(if (!isConstruct) R.id.rb_false else R.id.rb_yes)
        //送菜订餐信息初始化
        val isDelivery = "1" == reservation.isDelivery
        // All five delivery groups are shown or hidden together, and the delivery radio button
        // follows the same flag.
        if (isDelivery) {
            findViewById<Group>(R.id.group_delivery_state).visibility = View.VISIBLE
            findViewById<Group>(R.id.group_delivery_time).visibility = View.VISIBLE
            findViewById<Group>(R.id.group_restaurant).visibility = View.VISIBLE
            findViewById<Group>(R.id.group_kind).visibility = View.VISIBLE
            findViewById<Group>(R.id.group_delivery_cars).visibility = View.VISIBLE
            findViewById<RadioGroup>(R.id.rg_delivery).check(R.id.rb_delivery_yes)
            findViewById<TextView>(R.id.visitor_delivery_start_time_tv).text =
                reservation.deliveryStartTime
            findViewById<TextView>(R.id.visitor_delivery_end_time_tv).text =
                reservation.deliveryEndTime
            findViewById<TextView>(R.id.visitor_delivery_restaurant_tv).text =
                reservation.deliveryRestaurantName
            findViewById<TextView>(R.id.visitor_delivery_kind_tv).text = reservation.deliveryKindName
        } else {
            findViewById<Group>(R.id.group_delivery_state).visibility = View.GONE
            findViewById<Group>(R.id.group_delivery_time).visibility = View.GONE
            findViewById<Group>(R.id.group_restaurant).visibility = View.GONE
            findViewById<Group>(R.id.group_kind).visibility = View.GONE
            findViewById<Group>(R.id.group_delivery_cars).visibility = View.GONE
            findViewById<RadioGroup>(R.id.rg_delivery).check(R.id.rb_delivery_false)
        }

        //从carList和pictureInfo中对应的字段获取车牌列表
        if (reservation.carList.isNullOrEmpty() || reservation.pictureInfo.isNullOrEmpty()) {

        } else {
            // A null result from a parse error skips both lists.
            parseCarInfo(reservation.carList, reservation.pictureInfo)?.let { fellowCars ->
                if (fellowCars.isNotEmpty()) {
                    // A car counts as a delivery car when its number equals deliveryCarNumber, and
                    // parseCarInfo sets the number to the JSON key.
                    val deliveryCars = fellowCars.filter {
                        it.number == reservation.deliveryCarNumber
                    }.toMutableList()
                    if (isDelivery) {
                        initDeliveryCars(deliveryCars)
                    }
                    if (isConstruct) {
                        // Delivery cars are removed so the construction list omits them. Each list
                        // is filled only when its own flag is set.
                        fellowCars.removeAll(deliveryCars)
                        return@let initFellowCars(
                            fellowCars,
                            this.isSecurityOffice() && reservation.state.contains("通过") != true
                        )
                    }
                }
            }
        }

        if (reservation.reasons.isNullOrEmpty()) {
            findViewById<Group>(R.id.group_construct_reason).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group_construct_reason).visibility = View.VISIBLE
            findViewById<EditText>(R.id.tv_construct_reason).setText(reservation.reasons)
        }

        // QR buttons appear only when the state contains "通过" or "已录入" and the user's trimmed name
        // equals the creator's. A null user makes the comparison false.
        val isShowQrCodeBtn = reservation.state.let { state ->
            when {
                state.isNullOrEmpty() -> false
                state.contains("通过") || state.contains("已录入") -> {
                    user?.name?.trim() == reservation.appointmentCreater.trim()
                }
                else -> false
            }
        }

        initFellowPersons(
            reservation.appointmentId,
            reservation.visitorList,
            isShowQrCodeBtn,
            reservation.number?.toIntOrNull() ?: 5
        )


        val isShowOperateBtn = judgeIsShowOperateButton(
            reservation.appointmentCreater,
            reservation.state,
            reservation.approveStatus
        )

        // The approve/reject buttons are hidden unless judgeIsShowOperateButton allows them.
        findViewById<Group>(R.id.group_operate).visibility = if (!isShowOperateBtn) View.GONE else View.VISIBLE

    }

    /**
     * @param cars 车牌列表
     */
    private fun initFellowCars(cars: MutableList<FellowCar>?, isOperate: Boolean = false) {
        // A null or empty list returns before the RecyclerView is configured, and fellowCarAdapter
        // then stays null.
        if (cars.isNullOrEmpty()) {
            return
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isSmoothScrollbarEnabled = true
        findViewById<RecyclerView>(R.id.rv_car).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_car).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_car).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        val carTypes = resources.getStringArray(R.array.carType)
        // isOperate is handed to the adapter, which decides how the rows behave.
        fellowCarAdapter = FellowCarAdapter(carTypes, isOperate)
        fellowCarAdapter?.bindToRecyclerView(findViewById(R.id.rv_car))
        findViewById<RecyclerView>(R.id.rv_car).adapter = fellowCarAdapter
        fellowCarAdapter?.picPreViewCallback = (object : FellowCarAdapter.PicPreViewCallback {
            override fun preview(path: List<String>, position: Int) {
                // The paths are copied into an ArrayList because newInstance takes that type.
                PicPreviewFragment.newInstance(ArrayList<String>(path), position).show(supportFragmentManager, "")
            }
        })

        // The header is added only when there are cars, because empty lists return earlier.
        val headerView1 = TextView(this)
        headerView1.text = "施工车辆列表"
        headerView1.setBackgroundColor(resources.getColor(R.color.login_bg_color))
        headerView1.setPadding(dip(16), dip(8), dip(8), dip(8))

        fellowCarAdapter?.addHeaderView(headerView1)
        fellowCarAdapter?.setNewData(cars)
    }

    /**
     * Mirrors initFellowCars but keeps its adapter local, so pass never reads delivery cars.
     * initData passes only the list, so isOperate is always false here.
     */
    private fun initDeliveryCars(cars: MutableList<FellowCar>?, isOperate: Boolean = false) {
        if (cars.isNullOrEmpty()) {
            return
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isSmoothScrollbarEnabled = true
        findViewById<RecyclerView>(R.id.rv_delivery_car).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_delivery_car).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_delivery_car).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        val carTypes = resources.getStringArray(R.array.carType)
        val fellowCarAdapter = FellowCarAdapter(carTypes, isOperate)
        fellowCarAdapter.bindToRecyclerView(findViewById(R.id.rv_delivery_car))
        findViewById<RecyclerView>(R.id.rv_delivery_car).adapter = fellowCarAdapter
        fellowCarAdapter.picPreViewCallback = (object : FellowCarAdapter.PicPreViewCallback {
            override fun preview(path: List<String>, position: Int) {
                PicPreviewFragment.newInstance(ArrayList<String>(path), position).show(supportFragmentManager, "")
            }
        })

        val headerView1 = TextView(this)
        headerView1.text = "送菜车辆列表"
        headerView1.setBackgroundColor(resources.getColor(R.color.login_bg_color))
        headerView1.setPadding(dip(16), dip(8), dip(8), dip(8))

        fellowCarAdapter.addHeaderView(headerView1)
        fellowCarAdapter.setNewData(cars)
    }


    /**
     * Requires both the USERTYPE_TARGET type and the "check" flag; a missing user gives false.
     */
    private fun isSecurityOffice() = user?.userType == ConstantValue.USERTYPE_TARGET && user?.userCheck == "check"

    /**
     * carString maps each key to a car code, where the key is either a carType entry or a plate
     * number. picInfo maps the same keys to arrays of relative picture paths. Keys without
     * pictures are skipped.
     */
    private fun parseCarInfo(carString: String?, picInfo: String?): MutableList<FellowCar>? {
        val fellowCars = mutableListOf<FellowCar>()
        return try {
            val carMap = JSON.parseObject(carString, LinkedHashMap::class.java)
            val picJson = JSON.parseObject(picInfo)
            val carTypeArray = resources.getStringArray(R.array.carType)
            carMap.entries.forEach { entry ->
                val key = entry.key.toString()// 车牌、车牌类型
                val value = entry.value.toString() //车牌编号
                if (carTypeArray.contains(key)) {
                    if (picJson.containsKey(key).not()) {
                        return@forEach
                    }
                    val array = picJson.getJSONArray(key)
                    // Each relative path is prefixed with SERVER_URL followed by "app/".
                    val results = array.map { "${BuildConfig.SERVER_URL}app/${it}" }
                    // Type-keyed cars keep every picture URL, serialized as a JSON array string.
                    val allPicJson = JSON.toJSONString(results)
                    val car = FellowCar(key, key, allPicJson, value, key, "")
                    fellowCars.add(car)
                } else {
                    if (picJson.containsKey(key).not()) {
                        return@forEach
                    }
                    val array = picJson.getJSONArray(key)
                    val results = array.map { "${BuildConfig.SERVER_URL}app/${it}" }
                    // Plate-keyed cars keep only the first URL, or "" when the array is empty. For
                    // example, {"X":"c1"} with {"X":["a.jpg","b.jpg"]} yields a car whose picture
                    // is SERVER_URL + "app/a.jpg".
                    val picJson = if (results.isEmpty()) "" else results[0]
                    val car = FellowCar(key, key, picJson, value, key, "")
                    fellowCars.add(car)
                }

            }
            fellowCars
        } catch (e: Exception) {
            // Any exception returns null, so cars parsed before the error are dropped too.
            Log.e(TAG, "解析车辆信息出现错误：", e)
            null
        }
    }


    /**
     * Each comma-separated segment is formatted on its own and the results are rejoined with
     * commas. For example, "A_3-5" becomes "A栋3-5", then "A栋3层5", and finally "A栋3层5层".
     */
    private fun initBuildingFloor(buildingFloor: String?) {
        if (buildingFloor.isNullOrEmpty()) return
        val buildFloor = buildingFloor.split(",").joinToString(",") {
            it.replace("_", "栋").replace("-", "层") + "层"
        }
        findViewById<TextView>(R.id.tv_build_floor).text = buildFloor
        findViewById<Group>(R.id.group_floor).visibility = View.GONE
    }


    /**
     * @param id 预约单id
     * @param visitorString 访客字符串
     * @param isShowQrCodeBtn 是否展示生成按钮
     * @param number 每组人数
     */
    private fun initFellowPersons(
        id: String?,
        visitorString: String?,
        isShowQrCodeBtn: Boolean = false,
        number: Int = 5
    ) {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_person).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_person).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_person).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        // A fresh, empty adapter is created each call, with both boolean flags set to false.
        fellowOfficerAdapter = FellowOfficerAdapter(mutableListOf(), false, false)
        findViewById<RecyclerView>(R.id.rv_person).adapter = fellowOfficerAdapter
        // Only QR-type items react. The URL carries the reservation id, the item's group number
        // and the current time in milliseconds, so every tap builds a different URL.
        fellowOfficerAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = fellowOfficerAdapter?.getItem(position)
            if (item != null && item.itemType == MultiItemPerson.ITEM_QRCODE) {
                val url =
                    "${BuildConfig.SERVER_URL}app/webservice/qRCodeEvents.do?id=$id&erno=${item.groupNumber}&" + System.currentTimeMillis()
                ShowQrCodeFragment.newInstance().show(supportFragmentManager, url)
            }
        }
        val persons = parsePersonInfo(visitorString, isShowQrCodeBtn, number)
        // With no items there is no header and the adapter stays empty.
        if (persons.isNotEmpty()) {
            val headerView1 = TextView(this)
            headerView1.text = "同行人员列表"
            headerView1.setBackgroundColor(resources.getColor(R.color.login_bg_color))
            headerView1.setPadding(dip(16), dip(8), dip(8), dip(8))

            fellowOfficerAdapter?.addHeaderView(headerView1)
            fellowOfficerAdapter?.setNewData(persons)
        }
    }


    /**
     * itemType = 0 为同行人员
     * itemType = 1 为生成二维码按钮
     * @param visitorString 同行人员字符串
     * @param isAddBtn 是否需要添加按钮
     * @param number 每组人数
     */
    private fun parsePersonInfo(
        visitorString: String?,
        isAddBtn: Boolean = false,
        number: Int = 5
    ): MutableList<MultiItemPerson> {
        // Items are added in the map's order: each JSON key becomes a name and its value an ID
        // card number.
        val persons = mutableListOf<MultiItemPerson>()
        return try {
            // OrderedField keeps the JSON key order, so companions keep their order in the string.
            val map = JSON.parseObject(visitorString, LinkedHashMap::class.java, Feature.OrderedField)
            // A null or empty map adds a QR item for group 1 and an info item, but only when
            // buttons are wanted.
            if (map.isNullOrEmpty()) {
                if (isAddBtn) {
                    persons.add(MultiItemPerson(MultiItemPerson.ITEM_QRCODE, 1))
                    persons.add(MultiItemPerson(MultiItemPerson.ITEM_INFO))
                }
            } else {
                var groupNumber = 0
                val personCount = map.size
                map.entries.forEachIndexed { index, entry ->
                    val name = entry.key
                    val idCard = entry.value.toString()
                    val person = FellowPerson(idCard, name.toString(), "", "", "")
                    persons.add(MultiItemPerson(MultiItemPerson.ITEM_PERSON, person))
                    // Counts only person items, so the QR and info items already added do not
                    // shift the grouping.
                    val currentCount = persons.count {
                        it.itemType == MultiItemPerson.ITEM_PERSON
                    }
                    if (isAddBtn) {
                        when {
                            // The last person closes the final group with a QR item and an info
                            // item. Before that, each multiple of number adds a QR item. With 7
                            // people and groups of 5, the list is 5 persons, QR 1, 2 persons, QR
                            // 2, info. With exactly 5 people, this branch runs first and adds only
                            // QR 1 and info.
                            currentCount == personCount -> {
                                groupNumber++
                                persons.add(MultiItemPerson(MultiItemPerson.ITEM_QRCODE, groupNumber))
                                persons.add(MultiItemPerson(MultiItemPerson.ITEM_INFO))
                            }
                            currentCount % number == 0 -> {// 每组人数满时添加按钮
                                groupNumber++
                                persons.add(MultiItemPerson(MultiItemPerson.ITEM_QRCODE, groupNumber))
                            }
                        }
                    }
                }
            }
            persons
        } catch (e: Exception) {
            // Without buttons, whatever was collected is returned. With buttons, a non-empty list
            // whose size is a multiple of number is returned unchanged; otherwise an info item and
            // a group 1 QR item are appended.
            Log.e(TAG, "解析同行人员信息出现错误：", e)
            if (isAddBtn) {
                if (persons.isNotEmpty()) {
                    val allAdapterItemSize = persons.map {
                        it.itemType == MultiItemPerson.ITEM_PERSON
                    }.size
                    if (allAdapterItemSize % number == 0) {
                        return persons
                    }
                }
                persons.add(MultiItemPerson(MultiItemPerson.ITEM_INFO))
                persons.add(MultiItemPerson(MultiItemPerson.ITEM_QRCODE, 1))
            }
            persons
        }
    }

    /**
     * Returns false when any input or the user type is empty, or when the user created the
     * reservation. Otherwise TARGET checkers see the buttons for states containing "未审核" or for
     * appState "9". Other TARGET users and LEADER users see them only for states containing "未审核".
     * Every other type gets false.
     */
    private fun judgeIsShowOperateButton(
        appointmentCreater: String?,
        state: String?,
        appState: String?
    ): Boolean {
        val user = user
        if (appointmentCreater.isNullOrEmpty()
            || state.isNullOrEmpty()
            || user == null
            || user.userType.isNullOrEmpty()
            || appState.isNullOrEmpty()
        ) {
            return false
        }
        if (appointmentCreater == user.name) {
            return false
        }
        when (user.userType) {
            ConstantValue.USERTYPE_TARGET -> {
                return if (user.userCheck == "check") {
                    if (state.contains("未审核") || appState == "9") true else false
                } else {
                    state.contains("未审核")
                }
            }
            ConstantValue.USERTYPE_LEADER -> {
                return state.contains("未审核")
            }
        }
        return false
    }

    companion object {

        /**
         * The one key used both by start() to store the reservation and by onCreate to read it.
         */
        private const val DATA = "data"

        private const val TAG = "OrdinaryReservationDetailActivity"

        /**
         * A null reservation still starts the activity; onCreate then reads null and skips its
         * setup block.
         */
        fun start(context: Context, reservation: OrdinaryReservation?) {
            val intent = Intent(context, OrdinaryReservationDetailActivity::class.java)
            intent.putExtra(DATA, reservation)
            context.startActivity(intent)
        }
    }
}
