/*
 * Shows the QR code for one OrdinaryReservation passed in the intent under DATA, and lets the user
 * mark it as scanned. onCreate reads the extra and loads the image through initData. The confirm
 * button calls scan, which updates the scanner state through ReservationViewModel. On success scan
 * posts a DataRefreshEvent and closes the screen.
 */
package com.rensaza.wangan.ui.communication

import com.rensaza.wangan.BuildConfig
import android.os.Bundle
import android.widget.Toast

import com.rensaza.wangan.GlideApp
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.utils.obtainViewModel

import kotlinx.android.synthetic.main.activity_detail_communication.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class CommunicationDetailActivity : BaseActivity(){
    companion object{
        const val RESULT_CODE=1
        const val DATA="data"
    }
    private var reservation: OrdinaryReservation? = null
    private val reservationViewModel by lazy { obtainViewModel(ReservationViewModel::class.java) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_communication)
        top_bar.setTitle("详情")
        top_bar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // If the extra is missing, onCreate returns here, before either button gets a click
        // listener.
        val serializableExtra = intent.getSerializableExtra(DATA)?:return
        // An extra of any other type leaves reservation null, so confirm only shows the
        // missing-reservation toast.
        if (serializableExtra is OrdinaryReservation) {
            reservation = serializableExtra
            initData(reservation)
        }
        invitation_comfirm_btn.setOnClickListener {
            scan()
        }
        invitation_cancle_btn.setOnClickListener {
            finish()
        }
    }

    private fun scan() {
        if (reservation == null) {
            "预约单不存在".showToast()
            return
        }
        launch {
            // runCatching wraps both the loading call and the update. A null appointmentId, thrown
            // by !!, and a failed request both end in onFailure, which hides the loading view and
            // toasts the error.
            runCatching {
                showLoading()
                // The new state "1" is the same value the list adapter treats as scanned.
                reservationViewModel.updateScannerState(reservation!!.appointmentId!!, "1")
            }.onSuccess {
                Toast.makeText(
                    this@CommunicationDetailActivity,
                    "扫描成功",
                    Toast.LENGTH_SHORT
                ).show()
                dismissLoading()
                // The event is posted before finish so that EventBus subscribers can reload their
                // data after the state change.
                EventBus.getDefault().post(DataRefreshEvent())
                finish()
            }.onFailure {
                dismissLoading()
                it.showToast()
            }
        }

    }

    private fun initData(reservation: OrdinaryReservation?) {
        reservation?:return
        // The current time is appended as an extra query part, so each load has a distinct URL and
        // Glide fetches a fresh image instead of reusing a cached one.
        GlideApp.with(this).load("${BuildConfig.SERVER_URL}app/webservice/qRCodeEvents.do?id=${reservation.appointmentId}&"+System.currentTimeMillis()).into(image_qrcode)
    }


}
