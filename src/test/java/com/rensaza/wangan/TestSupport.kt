package com.rensaza.wangan

import android.app.Activity
import android.arch.core.executor.ArchTaskExecutor
import android.arch.core.executor.DefaultTaskExecutor
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensaza.wangan.data.SoftwareVersionInfoLiveData
import com.rensaza.wangan.data.UnReadLiveData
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

/** Starts [cls] (with [intent]) through its whole creation, as the system does, for a user who has granted the permissions asked for. */
fun <T : android.app.Activity> launch(cls: Class<T>, intent: android.content.Intent? = null): T {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
    org.robolectric.Shadows.shadowOf(app).grantPermissions(*info.requestedPermissions)
    return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get()
}

/** The activity the app asked the system to start last, started. */
fun startedActivity(): android.app.Activity {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    idleUntil { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
    val intent = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
    return launch(Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java), intent)
}

/** Logs in through the login screen and returns the main screen it opens. */
fun loginAs(name: String, password: String): android.app.Activity {
    val login = launch(com.rensaza.wangan.ui.login.LoginActivity::class.java)
    login.findViewById<android.widget.EditText>(R.id.et_login_username).setText(name)
    login.findViewById<android.widget.EditText>(R.id.et_login_password).setText(password)
    login.findViewById<android.view.View>(R.id.btn_login).performClick()
    return startedActivity()
}

/** Every fragment under this manager, nested ones included. */
fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/** The last added fragment of type [T], once one has its view. */
inline fun <reified T : Fragment> Activity.frag(): T {
    idleUntil { (this as FragmentActivity).supportFragmentManager.all().any { it is T && it.isAdded && it.view != null } }
    return (this as FragmentActivity).supportFragmentManager.all().filterIsInstance<T>().last { it.isAdded }
}

/** The Me tab (always the last) of the main screen. */
fun Activity.me(): View {
    val tabs = findViewById<android.support.design.widget.TabLayout>(R.id.tab_layout)
    tabs.getTabAt(tabs.tabCount - 1)!!.select()
    return frag<com.rensaza.wangan.ui.user.MySelfFragment>().view!!
}

/** This view and every view under it. */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** The texts of every text view under this one. */
fun View.texts() = all().filterIsInstance<TextView>().map { it.text.toString() }

/**
 * As in a new process: the device keys count as unlocked, and the app-wide LiveData objects keep
 * no observers (earlier tests' screens), no value and no pending post. A post an earlier test left queued on the main looper, due at a
 * time of that test's clock, would keep the LiveData from posting again until it runs, so it is
 * taken off. AppTestRunner calls it before each test.
 */
@Suppress("UNCHECKED_CAST", "unused")
fun freshProcess() {
    SoftwareVersionInfoLiveData.isFirstShowUpdate = false
    ConstantValue.IS_ENABLE_SCREEN_TOUCH = false
    fun field(c: Class<*>, name: String) = c.getDeclaredField(name).apply { isAccessible = true }
    val executor = field(ArchTaskExecutor::class.java, "mDefaultTaskExecutor").get(ArchTaskExecutor.getInstance())
    val mainHandler = field(DefaultTaskExecutor::class.java, "mMainHandler").get(executor) as Handler?
    for (live in listOf(SoftwareVersionInfoLiveData, UnReadLiveData) as List<MutableLiveData<Any?>>) {
        (field(LiveData::class.java, "mObservers").get(live) as Iterable<Map.Entry<Observer<Any?>, Any>>).map { it.key }.forEach { live.removeObserver(it) }
        field(LiveData::class.java, "mPendingData").set(live, field(LiveData::class.java, "NOT_SET").get(null))
        mainHandler?.removeCallbacks(field(LiveData::class.java, "mPostValueRunnable").get(live) as Runnable)
        live.value = null
    }
}
