/*
 * Presents a dialog for choosing a visitor's accompanying vehicles, registering new ordinary or
 * special vehicles with photos, and handing the checked vehicles back through a callback. Setup
 * copies the visitor's legacy vehicle records into the view model, then observes the stored list
 * for that visitor and rebuilds the checkbox list on every emission. A radio group switches
 * between an ordinary form (one plate, one identification code, one photo) and a special form (a
 * type, a count from 1 to 9, and as many photos as that count). Photo picking requests
 * permissions, opens the gallery for the remaining slots, and sends the result to the picker of
 * the currently checked form. The delivery flag limits both the listed types and the selection
 * size.
 */
package com.rensaza.wangan.ui.user

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter

import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.Glide4Engine
import com.rensaza.wangan.R
import com.rensaza.wangan.model.FellowCar
import com.rensaza.wangan.model.Visitor
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.utils.FellowUtil
import com.rensaza.wangan.utils.TextUtil
import com.rensaza.wangan.utils.obtainViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.fragment_car_add.*
import kotlinx.coroutines.launch

import timber.log.Timber

class AddFellowCarFragment : BaseDialogFragment() {

    private val fellowCarViewModel by lazy { obtainViewModel(FellowCarViewModel::class.java) }

    private val visitorViewModel by lazy { obtainViewModel(VisitorViewModel::class.java) }

    private var fellowCarCallback: FellowCarCallback? = null

    // 普通车照片选择
    private var ordinaryCarPickerAdapter: ImagePickerAdapter? = null

    // 特种车照片选择
    private var specialCarPickerAdapter: ImagePickerAdapter? = null

    private var isDelivery: Boolean = false

    private var visitor: Visitor? = null
    private var selectCarNumbers: ArrayList<String>? = null

    /**
     * The callback lives only in this field and is not put in the arguments, so it must be passed
     * through this overload for selection and cancel to be reported.
     */
    fun show(manager: FragmentManager?, tag: String?, fellowCarCallback: FellowCarCallback) {
        super.show(manager, tag)
        this.fellowCarCallback = fellowCarCallback
    }

