/*
 * Declares the server's HTTP endpoints for Retrofit, which ApiClient turns into its apiService.
 * Every method returns Call<ResponseBody>, so nothing is sent until the caller executes or
 * enqueues the call. The raw body is handed back unparsed for the caller to decode. POST methods
 * are form-encoded and send either one named field or each map entry as a form field, while GET
 * methods send their map as query parameters. The paths have no leading slash, so Retrofit
 * resolves them against the path of the base URL rather than the host root.
 */
package com.rensaza.wangan.utils

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The cache:true header is added only to requests from methods that carry that annotation, and it
 * passes through the OkHttp client and interceptor that ApiClient sets up. A Call may run only
 * once, so a retry needs clone(). Map parameters must not hold null keys or values, because
 * Retrofit rejects them while building the request. queryWpType and checkSoftwareVersion take no
 * arguments and send a GET with no parameters.
 */
interface ApiService {
    /**
     * 验证手机号码方式登录凭证code
     */
    @FormUrlEncoded
    @POST("webservice/anXinLogin.do")
    fun authLogin(@Field("code") code: String): Call<ResponseBody>

    /**
     * 使用用户名 密码登录
     */
    @FormUrlEncoded
    @POST("webservice/appLogin.do")
    fun login(@FieldMap params: Map<String, String>): Call<ResponseBody>


