package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.rensaza.wangan.await
import com.rensaza.wangan.parse
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.model.VipReservation
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule

class ReservationViewModel(application: Application) : AndroidViewModel(application) {
    /** 物品预约详情 */
    suspend fun getGoodsDetails(id :String?,userName:String?): GoodsReservation? {
        val map = HashMap<String, String?>()
        // A null id is not dropped: Kotlin's toString on a null gives the text "null", so that
        // string is sent. The same holds for userName and vip below.
        map.put("id",id.toString())
        map.put("userName",userName.toString())
        val service = ApiClient.getInstance().apiService
        // appRule runs after every entry is in the map, so the keys added above are all part of
        // the final params.
        val params = map.appRule()
        val response = service.goodsDetails(params).await()
        return parse(response, "status", "data")
    }
    /** 电梯预约详情 */
    suspend fun queryElevatorReservationDetail(id :String?,vip:String?): ElevatorReservation? {
        val map = HashMap<String, String?>()
        map.put("id",id.toString())
        map.put("vip",vip.toString())
        val service = ApiClient.getInstance().apiService
        val params = map.appRule()
        // The same request is built by the two methods below. The result differs only in the
        // return type that parse is asked to build.
        val response = service.queryInformation(params).await()
        return parse(response, "status", "data")
    }
    /** VIP预约详情 */
    suspend fun queryVipReservationDetail(id :String?,vip:String?): VipReservation? {
        val map = HashMap<String, String?>()
        map.put("id",id.toString())
        map.put("vip",vip.toString())
        val service = ApiClient.getInstance().apiService
        val params = map.appRule()
        val response = service.queryInformation(params).await()
        return parse(response, "status", "data")
    }
    /** 普通预约详情 */
    suspend fun queryOrdinaryReservationDetail(id :String?,vip:String?): OrdinaryReservation? {
        val map = HashMap<String, String?>()
        map.put("id",id.toString())
        map.put("vip",vip.toString())
        val service = ApiClient.getInstance().apiService
        val params = map.appRule()
        val response = service.queryInformation(params).await()
        return parse(response, "status", "data")
    }

}
