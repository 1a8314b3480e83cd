package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.rensaza.wangan.await
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.model.VipReservation
import com.rensaza.wangan.parse
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule

/**
 * Every method here suspends and must be called from a coroutine. The view model keeps no state
 * between calls.
 */
class ReservationViewModel(application: Application) : AndroidViewModel(application) {

    suspend fun getVipAppointmentList(
        userName: String,
        page: String,
        userType: String,
        sign: String
    ): HttpResult<List<VipReservation>> {
        // Values are nullable so every method can share one map type. In this method all four
        // arguments are non-null.
        val map = HashMap<String, String?>()
        map["userName"] = userName
        map["page"] = page
        map["userType"] = userType
        map["sign"] = sign
        // The raw parameters go through appRule before the request is sent, and await suspends
        // until the call returns.
        val results = ApiClient.instance.apiService.getVipAppointmentData(appRule(map)).await()
        // The same "status" key and null argument go to parse in every method here.
        return results.parse("status", null)
    }

    suspend fun getGoodsList(
        userName: String?,
        userType: String?,
        page: String,
        sign: String
    ): HttpResult<List<GoodsReservation>> {
        val map = HashMap<String, String?>()
        map["userName"] = userName
        map["page"] = page
        map["userType"] = userType
        map["sign"] = sign
        val results = ApiClient.instance.apiService.getGoodsList(appRule(map)).await()
        return results.parse("status", null)
    }

    /**
     * 获取车辆检验预约 列表
     */
    suspend fun getVehicleListtData(
        userName: String?,
        page: String?,
        sign: String?
    ): HttpResult<List<OfficialReservation>> {
        // Unlike the other lists, this request sends no userType, and any of its values may be
        // null.
        val map = HashMap<String, String?>()
        map["userName"] = userName
        map["page"] = page
        map["sign"] = sign
        val results = ApiClient.instance.apiService.getVehicleListtData(appRule(map)).await()
        return results.parse("status", null)
    }

    suspend fun queryPDAList(
        userName: String?,
        userType: String?,
        page: String,
        state: String
    ): HttpResult<List<GoodsReservation>> {
        // This query sends "state" where the other list requests send "sign".
        val map = HashMap<String, String?>()
        map["userName"] = userName
        map["page"] = page
        map["userType"] = userType
        map["state"] = state
        val results = ApiClient.instance.apiService.queryPDAList(appRule(map)).await()
        return results.parse("status", null)
    }

}
