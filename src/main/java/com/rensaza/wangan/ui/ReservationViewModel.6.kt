package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.rensaza.wangan.await
import com.rensaza.wangan.parse
import com.rensaza.wangan.model.CarRecordBean
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.OfficialCar
import com.rensaza.wangan.model.RecordBean
import com.rensaza.wangan.ui.official.OfficialCarStateHttpResult
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule

/**
 * Holds no state; each call builds its own query map and returns the parsed result.
 */
class ReservationViewModel (application: Application) : AndroidViewModel(application) {
    //公车车辆使用记录
    suspend fun vehiclelog(page: String): HttpResult<List<CarRecordBean>> {
        val map = HashMap<String, String?>().apply {
            put("page", page)
        }
        // parse() switches to Dispatchers.IO to read the response body
        return ApiClient.getInstance().apiService.vehiclelog(map.appRule()).await().let {
            it.parse<HttpResult<List<CarRecordBean>>>("status")
        }
    }
    //公车车辆状态
    suspend fun vehicleState(page: String): OfficialCarStateHttpResult {
        val map = HashMap<String, String?>().apply {
            put("page", page)
        }
        return ApiClient.getInstance().apiService.vehicleState(map.appRule()).await().let {
            it.parse<OfficialCarStateHttpResult>("status")
        }
    }
    //查询车辆使用记录
    suspend fun queryVehicleLog(page: String? = null,dname: String? = null,carNumber: String? = null): HttpResult<List<RecordBean>> {
        // Every key is put even when its argument is null, so the map always holds page, dname and
        // carNumber, and omitted filters reach appRule as null values.
        val map = HashMap<String, String?>().apply {
            put("page", page)
            put("dname", dname)
            put("carNumber", carNumber)
        }
        return ApiClient.getInstance().apiService.queryVehicleLog(map.appRule()).await().let {
            it.parse<HttpResult<List<RecordBean>>>("status")
        }
    }
    //按条件查询所有车辆  日期 ------------------------公车查询----------
    suspend fun getOfficialCarList(startTime: String?, endTime: String?): List<OfficialCar> {
        val map = HashMap<String, String?>().apply {
            put("startTime", startTime)
            put("endTime", endTime)
        }
        return ApiClient.getInstance().apiService.allvehicle(map.appRule()).await().let {
            // Unlike the other calls, this one also names "data" and returns a bare list of cars,
            // with no status wrapper around it.
            it.parse<List<OfficialCar>>("status", "data")
        }
    }
}
