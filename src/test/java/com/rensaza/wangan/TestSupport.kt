package com.rensaza.wangan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * Runs [block] to its end while the main looper keeps turning: Retrofit hands its replies to the
 * main thread, which is the test's own thread under Robolectric.
 */
fun <T> awaitMain(timeoutMs: Long = 20_000, block: suspend CoroutineScope.() -> T): T {
    val deferred = GlobalScope.async(Dispatchers.Unconfined) { block() }
    val end = System.currentTimeMillis() + timeoutMs
    while (!deferred.isCompleted) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }
    return deferred.getCompletionExceptionOrNull()?.let { throw it } ?: deferred.getCompleted()
}

/** Idles the main looper until [done] holds, for screens whose requests end on the main thread. */
fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }
}
