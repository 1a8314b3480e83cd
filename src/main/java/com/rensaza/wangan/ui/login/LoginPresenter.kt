/*
 * Logs a user in, either with a username and password or with a token, and then copies the
 * server's JSON reply into app-wide state. Both login and authLogin check their input first and
 * switch to the IO dispatcher. Each then calls the matching ApiClient service method, passes the
 * reply through await() and judge(), and hands the resulting JSONObject to saveData. saveData runs
 * on the Default dispatcher. It copies each optional list in the reply into a field of
 * MyApp.instance, then builds a User, stores it and returns it as the login result.
 */
package com.rensaza.wangan.ui.login

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.AppMenu
import com.rensaza.wangan.model.Leader
import com.rensaza.wangan.model.LoginRequestEntity
import com.rensaza.wangan.model.OfficialCarType
import com.rensaza.wangan.model.User
import com.rensaza.wangan.model.Weizi
import com.rensaza.wangan.ui.BasePresenter
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The scope is only passed on to BasePresenter; both public methods are suspend functions that run
 * in the caller's coroutine.
 */
class LoginPresenter(scope: CoroutineScope) : BasePresenter(scope) {
    /**
     * 登陆
     */
    suspend fun login(username: String?, password: String?) =
        if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
            // The value of this block, the User returned by saveData, becomes the value of login.
            withContext(Dispatchers.IO) {
                val loginRequestEntity = LoginRequestEntity().apply {
                    userDevice = ""
                    userPlatform = ""
                    // Trimming happens here, after the emptiness check, so a username of "  "
                    // passes the check and is sent as "".
                    userName = username.trim()
                    userPwd = password.trim()
                    appVersion = AppUtils.getAppVersionName().toString()
                    phoneType = DeviceUtils.getModel().toString()
                    phoneVersion = DeviceUtils.getSDKVersionName().toString()
                    pt = "2"
                    // Only the MD5 hex string of the Android ID is placed in the request, not the
                    // ID itself.
                    phonecode = EncryptUtils.encryptMD5ToString(DeviceUtils.getAndroidID()).toString()
                }
                // The entity goes through appRule() before the call, and the awaited reply goes
                // through judge(); the JSONObject left at the end is what saveData reads.
                val response = ApiClient.instance.apiService.login(loginRequestEntity.appRule()).await().judge()
                // saveData gets the untrimmed values, so the stored User keeps any surrounding
                // spaces.
                saveData(response, username, password)
            }
        } else {
            // Thrown for both null and "" before any request is made, so the caller must catch it.
            throw NullPointerException("用户或密码不能为空")
        }

    /**
     * 认证登陆
     */
    suspend fun authLogin(token: String?) = if (!token.isNullOrEmpty()) {
        withContext(Dispatchers.IO) {
            val response = ApiClient.instance.apiService.authLogin(token).await().judge()
            // With isAuth true, the User's name comes from the reply's userName, while realName,
            // passWord and realPassWord are all empty strings.
            saveData(response, "", "",true)
        }
    } else {
        throw NullPointerException("token不能为空")
    }

    private suspend fun saveData(result: JSONObject,username: String?= null, password: String = "",isAuth:Boolean = false) =
        withContext(Dispatchers.Default) {
            // Each key is handled on its own: when a key is missing, the matching MyApp field
            // keeps whatever value it held before, such as a value from an earlier login.
            result.let {
                //查询楼栋
                if (it.containsKey("build")) {
                    // Splits on commas, so "A,B" becomes [A, B], and an empty string gives a
                    // one-element list [""].
                    MyApp.instance.locations =
                        it.getString("build").split(",").toMutableList()
                }
                //电梯位置
                if (it.containsKey("weizhi")) {
                    // The array is written back to a string and parsed again with a TypeReference,
                    // which keeps the generic element type; the menu, vehicle-type and leader
                    // blocks below use the same pattern.
                    MyApp.instance.elevatorLocation =
                        JSON.parseObject(
                            it.getJSONArray("weizhi")
                                .toJSONString(),
                            object :
                                TypeReference<List<Weizi>>() {}
                                .type
                        )
                }
                if (it.containsKey("shmenu")) {
                    MyApp.instance.reviewPageMenu =
                        JSON.parseObject(
                            it.getJSONArray("shmenu").toJSONString(),
                            object :
                                TypeReference<List<AppMenu>>() {}
                                .type
                        )
                }

                if (it.containsKey("yymenu")) {
                    MyApp.instance.reservationPageMenu =
                        JSON.parseObject(
                            it.getJSONArray("yymenu").toJSONString(),
                            object :
                                TypeReference<List<AppMenu>>() {}
                                .type
                        )
                }

                if (it.containsKey("fqmenu")) {
                    MyApp.instance.reservationTypeMenu =
                        JSON.parseObject(
                            it.getJSONArray("fqmenu").toJSONString(),
                            object :
                                TypeReference<List<AppMenu>>() {}
                                .type
                        )
                }

                if (it.containsKey("vehicleType")) {
                    MyApp.instance.officialCarTypes =
                        JSON.parseObject(
                            it.getJSONArray("vehicleType").toJSONString(),
                            object :
                                TypeReference<List<OfficialCarType>>() {}
                                .type
                        )
                }

                if (it.containsKey("vehicleType2")) {
                    MyApp.instance.officialCar2Types =
                        JSON.parseObject(
                            it.getJSONArray("vehicleType2").toJSONString(),
                            object :
                                TypeReference<List<OfficialCarType>>() {}
                                .type
                        )
                }

                if (it.containsKey("leader")) {
                    MyApp.instance.leaderInfo =
                        JSON.parseObject(
                            it.getJSONArray("leader").toJSONString(),
                            object :
                                TypeReference<List<Leader>>() {}
                                .type
                        )
                }

                // userCheck falls back to "" when the key is absent, whereas fastjson's getString
                // gives null for the three fields read below.
                val userCheck = if (it.containsKey("userCheck")) {
                    it.getString("userCheck")
                } else {
                    ""
                }

                val userType = it.getString("userType")
                val viewLog = it.getString("viewlog")
                val userRole = it.getString("userRole")
                val userBean = User().apply {
                    name = if(isAuth)it.getString("userName") else username
                    realName = username
                    passWord = password
                    realPassWord = password
                    this.userCheck = userCheck
                    this.userType = userType
                    this.viewlog = viewLog
                    this.userRole = userRole
                }
                // The User is stored globally before it is returned, so MyApp.instance.user is
                // already set when login or authLogin resumes.
                MyApp.instance.user = userBean
                userBean
            }
        }
}
