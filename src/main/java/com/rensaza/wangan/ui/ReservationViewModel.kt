/*
 * Wraps the app's reservation, goods, elevator, VIP and official-car server calls as suspend
 * functions for the UI layer. Nearly every method follows one path: copy its arguments into a
 * request entity or key map, pass it through appRule, send it with ApiClient.instance.apiService,
 * await the response, then hand it to judge() when no data is needed or to parse() to build the
 * typed result. Request failures are not swallowed; the one catch in uploadPic logs and rethrows.
 * The only shared state is a lazily built OkHttpClient, used solely by uploadPic, which builds a
 * multipart form of compressed vehicle photos and posts it outside ApiClient.
 */
package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.os.Environment
import android.util.Log
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.FileUtils
import com.rensaza.wangan.BuildConfig
import com.rensaza.wangan.R
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.AppointmentIfDelayRequestEntity
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.CarRecordBean
import com.rensaza.wangan.model.DriverRecordBean
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.FellowCar
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.OfficialCar
import com.rensaza.wangan.model.OfficialCarDriver
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.model.ReViewReservation
import com.rensaza.wangan.model.RecordBean
import com.rensaza.wangan.model.UpdateIsScannedStatusRequestEntity
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity
import com.rensaza.wangan.model.VehicleRequestEntity
import com.rensaza.wangan.model.VipInvitationInfoRequestEntity
import com.rensaza.wangan.model.VipReservation
import com.rensaza.wangan.parse
import com.rensaza.wangan.ui.official.OfficialCarStateHttpResult
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.DataUtil
import com.rensaza.wangan.utils.UUIDGenerator
import com.rensaza.wangan.utils.appRule
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import timber.log.Timber
import top.zibin.luban.Luban

class ReservationViewModel(val app: Application) : AndroidViewModel(app) {
    /**
     * Built on first access, so only uploadPic creates it; the interceptor that prints whole
     * request and response bodies to Logcat is added only in debug builds.
     */
    private val okHttpClient by lazy {
        val httpLoggingInterceptor = HttpLoggingInterceptor { message ->
            Log.d("HttpLoggingInterceptor", message)
        }.setLevel(HttpLoggingInterceptor.Level.BODY)

        val builder = OkHttpClient.Builder()
        if (BuildConfig.DEBUG) builder.addInterceptor(httpLoggingInterceptor)
        builder.build()
    }

    // 上报扫描状态
    suspend fun updateScannerState(id: String, state: String) {
        // Sends the id and scanned flag exactly as given; the value judge() returns is discarded.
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
        // True only when the "result" field of what judge() returns equals the string "0"; any
        // other value, such as "1", gives false.
        return result.getString("result") == "0"
    }

    suspend fun commitAppointmentData(entity: AppointmentInfoRequestEntity) {
        // The local save below runs only when await and judge() return normally, so a submission
        // that throws leaves the cached reservation as it was.
        ApiClient.instance.apiService.addAppointmentInfo(entity.appRule()).await().judge()
        // 更新本地缓存的预约信息
        DataUtil.saveOrdinaryReservation(entity)
    }

    suspend fun addVehicle(requestEntity: VehicleRequestEntity): Call<ResponseBody> {
        // Returns the Retrofit Call without executing it; nothing is sent until the caller
        // executes or enqueues it.
        return ApiClient.instance.apiService.addVehicle(requestEntity.appRule())
    }

    suspend fun commitVipAppointmentData(entity: VipInvitationInfoRequestEntity) {
        // Unlike commitAppointmentData, nothing is cached locally after a VIP submission.
        ApiClient.instance.apiService.addVipInvitation(entity.appRule()).await().judge()
    }

    suspend fun commitElevAppointmentData(entity: ElevatorReservation) {
        ApiClient.instance.apiService.addElevator(entity.appRule()).await().judge()
    }



