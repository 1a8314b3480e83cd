/*
 * Shows a non-cancellable dialog that loads official cars for a time window, lets the user tick
 * several, and returns them through a callback only after the server accepts the times. Arguments
 * set by newInstance are read into fields in onCreate. initView then builds the list and starts
 * the load. The select button keeps the checked rows, limits their count to maxCarNum and hands
 * them to check(), whose vehicleRepeat call must succeed before the callback fires and the dialog
 * closes. The callback is set only by the three-argument show; without it a successful selection
 * just closes the dialog.
 */
package com.rensaza.wangan.ui.official

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialCar
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_official_car_select.*
import kotlinx.coroutines.launch

/**
 * 公务车-车辆选择页面
 */
class OfficialCarSelectFragment : BaseDialogFragment() {

    private val reservationViewModel: ReservationViewModel by lazy {
        obtainViewModel(this, ReservationViewModel::class.java)
    }

    companion object {
        const val MAX_CAR_NUM = "_max_car_num"
        const val START_TIME = "_start_time"
        const val END_TIME = "_end_time"

        /**
         * A caller that omits maxCarNum gets 1000, which effectively means no limit; null times
         * are stored as they are.
         */
        fun newInstance(startTime: String?, endTime: String?, maxCarNum: Int = 1000): OfficialCarSelectFragment {
            val fragment = OfficialCarSelectFragment()
            val bundle = Bundle()
            bundle.putString(START_TIME, startTime)
            bundle.putString(END_TIME, endTime)
            bundle.putInt(MAX_CAR_NUM, maxCarNum)//最大车辆数量
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private var maxCarNum: Int = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments ?: return

        if (bundle.containsKey(MAX_CAR_NUM)) {
            // Because the key is known to exist, the fallback of 1 applies only if the stored
            // value is not an Int.
            maxCarNum = bundle.getInt(MAX_CAR_NUM, 1)
        }

        if (bundle.containsKey(START_TIME)) {
            // getString with a default also replaces a stored null, so a null startTime from
            // newInstance arrives here as "".
            mStartTime = bundle.getString(START_TIME, "")
        }
        if (bundle.containsKey(END_TIME)) {
            mEndTime = bundle.getString(END_TIME, "")
        }
    }

    interface ICarSelectedCallback {
        fun OnSelectedCars(cars: List<OfficialCar>)
    }

    fun show(manager: FragmentManager?, tag: String?,
             iCarSelectedCallback: ICarSelectedCallback?) {
        super.show(manager, tag)
        this.iCarSelectedCallback = iCarSelectedCallback
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val window = it.window
            // The width is 80% of the screen, so a 1080 px wide display gives an 864 px dialog.
            window!!.setLayout((dm.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_car_select
    }

    override fun initView() {
        setCancelable(false)
        initCars()
    }

    private var iCarSelectedCallback: ICarSelectedCallback? = null

    private fun initCars() {
        rv_official_car.layoutManager = LinearLayoutManager(context)
        rv_official_car.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        val carSelectAdapter = OfficialCarSelectAdapter()
        rv_official_car.adapter = carSelectAdapter
        // runCatching turns any exception from the load into the failure branch, and both branches
        // hide the skv spinner.
        launch {
            runCatching {
                skv.visibility = View.VISIBLE
                reservationViewModel.getOfficialCarList(mStartTime, mEndTime)

            }.onSuccess {
                skv.visibility = View.GONE
                carSelectAdapter.setNewData(it)
            }.onFailure {
                skv.visibility = View.GONE
                showToast(it)
            }
        }

        btn_select.setOnClickListener {
            // A row is kept only if mCheckStates is true at its position, and positions never
            // toggled count as false; with rows 0 and 2 of four checked, two cars are kept.
            val carList = carSelectAdapter.data.filterIndexed { index, _ ->
                carSelectAdapter.mCheckStates.get(index, false)
            }

            if (carList.isEmpty()) {
                showToast("请选择车辆")
                return@setOnClickListener
            }
            // With maxCarNum 1 and two cars ticked, a toast is shown and nothing is sent.
            if (carList.size > maxCarNum) {
                showToast("最多只能选择 $maxCarNum 辆车")
                return@setOnClickListener
            }
            //检验车辆预约时间
            check(mStartTime, mEndTime, carList)
        }
        //取消
        btn_cancel.setOnClickListener {
            // Cancelling closes the dialog without calling the callback.
            dismiss()
        }
    }

    private fun check(startTime: String?, endTime: String?, listCars: List<OfficialCar>) {
        if (listCars.isEmpty()) {
            showToast("请选择车辆 ")
            return
        }
        launch {
            runCatching {
                skv.visibility = View.VISIBLE
                // Only the vIds are sent. Any exception means the cars were rejected: it is shown
                // as a toast and the dialog stays open for another choice.
                reservationViewModel.vehicleRepeat(startTime, endTime, listCars.map { it.vId }.toMutableList())

            }.onSuccess {
                skv.visibility = View.GONE
                iCarSelectedCallback?.OnSelectedCars(listCars)
                dismiss()
            }.onFailure {
                skv.visibility = View.GONE
                showToast(it)
            }
        }
    }

}
