/*
 * Builds a registration request from a user name and password, sends it through the shared API
 * service and signals rejection by throwing, so callers learn the outcome from whether the call
 * returns normally.
 */
package com.rensaza.wangan.ui.register

import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.RegisterRequestEntity
import com.rensaza.wangan.ui.BasePresenter
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule

import kotlinx.coroutines.CoroutineScope

class RegisterPresenter(scope: CoroutineScope) : BasePresenter(scope) {

    suspend fun register(name: String?, password: String?) {
        // Null or empty input fails before any request is sent.
        if (name.isNullOrEmpty() || password.isNullOrEmpty()) {
            throw NullPointerException("用户名或密码不能为空")
        }
        val entity = RegisterRequestEntity()
        entity.userPwd = password
        entity.userName = name
        val apiService = ApiClient.instance.apiService
        val json = apiService.register(appRule(entity)).await().judge(false)
        // the server reports an already taken user name as isExists == "0"
        if (json.containsKey("isExists") && json.getString("isExists") == "0") {
            throw RuntimeException("用户名存在")
        }
    }

}
