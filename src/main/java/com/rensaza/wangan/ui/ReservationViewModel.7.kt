package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.parse
import com.rensaza.wangan.model.OfficialCarDriver
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule

class ReservationViewModel(private val app: Application) : AndroidViewModel(app) {
    /**
     * 获取官车司机信息
     */
    suspend fun getOfficialCarDriverList(startTime: String?, endTime: String?): List<OfficialCarDriver>? {
        val params= hashMapOf<String,Any?>()
        params["startTime"]=startTime
        params["endTime"]=endTime
        // The reply is read with "status" and "data" as its key names.
        return ApiClient.getInstance().getApiService().alldriver(appRule(params)).await().parse(
            "status", "data"
        )
    }

    /**
     * @param carNumber 车牌号
     * @param person 人员名称
     * 车辆司机调配
     * */
    suspend fun distribution(
        id: String?,
        startTime: String?,
        endTime: String?,
        carNumber: MutableList<String>,
        person: MutableList<String>,
        fenpeiState: String?
    ) {
        // Null arguments are still stored under their keys; whether they are sent is left to
        // appRule.
        val params= hashMapOf<String,Any?>()
        params["id"]=id
        // The lists go into the map as the caller's own instances.
        params["carNumber"]=carNumber
        params["person"]=person
        params["startTime"]=startTime
        params["endTime"]=endTime
        params["fenpeiState"]=fenpeiState
        ApiClient.getInstance().getApiService().distribution(appRule(params)).await().judge()
    }


    suspend fun driverRepeat(startTime: String?, endTime: String?, person: MutableList<String>) {
        val params= hashMapOf<String,Any?>()
        params["startTime"]=startTime
        params["endTime"]=endTime
        params["person"]=person
        ApiClient.getInstance().getApiService().driverRepeat(appRule(params)).await().judge()
    }

    suspend fun vehicleRepeat(startTime: String?, endTime: String?, carNumber: MutableList<String>) {
        val params= hashMapOf<String,Any?>()
        params["startTime"]=startTime
        params["endTime"]=endTime
        params["carNumber"]=carNumber
        ApiClient.getInstance().getApiService().vehicleRepeat(appRule(params)).await().judge()
    }

    /**
     * auditor defaults to an empty string, so the "auditor" key is always in the request even when
     * the caller passes none.
     */
    suspend fun updateGIState(id: String, name: String, auditor: String = "", isPass: Boolean) {
        val params= hashMapOf<String,Any?>()
        params["id"]=id
        params["name"]=name
        // The server gets the verdict as the string "1" for pass and "0" otherwise, not as a
        // boolean.
        params["state"]=if (isPass) "1" else "0"
        params["auditor"]=auditor
        ApiClient.getInstance().getApiService().updateGIState(appRule(params)).await().judge()
    }

}
