/*
 * Dialog that loads the drivers available between a start and end time, lets the user tick
 * several, and hands the ticked ones to a callback once the server accepts them. The times arrive
 * through arguments set by newInstance and are read in onCreate, and initView then fetches the
 * list into OfficialCarDriverSelectAdapter. On confirm, the ticked rows are gathered by index and
 * passed to driverRepeat. Only a successful check fires the callback and closes the dialog, while
 * a failure shows a toast and leaves the dialog open.
 */
package com.rensaza.wangan.ui.official

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.view.View

import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialCarDriver
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.utils.obtainViewModel
import com.rensaza.wangan.showToast

import kotlinx.android.synthetic.main.fragment_official_driver_select.*
import kotlinx.coroutines.launch

class OfficialCarDriverSelectFragment : BaseDialogFragment() {

    private val reservationViewModel: ReservationViewModel by lazy {
        obtainViewModel(
            this,
            ReservationViewModel::class.java
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_official_driver_select
    }

    companion object {
        const val START_TIME = "_start_time"
        const val END_TIME = "_end_time"

        fun newInstance(startTime: String?, endTime: String?) =
            OfficialCarDriverSelectFragment().apply {
                arguments = Bundle().apply {
                    putString(START_TIME, startTime)
                    putString(END_TIME, endTime)
                }
            }
    }

    private var mStartTime: String? = null
    private var mEndTime: String? = null

    private var iCarDriverSelectedCallback: ICarDriverSelectedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(START_TIME)) {
                // A null time passed to newInstance comes back as an empty string, because
                // getString returns the default for an explicitly stored null.
                mStartTime = it.getString(START_TIME, "")
            }
            if (it.containsKey(END_TIME)) {
                mEndTime = it.getString(END_TIME, "")
            }
        }
    }

    fun show(
        manager: FragmentManager?,
        tag: String?,
        iCarDriverSelectedCallback: ICarDriverSelectedCallback?
    ) {
        // The callback is kept only in this field and is set after the dialog is shown; it is not
        // part of the arguments.
        super.show(manager, tag)
        this.iCarDriverSelectedCallback = iCarDriverSelectedCallback
    }

    override fun initView() {
        // 设置点击外围无法取消
        isCancelable = false
        initCars()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            //设置dialog的宽度为屏幕宽度的80%
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val window = dialog.window!!
            // -2 is WRAP_CONTENT, and on a 1080-pixel-wide screen the dialog gets 864 pixels.
            window.setLayout((dm.widthPixels * 0.8).toInt(), -2)//高度自适应
        }
    }

    private fun initCars() {
        rv_official_car_driver.layoutManager = LinearLayoutManager(context)
        rv_official_car_driver.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        val carSelectAdapter = OfficialCarDriverSelectAdapter()
        rv_official_car_driver.adapter = carSelectAdapter
        launch {
            runCatching {
                // The spinner is shown before the fetch and hidden on both success and failure.
                skv.visibility = View.VISIBLE
                reservationViewModel.getOfficialCarDriverList(mStartTime, mEndTime)
            }.onSuccess { carDrivers ->
                skv.visibility = View.GONE
                carSelectAdapter.setNewData(carDrivers)
            }.onFailure { e ->
                skv.visibility = View.GONE
                showToast(e)
            }
        }

        // 司机选择
        btn_select.setOnClickListener {
            val data = carSelectAdapter.data
            val checkItems = carSelectAdapter.mCheckStates
            val carDrivers = mutableListOf<OfficialCarDriver>()
            // Ticks are matched to data by list index; no header is added to this adapter, so
            // adapter positions equal data indices.
            data.forEachIndexed { index, carDriver ->
                if (checkItems.get(index, false)) {
                    carDrivers.add(carDriver)
                }
            }
            if (carDrivers.isEmpty()) {
                showToast("请选择司机")
                return@setOnClickListener
            }
            check(mStartTime, mEndTime, carDrivers)
        }

        btn_cancel.setOnClickListener {
            dismiss()
        }
    }

    private fun check(
        startTime: String?,
        endTime: String?,
        listCarDrivers: List<OfficialCarDriver>?
    ) {
        if (listCarDrivers.isNullOrEmpty()) {
            showToast("请选择司机")
            return
        }
        launch {
            runCatching {
                skv.visibility = View.VISIBLE
                // Only user names are sent, and the trailing Unit discards the reply, so success
                // just means driverRepeat returned without throwing.
                reservationViewModel.driverRepeat(
                    startTime,
                    endTime,
                    listCarDrivers.map { it.userName }.toMutableList())
                Unit
            }.onSuccess {
                skv.visibility = View.GONE
                // The callback receives the full driver objects before the dialog closes, and with
                // no callback set the dialog simply closes.
                iCarDriverSelectedCallback?.OnSelectedCarDrivers(listCarDrivers)
                dismiss()
            }.onFailure { e ->
                skv.visibility = View.GONE
                showToast(e)
            }
        }

    }


    /**
     * Implemented by the host to receive the drivers that passed the repeat check.
     */
    interface ICarDriverSelectedCallback {
        fun OnSelectedCarDrivers(carDrivers: List<OfficialCarDriver>)
    }
}
