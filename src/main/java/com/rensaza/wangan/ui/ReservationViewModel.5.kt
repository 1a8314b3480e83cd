package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.DriverRecordBean
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity
import com.rensaza.wangan.parse
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule
import okhttp3.ResponseBody

/**
 * Each call builds its request from the arguments and passes it through appRule. All are suspend
 * functions, so callers need a coroutine.
 */
class ReservationViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = "Yuyue_ViewModel"

    suspend fun deleteVisitorData(userName: String, id: String, vip: String, appdelete: String) {

        val temp = HashMap<String, String>()
        temp.put("id", id)
        temp.put("userName", userName)
        temp.put("vip", vip)
        temp.put("appdelete", appdelete)

        val response: ResponseBody = ApiClient.instance.apiService.deleteMessage(temp.appRule()).await()

        response.judge()

    }

    suspend fun updateState(entity: UpdateReservationStatusRequestEntity) {


        val response: ResponseBody = ApiClient.instance.apiService.updateReservationStatus(entity.appRule()).await()
        response.judge()
    }

    suspend fun goodsReceive(id: String?, lingqu: String?, reason: String?="") {

        // Values are nullable, so a null id or lingqu stays in the map as a key with a null value
        // rather than being left out.
        val temp = HashMap<String, String?>()

        temp["id"] = id
        temp["lingqu"] = lingqu
        // When reason is omitted it is sent as an empty string, not null.
        temp["reason"] = reason

        val response: ResponseBody = ApiClient.instance.apiService.goodsReceive(temp.appRule()).await()
        response.judge()

    }

    suspend fun approval(id:String?, auditor:String?, state :String?="")
    {
        val temp = HashMap<String, String?>()

        temp["id"] = id
        temp["auditor"] = auditor
        // When state is omitted it is sent as an empty string, not null.
        temp["state"] = state

        val response: ResponseBody = ApiClient.instance.apiService.approval(temp.appRule()).await()
        response.judge()

    }

    suspend fun driverlog(page: String): HttpResult<List<DriverRecordBean>> {
        val temp = HashMap<String, String>()
        temp.put("page", page)

        // Only this call returns a result, read through the "status" field. The other calls hand
        // their body to judge and return nothing.
        val response: ResponseBody = ApiClient.instance.apiService.driverlog(temp.appRule()).await()

        // parse switches to the IO dispatcher itself
        return response.parse<List<DriverRecordBean>>("status")
    }

}
