package com.rensaza.wangan.data

import android.arch.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.UnReadEntity
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Unread reservation counts of the logged-in user. Each query runs off the main thread; failures
 * are ignored and the current value is kept.
 */
object UnReadLiveData : MutableLiveData<UnReadEntity>() {

    fun queryUnReadNumber() {
        val user = MyApp.instance.user ?: return
        GlobalScope.launch {
            try {
                val params = hashMapOf("userName" to user.name, "userType" to user.userType).appRule()
                val json = ApiClient.instance.apiService.queryNumber(params).await().judge()
                postValue(JSON.parseObject(json.toJSONString(), UnReadEntity::class.java))
            } catch (e: Throwable) {
                //未读数查询失败时忽略
            }
        }
    }
}
