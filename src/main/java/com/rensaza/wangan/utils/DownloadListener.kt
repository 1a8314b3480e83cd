package com.rensaza.wangan.utils

/**
 * Progress of a Downloader task; every call arrives on the main thread.
 */
interface DownloadListener {
    fun onPreExecute()
    fun onCompleted(filePath: String)
    fun onFailure(errorMsg: String, tr: Throwable)
    fun onProgress(percent: Int)
}
