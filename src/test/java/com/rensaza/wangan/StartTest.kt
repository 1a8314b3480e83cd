/*
 * Checks the way into the app: the splash screen copying stored login data into the app's shared
 * preferences, login for each user type and the main tabs it gets, a rejected password,
 * registration, and automatic login from remembered credentials. Every flow goes through real
 * activities created by launch or startedActivity; tabs reads each main tab's label from its
 * custom view.
 */
package com.rensaza.wangan

import android.support.design.widget.TabLayout
import android.widget.EditText
import android.widget.TextView
import com.rensaza.wangan.model.User
import com.rensaza.wangan.ui.login.LoginActivity
import com.rensaza.wangan.ui.main.MainActivity
import com.rensaza.wangan.ui.register.RegisterActivity
import com.rensaza.wangan.ui.splash.SplashActivity
import com.rensaza.wangan.utils.DataUtil
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class StartTest {
    /**
     * A getter, so each use reads the current app instance's store.
     */
    private val sp get() = MyApp.instance.spUtils

    private fun tabs(main: android.app.Activity) = main.findViewById<TabLayout>(R.id.tab_layout).let { t ->
        (0 until t.tabCount).map { t.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.nav_text).text.toString() }
    }

    @Test
    fun launchCopiesTheOldUserAndAutoLoginFlagThenOpensLogin() {
        // MMKV must be initialized before defaultMMKV is used. The user set on DataUtil and the
        // MMKV auto-login flag are the values the splash is expected to copy into spUtils.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        DataUtil.user = User().apply { realName = "guest"; realPassWord = "guest123" }
        MMKV.defaultMMKV(0, "CRYPT_KEY_PLACEHOLDER").encode("key_is_auto_login", false)
        launch(SplashActivity::class.java)
        assertTrue(startedActivity() is LoginActivity)
        assertEquals("guest", sp.getString("local_user_name"))
        assertEquals("guest123", sp.getString("local_password"))
        assertFalse(sp.getBoolean("AUTO_LOGIN"))
    }

    @Test
    fun eachUserTypeReachesMainWithItsTabs() {
        val expected = mapOf(
            "driver" to listOf("已分配", "预约", "我"),
            "reception" to listOf("预约审核", "我"),
            "guest" to listOf("预约录入", "预约查询", "我"),
            "pda" to listOf("预约审核", "我"),
            "staff" to listOf("预约审核", "预约", "我"))
        val passwords = mapOf("driver" to "driver123", "reception" to "reception123", "guest" to "guest123",
            "pda" to "pda12345", "staff" to "staff123")
        // Each main screen is finished before the next login; for example, staff ends with three
        // tabs, "预约审核", "预约", "我".
        for ((name, tabs) in expected) {
            val main = loginAs(name, passwords.getValue(name))
            assertTrue(main is MainActivity)
            assertEquals(name, tabs, tabs(main))
            main.finish()
        }
    }

    @Test
    fun wrongPasswordShowsTheServerMessageAndStaysOnLogin() {
        val login = launch(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_login_username).setText("staff")
        login.findViewById<EditText>(R.id.et_login_password).setText("nope123")
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        // Waits for any toast at all, then checks which message it carries.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        // No activity was started, so the user remains on login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun registerRefusesABadNameThenRegistersAndLogsIn() {
        val register = launch(RegisterActivity::class.java)
        fun submit(name: String) {
            register.findViewById<EditText>(R.id.et_register_userName).setText(name)
            register.findViewById<EditText>(R.id.et_register_pwd).setText("abc123")
            register.findViewById<EditText>(R.id.et_register_pwd_confirm).setText("abc123")
            register.findViewById<android.view.View>(R.id.register_btn).performClick()
        }
        // The name contains a digit and is refused at once, with no wait before the check.
        submit("bad1")
        assertEquals("用户名只能输入英文", ShadowToast.getTextOfLatestToast())
        submit("newguest")
        // On success registration finishes itself, and the new account can then log in.
        idleUntil { register.isFinishing }
        assertTrue(loginAs("newguest", "abc123") is MainActivity)
    }

    @Test
    fun rememberedLoginLogsInByItself() {
        // With the auto-login flag and the stored name and password set, launching login starts
        // main with no click.
        sp.put("AUTO_LOGIN", true)
        sp.put("local_user_name", "guest")
        sp.put("local_password", "guest123")
        launch(LoginActivity::class.java)
        assertTrue(startedActivity() is MainActivity)
        assertEquals("guest", MyApp.instance.user?.name)
    }
}
