package com.rensaza.wangan.model

import java.io.Serializable

/**
 * Arguments passed between navigation destinations.
 */
class ParamsJson {
    /** 物品寄存 (goods deposit) request filled in on GoodsInputFragment; sent with the key "isChecked". */
    class DepositInfo(
        val userId: String, val userName: String, val reason: String, val checkerId: String,
        val startTime: String, val endTime: String, @get:JvmName("getIsChecked") val isChecked: Boolean, val contractId: String,
        val goodsInfo: List<GoodsInfo>
    ) : Serializable
}
