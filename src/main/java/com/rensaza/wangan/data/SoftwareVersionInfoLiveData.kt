/*
 * Fetches software version info from the API every time this LiveData gains an active observer. It
 * parses the reply's JSON into a SoftwareVersionInfo and posts it to observers. Every failure
 * during the check is ignored.
 */
package com.rensaza.wangan.data

import android.arch.lifecycle.MutableLiveData

import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.SoftwareVersionInfo
import com.rensaza.wangan.utils.ApiClient

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SoftwareVersionInfoLiveData : MutableLiveData<SoftwareVersionInfo>() {
    private const val KEY_DOWNLOAD_URL = "downloadURL"
    private const val KEY_FORE_UPDATE = "update"
    private const val KEY_VERSION = "version"

    override fun onActive() {
        super.onActive()
        // postValue is used later because this coroutine runs off the main thread.
        GlobalScope.launch {
            try {
                checkSoftwareVersion()
            } catch (e: Throwable) {
                //版本检查失败时忽略
            }
        }
    }

    suspend fun checkSoftwareVersion() {
        val call = ApiClient.instance.apiService.checkSoftwareVersion()
        val json = call.await().judge()
        val softwareVersionInfo = SoftwareVersionInfo()
        // A key missing from the JSON leaves that field of SoftwareVersionInfo at its default.
        if (json.containsKey(KEY_DOWNLOAD_URL)) {
            softwareVersionInfo.downloadUrl = json.getString(KEY_DOWNLOAD_URL)
        }
        if (json.containsKey(KEY_FORE_UPDATE)) {
            // Only the exact string "1" means a forced update, so "0" or "true" both give false.
            softwareVersionInfo.isForceUpdate = "1" == json.getString(KEY_FORE_UPDATE)
        }
        if (json.containsKey(KEY_VERSION)) {
            softwareVersionInfo.version = json.getString(KEY_VERSION)
        }
        postValue(softwareVersionInfo)
    }

    var isFirstShowUpdate = false
}
