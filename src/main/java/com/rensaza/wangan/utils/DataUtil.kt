package com.rensaza.wangan.utils

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.ConstantValue.KEY_USER
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.User
import com.tencent.mmkv.MMKV

/**
 * Data kept in the default MMKV store as fastjson text: the logged-in user and the last ordinary
 * reservation (used to prefill the visitor's own fields).
 */
object DataUtil {
    private const val KEY_ORDINARY_RESERVATION = "key_ordinary_reservation"

    private val mmkv: MMKV by lazy { MMKV.defaultMMKV(0, "CRYPT_KEY_PLACEHOLDER") }

    var user: User?
        get() = mmkv.decodeString(KEY_USER)?.let { JSON.parseObject(it, User::class.java) }
        set(value) {
            if (value == null) mmkv.removeValueForKey(KEY_USER) else mmkv.encode(KEY_USER, JSON.toJSONString(value))
        }

    fun getOrdinaryReservation(): AppointmentInfoRequestEntity? =
        mmkv.decodeString(KEY_ORDINARY_RESERVATION)?.let { JSON.parseObject(it, AppointmentInfoRequestEntity::class.java) }

    fun saveOrdinaryReservation(entity: AppointmentInfoRequestEntity) {
        mmkv.encode(KEY_ORDINARY_RESERVATION, JSON.toJSONString(entity))
    }
}
