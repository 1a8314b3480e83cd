/*
 * Runs the server's blacklist add, delete, list and search calls as suspend functions on
 * Dispatchers.IO. Each one builds a parameter map, passes it through appRule and awaits the
 * apiService call. Add and delete only call judge() on the response and return nothing. List and
 * search call judge(true, "status") and then rebuild the JSON as a typed HttpResult with fastjson.
 */
package com.rensaza.wangan.ui.blacklist

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.BlackListBean
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.ui.BasePresenter
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The methods switch to Dispatchers.IO themselves, so callers can start them from any dispatcher.
 */
class BlackListPresenter(scope: CoroutineScope) : BasePresenter(scope) {

    /**
     * A null name or idCardNumber is stored in the map as a null value.
     */
    suspend fun addUserToList(name: String?, idCardNumber: String?) {
        withContext(Dispatchers.IO) {
            val data = hashMapOf(
                "idNumber" to idCardNumber,
                "names" to name
            )
            // The value returned by judge() is dropped, so the method returns Unit once the call
            // completes.
            ApiClient.instance.apiService.addBlackList(appRule(data)).await().judge()
        }
    }

    suspend fun deleteUserToList(idCardNumber: String?) {
        withContext(Dispatchers.IO) {
            val data = hashMapOf("idNumber" to idCardNumber)
            ApiClient.instance.apiService.delBlackList(appRule(data)).await().judge()
        }
    }

    suspend fun getBlackList(page: Int): HttpResult<List<BlackListBean>> = withContext(Dispatchers.IO) {
        val data = hashMapOf("page" to page)
        val body = ApiClient.instance.apiService.getBlackList(appRule(data)).await()
        // dataKey is always null here, so the branch below always serializes the whole judged
        // object.
        val dataKey: String? = null
        // Checks the "status" marker, then maps the whole object (or the entry under dataKey) to the result type
        withContext(Dispatchers.IO) {
            val jsonObject = body.judge(true, "status")
            // The round trip through a JSON string lets fastjson build the generic type, and the
            // anonymous TypeReference keeps the List<BlackListBean> element type that erasure
            // would lose.
            JSON.parseObject<HttpResult<List<BlackListBean>>>(
                JSON.toJSONString(if (dataKey.isNullOrEmpty()) jsonObject else jsonObject[dataKey]),
                object : TypeReference<HttpResult<List<BlackListBean>>>() {}.type
            )
        }
    }

    /**
     * Follows the same flow as getBlackList, with the search key added to the request map.
     */
    suspend fun queryBlackList(key: String?, page: Int): HttpResult<List<BlackListBean>> =
        withContext(Dispatchers.IO) {
            val data = hashMapOf(
                "page" to page,
                "key" to key
            )
            val body = ApiClient.instance.apiService.queryBlackList(appRule(data)).await()
            val dataKey: String? = null
            // Checks the "status" marker, then maps the whole object (or the entry under dataKey) to the result type
            withContext(Dispatchers.IO) {
                val jsonObject = body.judge(true, "status")
                JSON.parseObject<HttpResult<List<BlackListBean>>>(
                    JSON.toJSONString(if (dataKey.isNullOrEmpty()) jsonObject else jsonObject[dataKey]),
                    object : TypeReference<HttpResult<List<BlackListBean>>>() {}.type
                )
            }
        }
}
