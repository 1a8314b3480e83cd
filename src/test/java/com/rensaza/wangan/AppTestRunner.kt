package com.rensaza.wangan

import java.lang.reflect.Method
import org.greenrobot.eventbus.EventBus
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import stubserver.StubServer

/**
 * Runs a test under Robolectric against the server replacement, started once on the port and key
 * of the build's setting. MyApp installs EventBus's default bus in onCreate, once a process on a
 * device; Robolectric makes a new MyApp for each test in one class loader, so the bus that the
 * test before installed is cleared first, and the app-wide LiveData objects are reset (freshProcess).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        val server: StubServer by lazy {
            StubServer.start(Integer.getInteger("wangan.server.port"), System.getProperty("wangan.crypt.key"))
        }
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        server
        // Bugly's crash handler ends the process (System.exit) unless an earlier default handler takes the
        // crash: on a device one app dies, here the JVM of every test would, so the crash is printed instead.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.out.println("Uncaught in $t"); e.printStackTrace(System.out) }
        sandbox.bootstrappedClass<Any>(EventBus::class.java).getDeclaredField("defaultInstance")
            .apply { isAccessible = true }.set(null, null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        sandbox.bootstrappedClass<Any>(Class.forName("com.rensaza.wangan.TestSupportKt")).getMethod("freshProcess").invoke(null)
    }
}
