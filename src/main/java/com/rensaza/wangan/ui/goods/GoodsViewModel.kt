package com.rensaza.wangan.ui.goods

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.GoodsType
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.appRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoodsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Suspends, so callers must run inside a coroutine.
     */
    suspend fun queryWpType(): List<GoodsType> {
        val body = ApiClient.instance.apiService.queryWpType().await()
        // Check the "status" marker, then parse the "data" field (or the whole object if no key)
        return withContext(Dispatchers.IO) {
            val jsonObject = body.judge(true, "status")
            val dataKey = "data"
            // The value is re-serialised so fastjson can bind it as a typed list; the anonymous
            // TypeReference keeps the List<GoodsType> element type that erasure would otherwise
            // drop.
            JSON.parseObject<List<GoodsType>>(
                JSON.toJSONString(if (dataKey.isEmpty()) jsonObject else jsonObject[dataKey]),
                object : TypeReference<List<GoodsType>>() {}.type
            )
        }
    }

    /**
     * Sends a goods in/out application (addGoodsInfo.do); a refusal from the server throws.
     */
    suspend fun addGoodsInfo(depositInfo: Any) {
        val body = ApiClient.instance.apiService.addGoodsInfo(depositInfo.appRule()).await()
        withContext(Dispatchers.IO) { body.judge(true, "status") }
    }
}