    override fun getLayoutResId(): Int = R.layout.fragment_car_add

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are written by newInstance under the same keys; when absent, delivery mode
        // defaults to false and the selected numbers stay null.
        isDelivery = arguments?.getBoolean(IS_DElIVERY, false) ?: false
        selectCarNumbers = arguments?.getStringArrayList(KEY_SELECT_CAR_NUMBER)
        arguments?.getSerializable(VISITOR).let {
            if (it is Visitor) {
                visitor = it
            } else {
                showToast("参数类型不正确")
            }
        }
    }

    override fun initView() {
        // Runs before any view setup: with no visitor, the dialog closes and returns early, so
        // nothing below ever runs with a null visitor.
        visitor?.let {
            importOldFellowCarData(it)
        } ?: run {
            showToast("访客信息不存在")
            dismiss()
            return
        }
        rv_car.layoutManager = LinearLayoutManager(context)
        rv_car.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        val fellowCarCheckAdapter = FellowCarCheckAdapter()
        rv_car.adapter = fellowCarCheckAdapter
        // A checkbox tap only refreshes the confirm button's state; a delete removes the vehicle
        // through the view model, and any exception it throws becomes the failure toast instead of
        // a crash.
        fellowCarCheckAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb -> {
                    setButtonStyle(btn_confirm, fellowCarCheckAdapter.mCheckStates)
                }
                R.id.delete -> {
                    val fellowCar = fellowCarCheckAdapter.getItem(position)
                    fellowCar?.let {
                        runCatching {
                            fellowCarViewModel.delete(it)
                        }.onSuccess {
                            showToast("同行车辆删除成功")
                        }.onFailure {
                            showToast("同行车辆删除失败")
                        }
                    } ?: showToast("同行车辆为空")
                }
            }
        }

        // Builds the type filter for the query: "0" is the value the ordinary-car insert passes
        // and that the confirm handler compares type against; outside delivery mode, every carType
        // entry (the same strings the special spinner offers) is added. In delivery mode the
        // special radio is also disabled, so only ordinary cars can be listed or added.
        val list = mutableListOf<String>().apply {
            if (isDelivery) {
                add("0")
                rb_special_car.isEnabled = false
            } else {
                rb_special_car.isEnabled = true
                add("0")
                addAll(resources.getStringArray(R.array.carType))
            }
        }
        // Each emission clears the check states before swapping the data, because the states are
        // keyed by position and would otherwise point at the wrong rows after an insert or delete.
        fellowCarViewModel.getAllFellowCar(visitor!!.idCard, list.toList(), selectCarNumbers ?: listOf()).observe(this, Observer {
            Timber.d("同行车辆数量：${it?.size}")
            fellowCarCheckAdapter.mCheckStates.clear()
            setButtonStyle(btn_confirm, fellowCarCheckAdapter.mCheckStates)
            fellowCarCheckAdapter.setNewData(it)
        })

        val inAnimation: Animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)
        val outAnimation: Animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right)
        vs.inAnimation = inAnimation
        vs.outAnimation = outAnimation
        initOrdinaryCar()
        initSpecialCar()
        // The switcher shows one form at a time; the checked radio button also decides which form
        // the add button validates and which picker receives gallery results.
        rg_car.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_ordinary_car -> {
                    vs.showPrevious()
                }
                R.id.rb_special_car -> {
                    vs.showNext()
                }
            }
        }

        // 添加
        btn_add.setOnClickListener {
            when (rg_car.checkedRadioButtonId) {
                R.id.rb_ordinary_car -> {

                    // Ordinary path: the plate must pass the plate check, the code must be exactly
                    // 17 characters with none in the range the pattern excludes, and exactly one
                    // photo must be attached, since one ordinary entry describes one car.
                    val carNumber = et_ordinary_car_no.text.toString()
                    val carIdentificationCode = et_ordinary_car_dm.text.toString()
                    if (!TextUtil.checkIsLicensePlateNumber(carNumber)) {
                        showToast("车牌号不正确")
                        return@setOnClickListener
                    }
                    val verCode = "^[^\\u4e00-\\u9fa5]{17}\$"
                    if (!Regex(verCode).matches(carIdentificationCode)) {
                        showToast("车辆识别代号为17位非中文字符")
                        return@setOnClickListener
                    }
                    if (ordinaryCarPickerAdapter == null) {
                        showToast("车辆数量和照片数量不符")
                        return@setOnClickListener
                    }
                    if (ordinaryCarPickerAdapter!!.data.size != 1) {
                        showToast("车辆数量和照片数量不符")
                        return@setOnClickListener
                    }
                    // The insert runs in a coroutine; runCatching turns any exception from
                    // building or inserting into the failure toast.
                    launch {
                        runCatching {
                            val fellowCar = FellowCar(
                                "",
                                carNumber,
                                ordinaryCarPickerAdapter!!.getItem(0).toString(),
                                carIdentificationCode,
                                "0",
                                visitor!!.idCard
                            )
                            fellowCarViewModel.insert(fellowCar)
                        }.onSuccess {
                            showToast("添加成功")
                        }.onFailure {
                            showToast("添加失败")
                        }
                    }
                }
                R.id.rb_special_car -> {
                    // Special path: the spinner's type string takes the place of a plate, and the
                    // count must be a single digit 1–9, e.g. "3" passes while "0" or "10" fail.
                    val carNumber = et_special_car_no.selectedItem.toString()
                    val count = et_special_car_num.text.toString()
                    if (count.isEmpty()) {
                        showToast("请填写特种车数量")
                        return@setOnClickListener
                    }
                    val reg = "^[1-9]{1}$"
                    if (!Regex(reg).matches(count)) {
                        showToast("车牌数量只能输入1-9的数字")
                        return@setOnClickListener
                    }
                    if (specialCarPickerAdapter == null) {
                        showToast("车辆数量和照片数量不符")
                        return@setOnClickListener
                    }
                    // Photo count must match the vehicle count exactly, e.g. count 3 needs three
                    // photos; two or four are both rejected.
                    if (specialCarPickerAdapter!!.data.size != count.toInt()) {
                        showToast("车辆数量和照片数量不符")
                        return@setOnClickListener
                    }
                    launch {
                        runCatching {
                            // All photo paths are stored together as one JSON array string, e.g.
                            // two photos become a two-element array in picker order.
                            val array = JSONArray()
                            specialCarPickerAdapter!!.data.forEach {
                                array.add(it)
                            }
                            Timber.d("车辆图片信息：${array.toJSONString()}")
                            val car = FellowCar(
                                carNumber,
                                "${carNumber}_${visitor!!.idCard}",
                                array.toJSONString(),
                                count,
                                carNumber,
                                visitor!!.idCard
                            )
                            fellowCarViewModel.insert(car)
                        }.onSuccess {
                            showToast("添加成功")
                        }.onFailure {
                            showToast("添加失败")
                        }
                    }
                }
            }
        }

        btn_confirm.setOnClickListener { _ ->
            val checks: SparseBooleanArray = fellowCarCheckAdapter.mCheckStates
            val cars = fellowCarCheckAdapter.data

            val selectedCars = mutableListOf<FellowCar>().apply {
                // Check states are read by adapter position with a false default, so rows never
                // touched count as unchecked.
                cars.forEachIndexed { index, fellowCar -> if (checks[index, false]) add(fellowCar) }
            }
            if (isDelivery) {
                // Delivery mode accepts zero or one car; the callback can therefore get an empty
                // list.
                if (selectedCars.size > 1) {
                    showToast("送菜车辆最多可选一辆")
                    return@setOnClickListener
                } else {
                    fellowCarCallback?.onSelectedCars(selectedCars)
                    dismiss()
                    return@setOnClickListener
                }
            } else {
                // Outside delivery mode only cars with type "0" count toward the limit: 7 ordinary
                // cars are refused, while 6 ordinary plus any number of special cars pass.
                val items = mutableListOf<FellowCar>().apply {
                    selectedCars.forEach { if (it.type == "0") add(it) }
                }
                if (items.size > 6) {
                    showToast("单次预约最多可添加普通施工车6辆，如超出请再申请一单")
                    return@setOnClickListener
                } else {
                    fellowCarCallback?.onSelectedCars(selectedCars)
                    dismiss()
                    return@setOnClickListener
                }
            }
        }
    }

    /**
     * 导入老同行车辆数据，删除已导入的老数据
     */
    private fun importOldFellowCarData(visitor: Visitor?) {
        // Does nothing for a missing visitor or id card; otherwise the visitor is stored first,
        // before its legacy cars are copied.
        if (visitor == null || visitor.idCard.isNullOrEmpty()) return
        visitorViewModel.insert(visitor)
        visitor.idCard ?: return
        val carList = FellowUtil.queryCar(visitor.idCard)
        if (carList.isNullOrEmpty()) {
            Timber.d("本地无同行车辆老数据")
            return
        }
        Timber.d("本地同行车辆老数据共有：${carList.size}")
        // Each legacy car is handled on its own: ones with an empty code or a code failing the
        // 17-character pattern are skipped and stay in legacy storage, and the try block keeps one
        // failing record from stopping the rest.
        carList.forEach car@{ car ->
            if (car.carAllowNO.isNullOrEmpty()) {
                return@car
            }
            try {
                val verCode = "^[^\\u4e00-\\u9fa5]{17}\$"
                if (!Regex(verCode).matches(car.carAllowNO)) {
                    return@car
                }
                // Only the first legacy image path is carried over; a car with no images gets an
                // empty path.
                val imagePath = if (car.imageItems.isNullOrEmpty()) {
                    ""
                } else {
                    car.imageItems?.get(0)?.path.toString()
                }
                val fellowCar = FellowCar("", car.carNO, imagePath, car.carAllowNO, "0", visitor.idCard)
                fellowCarViewModel.insert(fellowCar)
                Timber.d("导入老同行车辆数据成功：${car.carAllowNO}")
                // Deletion comes after the insert, so if the insert throws, the legacy record is
                // kept and later opens retry it.
                FellowUtil.deleteCar(visitor.idCard, car)
            } catch (e: Exception) {
                Timber.d("导入车辆图片出错")
            }
        }
    }

    companion object {
        private const val VISITOR = "visitor"
        private const val IS_DElIVERY = "isDelivery"
        private const val KEY_SELECT_CAR_NUMBER = "key_select_car_number"
        private const val REQUEST_CODE_CHOOSE = 1

        /**
         * Bundles the visitor, delivery flag and already selected numbers under the keys onCreate
         * reads back.
         */
        fun newInstance(visitor: Visitor, isDelivery: Boolean = false, selectCarNumbers: ArrayList<String>? = null) =
            AddFellowCarFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(VISITOR, visitor)
                    putBoolean(IS_DElIVERY, isDelivery)
                    putStringArrayList(KEY_SELECT_CAR_NUMBER, selectCarNumbers)
                }
            }
    }

    /**
     * 初始化普通车辆选择器
     */
    private fun initOrdinaryCar() {
        rv_ordinary_car.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The ordinary picker is only allowed one photo; a long press hands the item to the
        // adapter's edit action.
        ordinaryCarPickerAdapter = ImagePickerAdapter(true)
        ordinaryCarPickerAdapter?.bindToRecyclerView(rv_ordinary_car)
        rv_ordinary_car.adapter = ordinaryCarPickerAdapter
        ordinaryCarPickerAdapter?.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
            ordinaryCarPickerAdapter?.editItem(position)
            true
        }
        val footerView = layoutInflater.inflate(R.layout.item_car_photo, rv_ordinary_car.parent as ViewGroup, false)
        footerView.setOnClickListener {
            // Opens the gallery for the free slots: with no photo it allows 1, with one photo it
            // allows 0 and openGallery refuses.
            openGallery(1 - (ordinaryCarPickerAdapter?.data?.size ?: 0))
        }
        // The inflated photo tile is added as a horizontal footer, so it stays after the chosen
        // photos and acts as the add button.
        ordinaryCarPickerAdapter?.addFooterView(footerView, -1, LinearLayoutManager.HORIZONTAL)
    }

    /**
     * 初始化特种车辆选择器
     */
    private fun initSpecialCar() {
        // The carType array fills the spinner; the selected string becomes the special vehicle's
        // identifier on add.
        val carNumberTypes = resources.getStringArray(R.array.carType)
        val arrayAdapter = ArrayAdapter(context!!, R.layout.adapter_mytopactionbar_spinner, carNumberTypes)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        et_special_car_no.adapter = arrayAdapter
        rv_special_car.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        specialCarPickerAdapter = ImagePickerAdapter(true)
        specialCarPickerAdapter?.bindToRecyclerView(rv_special_car)
        rv_special_car.adapter = specialCarPickerAdapter
        specialCarPickerAdapter?.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
            specialCarPickerAdapter?.editItem(position)
            true
        }
        val footerView = layoutInflater.inflate(R.layout.item_car_photo, rv_special_car.parent as ViewGroup, false)
        footerView.setOnClickListener {
            // The count is checked here as well so that the gallery limit can be computed, e.g.
            // count 3 with one photo already picked allows 2 more.
            val num = et_special_car_num.text.toString()
            if (num.isEmpty()) {
                showToast("请填写特种车数量")
                return@setOnClickListener
            }
            val reg = "^[1-9]{1}$"
            if (!Regex(reg).matches(num)) {
                showToast("车牌数量只能输入1-9的数字")
                return@setOnClickListener
            }
            openGallery(num.toInt() - (specialCarPickerAdapter?.data?.size ?: 0))
        }
        specialCarPickerAdapter?.addFooterView(footerView, -1, LinearLayoutManager.HORIZONTAL)
    }

    private fun openGallery(maxSelectNum: Int = 1) {
        // Zero or a negative remaining count, for example after the count was lowered below the
        // photos already picked, stops here with a hint to remove photos by long press.
        if (maxSelectNum < 1) {
            showToast("车辆照片已满，请长按删除车辆照片")
            return
        }
        // Camera and storage are requested together because the picker can both take a photo and
        // browse; the picker only opens once both are granted.
        PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // The result returns under REQUEST_CODE_CHOOSE to onActivityResult, capped at
                    // the computed number of free slots.
                    Matisse.from(this@AddFellowCarFragment)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(maxSelectNum)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "${Utils.getApp().packageName}.utilcode.provider", "test"))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .imageEngine(Glide4Engine())
                        .forResult(REQUEST_CODE_CHOOSE)
                }

                override fun onDenied() {
                    showToast("权限被拒绝")
                }
            }).request()
    }

    /**
     * 照片返回调用
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("requestCode = [$requestCode], resultCode = [$resultCode], data = [$data]")
        // Cancelled or failed picks are ignored, as are empty path lists.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_CHOOSE -> {
                val photoPaths: List<String> = Matisse.obtainPathResult(data) ?: return
                if (photoPaths.isNullOrEmpty()) return
                // Photos go to whichever form is checked when the result arrives, not the one that
                // opened the gallery.
                when (rg_car.checkedRadioButtonId) {
                    R.id.rb_ordinary_car -> {
                        ordinaryCarPickerAdapter?.addData(photoPaths)
                    }
                    R.id.rb_special_car -> {
                        specialCarPickerAdapter?.addData(photoPaths)
                    }
                }
            }
        }
    }

    private fun setButtonStyle(btn: View, mCheckStates: SparseBooleanArray) {
        // SparseBooleanArray.size() counts stored keys, so the button is enabled whenever any
        // check state has been written, whether true or false; the list observer clears the array
        // and so disables it.
        if (mCheckStates.size() > 0) {
            btn.isEnabled = true
            btn.setBackgroundResource(R.drawable.wa_login_fragment_login_bg)
        } else {
            btn.isEnabled = false
            btn.setBackgroundResource(R.drawable.botton_sure)
        }
    }

    /**
     * Only a cancel (back press or touching outside) reaches here; the dismiss calls after
     * confirming do not trigger onCancel.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        fellowCarCallback?.onCancel()
    }

    /**
     * 车辆添加对话框回调
     */
    interface FellowCarCallback {
        /**
         * Called with the checked cars just before the dialog dismisses; the list keeps adapter
         * order and may be empty.
         */
        fun onSelectedCars(persons: List<FellowCar>)
        /**
         * Called when the dialog is cancelled without confirming a selection.
         */
        fun onCancel()
    }
}