    /**
     * [获取待审核预约信息]
     */
    suspend fun getUnReViewAppointmentData(userName: String, page: String): HttpResult<List<ReViewReservation>>? {
        // The list queries pass null as parse()'s second key and get back the whole HttpResult
        // wrapper, while the detail and all-vehicle queries below pass "data" and get the
        // unwrapped object.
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



    suspend fun getVipAppointmentList(
        userName: String,
        page: String,
        userType: String,
        sign: String
    ): HttpResult<List<VipReservation>> {
        val map = HashMap<String, String?>()
        map["userName"] = userName
        map["page"] = page
        map["userType"] = userType
        map["sign"] = sign
        // Uses the top-level appRule(map) form rather than the extension call; it receives the
        // same four-key map.
        val results = ApiClient.instance.apiService.getVipAppointmentData(appRule(map)).await()
        return results.parse("status", null)
    }

    suspend fun getGoodsList(
        userName: String?,
        userType: String?,
        page: String,
        sign: String
    ): HttpResult<List<GoodsReservation>> {
        // userName and userType may be null and are still stored under their keys as null values.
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
        // userType is not sent for this list, unlike the other list queries.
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
        val map = HashMap<String, String?>()
        map["userName"] = userName
        map["page"] = page
        map["userType"] = userType
        map["state"] = state
        // Filters by state instead of the sign that getGoodsList sends, yet returns the same
        // GoodsReservation list type.
        val results = ApiClient.instance.apiService.queryPDAList(appRule(map)).await()
        return results.parse("status", null)
    }


    /** 物品预约详情 */
    suspend fun getGoodsDetails(id :String?,userName:String?): GoodsReservation? {
        val map = HashMap<String, String?>()
        // toString() on a null id or userName gives the text "null", so both keys are always
        // present with non-null strings.
        map.put("id",id.toString())
        map.put("userName",userName.toString())
        val service = ApiClient.instance.apiService
        val params = map.appRule()
        val response = service.goodsDetails(params).await()
        return parse(response, "status", "data")
    }
    /** 电梯预约详情 */
    suspend fun queryElevatorReservationDetail(id :String?,vip:String?): ElevatorReservation? {
        // The elevator, VIP and ordinary detail queries all call the same queryInformation
        // endpoint with the same keys; only the type parse() builds from the response differs.
        val map = HashMap<String, String?>()
        map.put("id",id.toString())
        map.put("vip",vip.toString())
        val service = ApiClient.instance.apiService
        val params = map.appRule()
        val response = service.queryInformation(params).await()
        return parse(response, "status", "data")
    }
    /** VIP预约详情 */
    suspend fun queryVipReservationDetail(id :String?,vip:String?): VipReservation? {
        val map = HashMap<String, String?>()
        map.put("id",id.toString())
        map.put("vip",vip.toString())
        val service = ApiClient.instance.apiService
        val params = map.appRule()
        val response = service.queryInformation(params).await()
        return parse(response, "status", "data")
    }
    /** 普通预约详情 */
    suspend fun queryOrdinaryReservationDetail(id :String?,vip:String?): OrdinaryReservation? {
        val map = HashMap<String, String?>()
        map.put("id",id.toString())
        map.put("vip",vip.toString())
        val service = ApiClient.instance.apiService
        val params = map.appRule()
        val response = service.queryInformation(params).await()
        return parse(response, "status", "data")
    }



    private val TAG = "Yuyue_ViewModel"

    suspend fun deleteVisitorData(userName: String, id: String, vip: String, appdelete: String) {

        val params = HashMap<String, String>()
        params.put("id", id)
        params.put("userName", userName)
        params.put("vip", vip)
        params.put("appdelete", appdelete)

        // The value judge() returns is discarded, so the method yields nothing on success.
        val response: ResponseBody = ApiClient.instance.apiService.deleteMessage(params.appRule()).await()

        response.judge()

    }

    suspend fun updateState(entity: UpdateReservationStatusRequestEntity) {


        // The caller fills the whole status entity; only appRule is applied before it is sent.
        val response: ResponseBody = ApiClient.instance.apiService.updateReservationStatus(entity.appRule()).await()
        response.judge()
    }

    suspend fun goodsReceive(id: String?, lingqu: String?, reason: String?="") {

        val params = HashMap<String, String?>()

        params["id"] = id
        params["lingqu"] = lingqu
        // reason defaults to an empty string, so a caller that omits it still sends the key with
        // "".
        params["reason"] = reason

        val response: ResponseBody = ApiClient.instance.apiService.goodsReceive(params.appRule()).await()
        response.judge()

    }

    suspend fun approval(id:String?, auditor:String?, state :String?="")
    {
        val params = HashMap<String, String?>()

        params["id"] = id
        params["auditor"] = auditor
        // state defaults to an empty string when the caller omits it, and the key is sent
        // regardless.
        params["state"] = state

        val response: ResponseBody = ApiClient.instance.apiService.approval(params.appRule()).await()
        response.judge()

    }

    suspend fun driverlog(page: String): HttpResult<List<DriverRecordBean>> {
        val params = HashMap<String, String>()
        params.put("page", page)

        val response: ResponseBody = ApiClient.instance.apiService.driverlog(params.appRule()).await()

        // parse switches to the IO dispatcher itself
        return response.parse<HttpResult<List<DriverRecordBean>>>("status")
    }


    /**
     * Holds no state; each call builds its own query map and returns the parsed result.
     */
    //公车车辆使用记录
    suspend fun vehiclelog(page: String): HttpResult<List<CarRecordBean>> {
        val map = HashMap<String, String?>().apply {
            put("page", page)
        }
        // parse() switches to Dispatchers.IO to read the response body
        return ApiClient.instance.apiService.vehiclelog(map.appRule()).await().let {
            it.parse<HttpResult<List<CarRecordBean>>>("status")
        }
    }
    //公车车辆状态
    suspend fun vehicleState(page: String): OfficialCarStateHttpResult {
        val map = HashMap<String, String?>().apply {
            put("page", page)
        }
        return ApiClient.instance.apiService.vehicleState(map.appRule()).await().let {
            it.parse<OfficialCarStateHttpResult>("status")
        }
    }
    //查询车辆使用记录
    suspend fun queryVehicleLog(page: String? = null,dname: String? = null,carNumber: String? = null): HttpResult<List<RecordBean>> {
        // Arguments left at their null defaults are still put into the map as null entries; how
        // those are sent is up to appRule.
        val map = HashMap<String, String?>().apply {
            put("page", page)
            put("dname", dname)
            put("carNumber", carNumber)
        }
        return ApiClient.instance.apiService.queryVehicleLog(map.appRule()).await().let {
            it.parse<HttpResult<List<RecordBean>>>("status")
        }
    }
    //按条件查询所有车辆  日期 ------------------------公车查询----------
    suspend fun getOfficialCarList(startTime: String?, endTime: String?): List<OfficialCar> {
        val map = HashMap<String, String?>().apply {
            put("startTime", startTime)
            put("endTime", endTime)
        }
        return ApiClient.instance.apiService.allvehicle(map.appRule()).await().let {
            // With "data" as the second key, the parsed type is the bare List<OfficialCar> rather
            // than an HttpResult wrapper.
            it.parse<List<OfficialCar>>("status", "data")
        }
    }

    /**
     * 获取官车司机信息
     */
    suspend fun getOfficialCarDriverList(startTime: String?, endTime: String?): List<OfficialCarDriver>? {
        val params= hashMapOf<String,Any?>()
        params["startTime"]=startTime
        params["endTime"]=endTime
        return ApiClient.instance.apiService.alldriver(appRule(params)).await().parse(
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
        val params= hashMapOf<String,Any?>()
        params["id"]=id
        // carNumber and person go in as lists, which is why this map holds Any? values rather than
        // strings.
        params["carNumber"]=carNumber
        params["person"]=person
        params["startTime"]=startTime
        params["endTime"]=endTime
        params["fenpeiState"]=fenpeiState
        ApiClient.instance.apiService.distribution(appRule(params)).await().judge()
    }


    suspend fun driverRepeat(startTime: String?, endTime: String?, person: MutableList<String>) {
        val params= hashMapOf<String,Any?>()
        params["startTime"]=startTime
        params["endTime"]=endTime
        // Sends the same period and person list that distribution sends, without id or
        // fenpeiState.
        params["person"]=person
        ApiClient.instance.apiService.driverRepeat(appRule(params)).await().judge()
    }

    suspend fun vehicleRepeat(startTime: String?, endTime: String?, carNumber: MutableList<String>) {
        val params= hashMapOf<String,Any?>()
        params["startTime"]=startTime
        params["endTime"]=endTime
        // Mirrors driverRepeat, with the vehicle list under "carNumber" instead of drivers under
        // "person".
        params["carNumber"]=carNumber
        ApiClient.instance.apiService.vehicleRepeat(appRule(params)).await().judge()
    }

    suspend fun updateGIState(id: String, name: String, auditor: String = "", isPass: Boolean) {
        val params= hashMapOf<String,Any?>()
        params["id"]=id
        params["name"]=name
        // isPass true sends state "1" and false sends "0"; auditor defaults to "" when not given.
        params["state"]=if (isPass) "1" else "0"
        params["auditor"]=auditor
        ApiClient.instance.apiService.updateGIState(appRule(params)).await().judge()
    }


    suspend fun uploadPic(id: String?, carList: List<FellowCar>?) {
        Timber.d("上传车辆图片 ")
        // The block runs in GlobalScope on the default dispatcher and await() suspends the caller
        // until it ends, so any exception thrown inside, including the checks below, is rethrown
        // to the caller of uploadPic.
        GlobalScope.async {
            //验证数据
            if (id.isNullOrEmpty()) {
                throw RuntimeException("预约单id不能为空")
            }
            //组装请求
            val mBody = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                addFormDataPart("id", id)
            }

            // createOrExistsDir returns false only when the folder is absent and cannot be made;
            // the upload is then abandoned with an exception.
            val path = getDiskCacheDir() + File.separator + "wangan"
            val exitPath = FileUtils.createOrExistsDir(path)
            if (!exitPath) {
                throw RuntimeException("文件夹创建失败")
            }

            //车辆图片
            val carTypes = app.resources.getStringArray(R.array.carType)
            // With a null or empty list no file parts are added, and the form is posted with only
            // the id part.
            if (!carList.isNullOrEmpty()) {
                carList.forEach {
                    //为car照片查询点特殊处理
                    if (carTypes.contains(it.type)) {
                        try {
                            // pic holds a JSON array of paths here. Any failure, including the
                            // missing-file throw below, is logged and rethrown, so the whole
                            // upload is aborted.
                            JSON.parseArray(it.pic).map { it.toString() }.forEach { pic ->
                                Timber.d("处理${it.type}  车辆照片${pic}" + " 开始")
                                val file = File(pic)
                                if (!file.exists()) {
                                    throw RuntimeException("车辆照片不存在")
                                }

                                // ignoreBy(100) leaves files under 100 KB uncompressed; get()
                                // compresses synchronously on this coroutine's thread and returns
                                // the file to upload.
                                val dest = Luban.with(app.applicationContext).ignoreBy(100).load(file).get(pic)
                                Timber.d("压缩文件大小：${dest.length()}")
                                val fileBody = RequestBody.create(MediaType.parse(guessMimeType(dest.name)), dest)
                                // The part's filename is the URL-encoded "type,name", so type "A"
                                // with "x.jpg" becomes "A%2Cx.jpg".
                                mBody.addFormDataPart("file", URLEncoder.encode(it.type + "," + dest.name, "utf-8"), fileBody)
                                Timber.d("处理${it.type}  车辆照片 完成")
                            }
                        } catch (e: Throwable) {
                            Log.e("上传图片", "车辆图片异常", e)
                            throw e
                        }
                    } else {
                        Timber.d("处理${it.type}  车辆照片 开始")
                        val file = File(it.pic)
                        // Unlike the JSON branch, a missing file here is thrown without the error
                        // log.
                        if (!file.exists()) {
                            throw RuntimeException("车辆照片不存在")
                        }

                        val dest = Luban.with(app.applicationContext).ignoreBy(100).load(file).get(it.pic)
                        Timber.d("压缩文件大小：${dest.length()}")
                        val fileBody = RequestBody.create(MediaType.parse(guessMimeType(dest.name)), dest)
                        // Filenames here use the car number plus a random UUID and always end in
                        // ".png", while the MIME type above still comes from the compressed file's
                        // own name.
                        mBody.addFormDataPart("file", URLEncoder.encode(it.number + "," + UUIDGenerator.getUUID() + ".png", "utf-8"), fileBody)
                        Timber.d("处理${it.type}  车辆照片 完成")
                    }
                }
            }
            Timber.d("车辆图片处理完成")
            //发送请求
            val request = Request.Builder().url("${BuildConfig.SERVER_URL}webservice/uploadfile.do")
                .post(mBody.build()).build()
            okHttpClient.newCall(request).await().judge()
            // Reached only when the post and judge() finish without throwing, so any earlier
            // failure leaves the wangan folder on disk.
            FileUtils.delete(path)
        }.await()
    }


    /**
     * Looks up the MIME type by file extension through the built-in file-name map, so "a.jpg"
     * gives "image/jpeg"; an unknown extension or an encoding error gives
     * "application/octet-stream".
     */
    private fun guessMimeType(path: String): String {
        val fileNameMap = URLConnection.getFileNameMap()
        var contentTypeFor: String? = null
        try {
            // URL-encoding changes characters such as spaces and commas but leaves the extension
            // the lookup relies on unchanged.
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return contentTypeFor ?: "application/octet-stream"
    }

    private fun getDiskCacheDir(): String {
        // The external cache is chosen when external storage is mounted or is not removable;
        // otherwise the internal cache directory is used.
        val cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
                !Environment.isExternalStorageRemovable()
        ) {
            app.applicationContext.externalCacheDir!!.path
        } else {
            app.applicationContext.cacheDir.path
        }
        return cachePath!!
    }
}
