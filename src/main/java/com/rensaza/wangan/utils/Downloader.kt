/*
 * Downloads with one OkHttp GET per call, run on OkHttp's threads, and streams the response body
 * into a file. startDownload calls onPreExecute first and then enqueues the task, which is also
 * the call's Callback. The task reports whole-percent progress, then completion or the first
 * IOException, each posted to the main looper. Once the call is canceled, listener calls that have
 * not run yet are dropped; bindLifecycle ties that cancel to an owner's destroy.
 */
package com.rensaza.wangan.utils

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads a file over HTTP into a local path, reporting to a DownloadListener on the main thread.
 */
object Downloader {
    /**
     * One client is shared by every download and built on first use.
     */
    private val client by lazy { OkHttpClient() }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun startDownload(url: String, path: String, listener: DownloadListener): DownloadTask? {
        val task = DownloadTask(client.newCall(Request.Builder().url(url).build()), path, listener)
        // onPreExecute runs on the caller's thread before enqueue, so it always comes before any
        // posted listener call.
        listener.onPreExecute()
        task.call.enqueue(task)
        return task
    }

    class DownloadTask internal constructor(internal val call: Call, private val path: String, private val listener: DownloadListener) : Callback {

        /** Stops the download; the listener hears nothing more. */
        fun cancel() = call.cancel()

        override fun onFailure(call: Call, e: IOException) {
            post { listener.onFailure(e.message ?: "下载失败", e) }
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                response.use {
                    val body = it.body()
                    // A non-2xx status or a missing body is turned into an IOException such as
                    // "HTTP 404". It then takes the same failure path as a network error.
                    if (!it.isSuccessful || body == null) throw IOException("HTTP ${it.code()}")
                    val total = body.contentLength()
                    val file = File(path)
                    file.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            var percent = -1
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // Progress is posted only when the integer percent changes. For
                                // example, with total 2000, 30 bytes give 30*100/2000 = 1.
                                // Starting at -1 makes the first computed value count as a change.
                                // An unknown length (contentLength 0 or below) posts no progress
                                // at all.
                                if (total > 0 && (done * 100 / total).toInt() != percent) {
                                    percent = (done * 100 / total).toInt()
                                    val p = percent
                                    post { listener.onProgress(p) }
                                }
                            }
                        }
                    }
                }
                // Completion is posted only after both streams are closed, so the listener sees a
                // finished file.
                post { listener.onCompleted(path) }
            } catch (e: IOException) {
                // Write errors on the file land here too. After a cancel, the resulting read error
                // posts nothing because post checks isCanceled.
                onFailure(call, e)
            }
        }

        private fun post(block: () -> Unit) {
            // The check runs when the block is delivered on the main thread, so a cancel between
            // posting and delivery still drops the call.
            mainHandler.post { if (!call.isCanceled) block() }
        }
    }
}

/**
 * Cancels the download when the owner is destroyed.
 */
fun Downloader.DownloadTask.bindLifecycle(owner: LifecycleOwner) {
    // The observer holds the task until the owner is destroyed; cancelling a call that has already
    // finished does nothing.
    val task = this
    owner.lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            task.cancel()
        }
    })
}
