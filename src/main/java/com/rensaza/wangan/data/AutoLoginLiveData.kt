/*
 * Holds a single shared auto-login flag. It is read once from the default encrypted MMKV store
 * under "key_is_auto_login", and is false when the key is absent.
 */
package com.rensaza.wangan.data

import android.arch.lifecycle.MutableLiveData

import com.tencent.mmkv.MMKV

class AutoLoginLiveData private constructor() : MutableLiveData<Boolean>() {
    companion object {
        val instance: AutoLoginLiveData by lazy { AutoLoginLiveData() }
    }

    private val mmkv: MMKV = MMKV.defaultMMKV(0, "CRYPT_KEY_PLACEHOLDER")

    init {
        value = if (mmkv.containsKey("key_is_auto_login")) {
            mmkv.decodeBool("key_is_auto_login", false)
        } else {
            false
        }
    }
}
