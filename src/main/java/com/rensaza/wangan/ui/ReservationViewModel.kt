package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.util.Log
import com.rensaza.wangan.BuildConfig
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.AppointmentIfDelayRequestEntity
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.UpdateIsScannedStatusRequestEntity
import com.rensaza.wangan.model.VehicleRequestEntity
import com.rensaza.wangan.model.VipInvitationInfoRequestEntity
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.DataUtil
import com.rensaza.wangan.utils.appRule
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call

class ReservationViewModel(val app: Application) : AndroidViewModel(app) {

    private val okHttpClient by lazy {
        val httpLoggingInterceptor = HttpLoggingInterceptor { message ->
            Log.d("HttpLoggingInterceptor", message)
        }.setLevel(HttpLoggingInterceptor.Level.BODY)

        val builder = OkHttpClient.Builder()
        // Request and response bodies are logged only in debug builds.
        if (BuildConfig.DEBUG) builder.addInterceptor(httpLoggingInterceptor)
        builder.build()
    }

    // 上报扫描状态
    suspend fun updateScannerState(id: String, state: String) {
        ApiClient.instance.apiService
                .updateIsScannedStatus(UpdateIsScannedStatusRequestEntity().also {
                    it.id = id
                    it.isScanned = state
                }.appRule())
                .await()
                .judge()
    }

    // 上报后台，是否逾期（晚到）
    suspend fun checkIfDelay(startTime: String, endTime: String): Boolean {
        val result = ApiClient.instance.apiService
                .isDelay(AppointmentIfDelayRequestEntity().also {
                    it.visitStartTime = startTime
                    it.visitEndTime = endTime
                }.appRule())
                .await()
                .judge()
        // True only when the response's "result" is exactly the string "0"; any other value gives
        // false.
        return result.getString("result") == "0"
    }

    suspend fun commitAppointmentData(entity: AppointmentInfoRequestEntity) {
        // The local cache is written only after await and judge return, so a failed submit leaves
        // the cached reservation unchanged.
        ApiClient.instance.apiService.addAppointmentInfo(entity.appRule()).await().judge()
        // 更新本地缓存的预约信息
        DataUtil.saveOrdinaryReservation(entity)
    }

    suspend fun addVehicle(requestEntity: VehicleRequestEntity): Call<ResponseBody> {
        // The returned Retrofit Call is not executed yet; the caller must execute or enqueue it.
        return ApiClient.instance.apiService.addVehicle(requestEntity.appRule())
    }

    suspend fun commitVipAppointmentData(entity: VipInvitationInfoRequestEntity) {
        ApiClient.instance.apiService.addVipInvitation(entity.appRule()).await().judge()
    }

    suspend fun commitElevAppointmentData(entity: ElevatorReservation) {
        ApiClient.instance.apiService.addElevator(entity.appRule()).await().judge()
    }

}
