package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.rensaza.wangan.await
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.model.ReViewReservation
import com.rensaza.wangan.parse
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule

/**
 * Each method suspends until its request completes and may return null, so callers must run it in
 * a coroutine and handle null.
 */
class ReservationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * [获取待审核预约信息]
     */
    suspend fun getUnReViewAppointmentData(userName: String, page: String): HttpResult<List<ReViewReservation>>? {
        // This request sends the user under "uname", while the other two calls use "userName"; the
        // keys are chosen per endpoint, so keep each one as written.
        val params = hashMapOf<String, String>()
        params["uname"] = userName
        params["page"] = page
        return ApiClient.instance.apiService.getUnReViewAppointmentData(params.appRule())
            .await()
            .parse("status", null)
    }

    /**
     * [获取普通预约信息]
     */
    suspend fun getAppointmentList(userName: String, page: String, userType: String, sign: String): HttpResult<List<OrdinaryReservation>>? {
        // The ordinary and elevator lists send the same four fields. Only the service method and
        // the element type of the result differ.
        val params = hashMapOf<String, String>()
        params["userName"] = userName
        params["page"] = page
        params["userType"] = userType
        params["sign"] = sign
        return ApiClient.instance.apiService.getOrdinaryAppointmentData(params.appRule())
            .await()
            .parse("status", null)
    }

    /**
     *  [查询电梯预约信息]
     */
    suspend fun getElevatorAppointmentList(userName: String, page: String, userType: String, sign: String): HttpResult<List<ElevatorReservation>>? {
        val params = hashMapOf<String, String>()
        params["userName"] = userName
        params["page"] = page
        params["userType"] = userType
        params["sign"] = sign
        return ApiClient.instance.apiService.getElevatorAppointmentData(params.appRule())
            .await()
            .parse("status", null)
    }

}