    /**
     * 判断用户是否是检查人员的接口
     */
    @FormUrlEncoded
    @POST("webservice/isChecker.do")
    fun isChecker(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 注册链接
     */
    @FormUrlEncoded
    @POST("webservice/registerAppUser.do")
    fun register(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 注册时账号是否重复
     */
    @FormUrlEncoded
    @POST("webservice/isTargetExists.do")
    fun isTargetExists(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 添加车辆信息
     */
    @FormUrlEncoded
    @POST("webservice/addvehicle.do")
    fun addVehicle(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 添加司机信息
     */
    @FormUrlEncoded
    @POST("webservice/addAppointmentInfo.do")
    fun addAppointmentInfo(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 获取司机所有信息
     */
    @FormUrlEncoded
    @POST("webservice/alldriver.do")
    fun alldriver(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 获取车辆所有信息
     */
    @FormUrlEncoded
    @POST("webservice/allvehicle.do")
    fun allvehicle(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 获取当前用户全部的用车预约
     */
    @GET("webservice/allapponintment.do")
    @Headers("cache:true")
    fun getUnReViewAppointmentData(@QueryMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 普通预约查询接口
     */
    @GET("webservice/selectMessage.do")
    @Headers("cache:true")
    fun getOrdinaryAppointmentData(@QueryMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 完善用户信息
     */
    @FormUrlEncoded
    @POST("webservice/updateAppUserInfo.do")
    fun updateAppUserInfo(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 更新物品信息状态
     */
    @FormUrlEncoded
    @POST("webservice/updateGIState.do")
    fun updateGIState(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("webservice/queryNumber.do")
    fun queryNumber(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 用车分配
     */
    @FormUrlEncoded
    @POST("webservice/allocation.do")
    fun distribution(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 车辆入场查询
     */
    @FormUrlEncoded
    @POST("webservice/vehiclelog.do")
    fun vehiclelog(@FieldMap params: Map<String, String>): Call<ResponseBody>


    /**
     * 车辆出场查询
     */
    @FormUrlEncoded
    @POST("webservice/driverlog.do")
    fun driverlog(@FieldMap params: Map<String, String>): Call<ResponseBody>


    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("webservice/suggestion.do")
    fun suggest(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 检查用户资料是否有变动
     */
    @FormUrlEncoded
    @POST("webservice/queryInformation.do")
    @Headers("cache:true")
    fun queryInformation(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 贵宾预约接口
     */
    @FormUrlEncoded
    @POST("webservice/addVipInvitation.do")
    fun addVipInvitation(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 贵宾预约查询接口
     */
    @FormUrlEncoded
    @POST("webservice/selectVipMessage.do")
    @Headers("cache:true")
    fun getVipAppointmentData(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 电梯预约接口
     */
    @FormUrlEncoded
    @POST("webservice/addElevator.do")
    fun addElevator(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 电梯预约查询接口
     */
    @FormUrlEncoded
    @POST("webservice/selectEleMessage.do")
    @Headers("cache:true")
    fun getElevatorAppointmentData(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 获取时间段接口
     */
    @GET("webservice/queryWpType.do")
    @Headers("cache:true")
    fun queryWpType(): Call<ResponseBody>

    /**
     * 预约
     */
    @FormUrlEncoded
    @POST("webservice/updateReservationStatus.do")
    fun updateReservationStatus(@FieldMap map: Map<String, String>): Call<ResponseBody>

    /**
     * 查询图片URL
     */
    @GET("webservice/queryPDAList.do")
    @Headers("cache:true")
    fun queryPDAList(@QueryMap map: Map<String, String>): Call<ResponseBody>

    /**
     * 扫描二维码时调用查询验证
     */
    @FormUrlEncoded
    @POST("webservice/updateIsScannedStatus.do")
    fun updateIsScannedStatus(@FieldMap map: Map<String, String>): Call<ResponseBody>

    /**
     * 查询黑名单
     */
    @FormUrlEncoded
    @POST("webservice/queryBlackList.do")
    fun queryBlackList(@FieldMap map: Map<String, String>): Call<ResponseBody>

    /**
     * 扫码录入黑名单
     */
    @FormUrlEncoded
    @POST("webservice/addBlackList.do")
    fun addBlackList(@FieldMap map: Map<String, String>): Call<ResponseBody>

    /**
     * 黑名单列表
     */
    @FormUrlEncoded
    @POST("webservice/blackList.do")
    fun getBlackList(@FieldMap map: Map<String, String>): Call<ResponseBody>

    /**
     * 删除黑名单
     */
    @FormUrlEncoded
    @POST("webservice/delBlackList.do")
    fun delBlackList(@FieldMap map: Map<String, String>): Call<ResponseBody>

    /**
     * 判断订单是否已经延时
     */
    @FormUrlEncoded
    @POST("webservice/isDelay.do")
    fun isDelay(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 审核通过或拒绝
     */
    @FormUrlEncoded
    @POST("webservice/approval.do")
    fun approval(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 用车回执
     */
    @FormUrlEncoded
    @POST("webservice/vehicleState.do")
    fun vehicleState(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 司机重复用车回执
     */
    @FormUrlEncoded
    @POST("webservice/driverRepeat.do")
    fun driverRepeat(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 车辆重复用车回执
     */
    @FormUrlEncoded
    @POST("webservice/vehicleRepeat.do")
    fun vehicleRepeat(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 查询车辆出场日志
     */
    @FormUrlEncoded
    @POST("webservice/queryVehicleLog.do")
    fun queryVehicleLog(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 查询所有用车列表
     */
    @FormUrlEncoded
    @POST("webservice/vehicleList.do")
    @Headers("cache:true")
    fun getVehicleListtData(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 提交物品
     */

    @FormUrlEncoded
    @POST("webservice/addGoodsInfo.do")
    fun addGoodsInfo(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 查询列表
     */
    @FormUrlEncoded
    @POST("webservice/getGoodsList.do")
    @Headers("cache:true")
    fun getGoodsList(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 查询物品详情
     */
    @GET("webservice/goodsDetails.do")
    @Headers("cache:true")
    fun goodsDetails(@QueryMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 确认收到物品
     */
    @FormUrlEncoded
    @POST("webservice/goodsReceive.do")
    fun goodsReceive(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("webservice/deleteMessage.do")
    fun deleteMessage(@FieldMap params: Map<String, String>): Call<ResponseBody>

    /**
     * app更新
     */
    @GET("webservice/checkAndroidDownload.do")
    fun checkSoftwareVersion(): Call<ResponseBody>


}
