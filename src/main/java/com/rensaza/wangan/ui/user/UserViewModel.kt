/*
 * Wraps user-related server calls as suspend functions, so callers must run them inside a
 * coroutine. Each one fills a request entity, passes it through appRule, awaits the reply and runs
 * judge on it. Failed business checks are reported by throwing RuntimeException with a message for
 * the caller to catch. suggest and updateUserInfo take the user name from MyApp.instance.user, so
 * a null user sends a null name.
 */
package com.rensaza.wangan.ui.user

import android.arch.lifecycle.ViewModel
import com.blankj.utilcode.util.EncryptUtils
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.CheckManRequestEntity
import com.rensaza.wangan.model.FeedBackRequestEntity
import com.rensaza.wangan.model.RegisterRequestEntity
import com.rensaza.wangan.model.UpdateAppUserInfoRequestEntity
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule

class UserViewModel : ViewModel() {

    /**
     * Throws only when the reply holds isExists equal to "0"; a missing key or any other value
     * lets register finish normally. Unlike the other calls, it passes false to judge.
     */
    suspend fun register(name: String, password: String): Unit = let {
        val registerRequestEntity = RegisterRequestEntity().apply {
            userPwd = password
            userName = name
        }
        // "isExists" == "0" means the user name is already taken
        ApiClient.instance.apiService.register(appRule(registerRequestEntity)).await().judge(false).takeIf {
            when {
                it.containsKey("isExists") -> it.getString("isExists") == "0"
                else -> false
            }
        }?.run { throw RuntimeException("用户名存在") }
    }

    suspend fun suggest(content: String) {
        ApiClient.instance.apiService.suggest(appRule(FeedBackRequestEntity().apply {
            suggestion = content
            userName = MyApp.instance.user?.name
        })).await().judge()
    }

    suspend fun updateUserInfo(oldPassword: String, newPassword: String) {
        ApiClient.instance.apiService
                .updateAppUserInfo(appRule(UpdateAppUserInfoRequestEntity().apply {
                    userNewPassword = newPassword
                    userName = MyApp.instance.user?.name
                    // Only the old password is hashed, as an uppercase hex MD5 digest; the new
                    // password is sent as typed.
                    userPwd = EncryptUtils.encryptMD5ToString(oldPassword).uppercase()
                })).await().judge()
    }

    suspend fun isTargetExists(targetName: String): String {
        val checkInfo = ApiClient.instance.apiService
                .isTargetExists(appRule(RegisterRequestEntity().apply {
                    userName = targetName
                })).await().judge()

        // Any isExists value other than "0" throws; otherwise the caller gets the isPower string.
        if ("0" != checkInfo.getString("isExists")) throw RuntimeException("被访人不存在")

        return checkInfo.getString("isPower")
    }

    /**
     * The check becomes true when isChecker is not "0", and takeIf turns that into a non-null
     * value that reaches the throw; false becomes null and the call returns normally.
     */
    suspend fun isChecker(checkName: String, ruser: String) {
        ApiClient.instance.apiService
                .isChecker(appRule(CheckManRequestEntity().apply {
                    checkMan = checkName
                    this.ruser = ruser
                })).await().judge().let {
                    "0" != it.getString("isChecker")
                }.takeIf { it }?.let { throw RuntimeException("审核人不存在") }
    }
}
