/*
 * Drives the app's screens under Robolectric through AppTestRunner, covering password change,
 * feedback, software info and updates, unread badges, push messages, notification routing,
 * back-press exit and the key-lock broadcasts. Screens are reached by logging in with loginAs and
 * tapping items on the me tab, and each tap hands back the activity the click started. Effects are
 * checked where Robolectric records them: toasts, shown dialogs, started activities and broadcast
 * intents. idleUntil waits out asynchronous server replies. State the screens don't expose, namely
 * the badge helpers and the server's stored feedback, is read by reflection.
 */
package com.rensaza.wangan

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.ui.FeedbackActivity
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.SoftwareInfoActivity
import com.rensaza.wangan.ui.SoftwareVersionInfoActivity
import com.rensaza.wangan.ui.UserProfileActivity
import com.rensaza.wangan.ui.elevator.ElevatorReservationDetailActivity
import com.rensaza.wangan.ui.goods.GoodsReservationDetailActivity
import com.rensaza.wangan.ui.login.LoginActivity
import com.rensaza.wangan.ui.main.MainActivity
import com.rensaza.wangan.ui.official.OfficialDetailActivity
import com.rensaza.wangan.ui.register.RegisterPresenter
import com.rensaza.wangan.ui.staff.AuditListFragment
import com.rensaza.wangan.ui.staff.VisitorAuditFragment
import com.rensaza.wangan.ui.user.OrdinaryReservationDetailActivity
import com.rensaza.wangan.ui.vip.VipReservationDetailActivity
import com.rensaza.wangan.utils.AES
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.zip.ZipFile

@RunWith(AppTestRunner::class)
class MainAndMeTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private val Activity.tabs get() = findViewById<TabLayout>(R.id.tab_layout)
    /**
     * Clicks the child view with this id and returns startedActivity's result. Callers cast that
     * result to the screen they expect.
     */
    private fun View.tap(id: Int): Activity { findViewById<View>(id).performClick(); return startedActivity() }
    /**
     * Uses a wait rather than a single check, because these toasts follow server replies.
     */
    private fun toastIs(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }
    /**
     * Eight random lowercase letters, so each run registers a name the server has not stored
     * before.
     */
    private fun word() = (1..8).map { ('a'..'z').random() }.joinToString("")

    /** The badge [v] shows: null when hidden, "" for a dot, else its text. */
    private fun badge(v: View): String? {
        // Reflection reaches the view's private badge helper and then its showing and text fields.
        // For example, showing=true with text=null maps to "".
        val helper = v.javaClass.getDeclaredField("badge").apply { isAccessible = true }.get(v)
        fun field(name: String) = helper.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(helper)
        return if (field("showing") == true) (field("text") ?: "") as String else null
    }
    /**
     * The badge sits on the nav_image of tab i's custom view. The !! calls assume every tab has a
     * custom view.
     */
    private fun tabBadge(main: Activity, i: Int) = badge(main.tabs.getTabAt(i)!!.customView!!.findViewById(R.id.nav_image))
    /**
     * Returns the last QMUIDialog that is still showing and contains the update title. It is null
     * once that dialog is dismissed, so a test can either wait for it or check that it is gone.
     */
    private fun updateDialog() = ShadowDialog.getShownDialogs().filterIsInstance<QMUIDialog>().lastOrNull { it.isShowing && "版本更新" in it.window!!.decorView.texts() }
    /**
     * confirm defaults to new, so only the mismatch case passes a third value.
     */
    private fun Activity.password(old: String, new: String, confirm: String = new) {
        findViewById<EditText>(R.id.et_password_old).setText(old)
        findViewById<EditText>(R.id.et_password_new).setText(new)
        findViewById<EditText>(R.id.et_password_new_confirm).setText(confirm)
        findViewById<View>(R.id.save_btn).performClick()
    }

    /** A guest's visit to staff, stored as the app submits it; staff has to audit it. */
    private fun visitToStaff(visitor: String) = awaitMain {
        // Tomorrow's date, so the 09:00 to 11:00 window always lies after the moment of the run.
        val day = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time)
        ReservationViewModel(app).commitAppointmentData(AppointmentInfoRequestEntity().apply {
            // nanoTime gives each stored visit its own id across calls.
            setId("m" + System.nanoTime()); appointmentCreater = "guest"; visitorName = visitor; creatorCardNumber = "440306197807165059"
            targetMan = "staff"; visitStartTime = "$day 09:00"; visitEndTime = "$day 11:00"; isDelay = "1"
        })
    }

    @Test
    fun changedPasswordIsTheOneTheNextLoginNeeds() {
        val name = word()
        awaitMain { RegisterPresenter(this).register(name, "abc123") }
        val profile = loginAs(name, "abc123").me().tap(R.id.bg_head) as UserProfileActivity
        profile.password("abc123", "xyz789")
        toastIs("密码修改成功")

        // A fresh login screen with the old password must now be refused.
        val login = launch(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_login_username).setText(name)
        login.findViewById<EditText>(R.id.et_login_password).setText("abc123")
        login.findViewById<View>(R.id.btn_login).performClick()
        toastIs("用户名或密码错误")
        assertTrue(loginAs(name, "xyz789") is MainActivity)
    }

    @Test
    fun passwordChangeRefusesBadEntriesAndAWrongOldPassword() {
        val name = word()
        awaitMain { RegisterPresenter(this).register(name, "abc123") }
        val profile = loginAs(name, "abc123").me().tap(R.id.bg_head)
        // The empty, mismatch and format checks toast at once, so a direct read is enough. Only
        // the wrong old password needs a server reply, which is why toastIs waits there.
        profile.password("abc123", "")
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        profile.password("abc123", "xyz789", "xyz788")
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast())
        // xyzxyz has no digit, so it breaks the letters-and-digits rule even though its length is
        // 6.
        profile.password("abc123", "xyzxyz")
        assertEquals("用户密码为6-12位数字与字母混合", ShadowToast.getTextOfLatestToast())
        profile.password("abc124", "xyz789")
        toastIs("原密码错误")
        // None of the refused attempts changed anything, so the original password still logs in.
        assertTrue(loginAs(name, "abc123") is MainActivity)
    }

    @Test
    fun feedbackIsSentAndAnEmptyOneRefused() {
        val feedback = loginAs("guest", "guest123").me().tap(R.id.feedbak_tv) as FeedbackActivity
        val send = feedback.findViewById<View>(R.id.btn_start)
        send.performClick()
        assertEquals("请填写建议", ShadowToast.getTextOfLatestToast())
        // Spaces pass the client's empty check, but the submission still ends in the failure
        // toast.
        feedback.findViewById<EditText>(R.id.feedback_content_et).setText("   ")
        send.performClick()
        toastIs("提交失败")
        val text = "扫码太慢" + System.nanoTime()
        feedback.findViewById<EditText>(R.id.feedback_content_et).setText(text)
        send.performClick()
        toastIs("提交成功")
        // Only the newest entry with this prefix is compared, because the store may keep entries
        // from earlier submissions.
        assertEquals(listOf("guest" to text), serverFeedback().filter { it.second.startsWith("扫码太慢") }.takeLast(1))
    }

    /** The feedback the server replacement keeps (the app has no screen that reads it back). */
    @Suppress("UNCHECKED_CAST")
    private fun serverFeedback(): List<Pair<String, String>> {
        // Loads the runner class through the system class loader, not the sandbox loader the test
        // runs in. This way the server instance held by that class is read, not a fresh copy
        // inside the sandbox.
        val runner = Class.forName(AppTestRunner::class.java.name, false, ClassLoader.getSystemClassLoader())
        // server$delegate is the static field Kotlin generates for a by-lazy property. getValue is
        // looked up on kotlin.Lazy from the runner's own loader so that it matches the class of
        // that object.
        val lazy = runner.getDeclaredField("server\$delegate").apply { isAccessible = true }.get(null)
        val server = runner.classLoader.loadClass("kotlin.Lazy").getMethod("getValue").invoke(lazy)
        val store = server.javaClass.getDeclaredField("st").apply { isAccessible = true }.get(server)
        // st.feedback holds maps with userName and suggestion, which are paired here in stored
        // order.
        val list = store.javaClass.getDeclaredField("feedback").apply { isAccessible = true }.get(store) as List<Map<String, Any>>
        return list.map { it["userName"].toString() to it["suggestion"].toString() }
    }

    @Test
    fun softwareDescriptionComesFromTheServerAndReleaseNotesListEachVersion() {
        val me = loginAs("guest", "guest123").me()
        val info = me.tap(R.id.about_software_tv) as SoftwareInfoActivity
        val url = shadowOf(info.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        // The page must come from the configured server URL. Fetching it directly proves the
        // server really serves that page.
        assertTrue(url.startsWith(BuildConfig.SERVER_URL) && url.endsWith("softwaredesc.html"))
        assertTrue(URL(url).readText().contains("<title>软件说明</title>"))

        val notes = me.tap(R.id.about_update_tv) as SoftwareVersionInfoActivity
        val rv = notes.findViewById<RecyclerView>(R.id.rv_update_info)
        // RecyclerView creates item views only during layout. So the list is measured and laid out
        // at a fixed 1080 by 4000 size before its texts are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        // Items alternate between a version header and its notes, with the newest version first.
        assertEquals(listOf("2.0.0", "1.调整送菜审批流程。", "1.9.9", "1.新增物业送菜车辆预约功能。"), rv.texts().take(4))
        assertEquals(23 + 72, rv.adapter!!.itemCount)
    }

    @Test
    fun newerVersionAtStartBadgesTheLastTabAndItsUpdateDownloadsTheApkThenAsksToInstall() {
        val main = loginAs("guest", "guest123")
        // The update dialog appears by itself after login. It puts a dot on the third tab and none
        // on the first.
        idleUntil { updateDialog() != null }
        assertEquals("", tabBadge(main, 2))
        assertNull(tabBadge(main, 0))
        updateDialog()!!.window!!.decorView.all().filterIsInstance<Button>().first { it.text == "确定" }.performClick()

        // After the confirm button, the download runs, and then a view intent for the install is
        // started. The wait ends when that intent appears.
        idleUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // single requires that exactly one progress dialog was shown for the download. It is left
        // at 100 and dismissed.
        val progress = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().single()
        assertEquals(100, progress.progress)
        assertFalse(progress.isShowing)
        val apk = File(main.getExternalFilesDir("wangan"), "VisitorApp.apk")
        assertTrue(install.data.toString().endsWith("/VisitorApp.apk"))
        // The saved file is a real archive whose assets/version.txt names the offered version
        // 2.0.1.
        ZipFile(apk).use { assertEquals("2.0.1", it.getInputStream(it.getEntry("assets/version.txt")).reader().readText()) }
    }

    @Test
    fun meTabCheckReopensTheUpdateDialogAndAnEqualVersionClearsIt() {
        val main = loginAs("guest", "guest123")
        val me = main.me()
        val item = me.findViewById<TextView>(R.id.software_update_tv)
        // The item's label shows the installed version name.
        assertEquals("软件更新(当前版本：2.0.0)", item.text.toString())
        // The dialog and the dot on the item both come from the check made at start-up, so the
        // wait covers both.
        idleUntil { updateDialog() != null && badge(item) == "" }
        updateDialog()!!.window!!.decorView.all().filterIsInstance<Button>().first { it.text == "取消" }.performClick()
        assertNull(updateDialog())
        item.performClick()
        idleUntil { updateDialog() != null }

        for (installed in listOf("2.0.1", "10.0.0")) {  // parts compare as numbers: 2.0.1 is older than 10.0.0
            ShadowToast.reset()
            // Changing the package's versionName makes the next check compare against that value.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = installed
            item.performClick()
            toastIs("暂无新版本")
            assertNull(updateDialog())
        }
        // Once a check finds nothing newer, the dot on the item and the one on the last tab are
        // both cleared.
        assertNull(badge(item))
        assertNull(tabBadge(main, 2))
    }

    @Test
    fun unreadCountsBadgeTheFirstTabAndTheLauncherIcon() {
        // A fake home activity that the shadow package manager resolves both for the home intent
        // and for the badge broadcast.
        val launcher = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "home.launcher"; name = "Home" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher)
        // The visit is stored before staff logs in, so staff has an unread item from the first
        // load.
        visitToStaff("未读甲")
        val main = loginAs("staff", "staff123")
        idleUntil { tabBadge(main, 0) != null }
        val count = tabBadge(main, 0)!!.toInt()
        assertTrue(count > 0)
        // The newest badge broadcast must carry the same count as the first tab and name the app's
        // package.
        val sent = shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(count, sent.getIntExtra("badge_count", -1))
        assertEquals(app.packageName, sent.getStringExtra("badge_count_package_name"))
    }

    @Test
    fun receivedPushMessageRefreshesTheUnreadCountAndTheList() {
        val main = loginAs("staff", "staff123")
        val list = main.frag<VisitorAuditFragment>()
        // The list's first load ends first: a reply that came after the push's would show the list as it was.
        idleUntil { tabBadge(main, 0) != null && !list.view!!.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing }
        val before = tabBadge(main, 0)!!.toInt()
        // The time-based suffix keeps this visitor's name apart from earlier runs.
        val visitor = "推送乙" + System.nanoTime() % 10000
        visitToStaff(visitor)
        // A JPush message-received broadcast with no extras is enough to trigger the refresh
        // checked below.
        app.sendBroadcast(Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"))
        // The count must rise by exactly one, and the new visitor must appear in the list.
        idleUntil { tabBadge(main, 0) == "${before + 1}" && list.view!!.texts().any { visitor in it } }
    }

    /** Opens a notification carrying [extra]: the main screen comes to the front; returns the screen the main screen then opens. */
    private fun openNotification(extra: String, opens: Boolean = true): Intent? {
        // The payload travels as a JSON string under JPush's EXTRA key.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra))
        val started = mutableListOf<Intent>()
        val main = MainActivity::class.java.name
        // generateSequence drains started intents until nextStartedActivity returns null. The wait
        // ends once the main screen has started and, when opens is set, at least one other screen
        // too.
        idleUntil { started += generateSequence { shadowOf(app).nextStartedActivity }; started.any { it.component?.className == main } && (!opens || started.size > 1) }
        // singleOrNull gives null when no other screen started or when more than one did.
        return started.singleOrNull { it.component?.className != main }
    }
    /**
     * Builds the payload from messageType plus the given fields, and requires that a screen
     * opened.
     */
    private fun opened(messageType: String, vararg fields: Pair<String, String>) =
        openNotification(JSONObject(mapOf<String, Any>("messageType" to messageType) + fields).toJSONString())!!

    @Test
    fun openedNotificationRoutesByMessageType() {
        val main = loginAs("staff", "staff123")
        val audit = main.frag<AuditListFragment>()
        // Type 0 with isVip 1 switches the main screen to its second tab.
        openNotification("""{"messageType":"0","isVip":"1","initiator":"staff"}""", opens = false)
        idleUntil { main.tabs.selectedTabPosition == 1 }
        // With isVip 0 from leader, the first tab is selected, and inside it the audit sub-tab
        // tagged 2.
        openNotification("""{"messageType":"0","isVip":"0","initiator":"leader"}""", opens = false)
        val auditTabs = audit.view!!.findViewById<TabLayout>(R.id.tab_layout)
        idleUntil { main.tabs.selectedTabPosition == 0 && auditTabs.getTabAt(auditTabs.selectedTabPosition)!!.tag == "2" }

        val visit = JSONObject(mapOf("messageType" to "1", "appointmentId" to "p1", "visitorName" to "通知丙")).toJSONString()
        // Here the payload arrives AES-encrypted under k. Once decrypted, type 1 opens the
        // ordinary reservation detail, and launching that intent shows the visitor's name.
        val detail = launch(OrdinaryReservationDetailActivity::class.java,
            openNotification(JSONObject(mapOf("k" to AES().encrypt(visit.toByteArray()))).toJSONString()))
        assertEquals("p1", (detail.intent.getSerializableExtra("data") as OrdinaryReservation).appointmentId)
        assertEquals("通知丙", detail.findViewById<EditText>(R.id.creater_name_tv).text.toString())

        // Each type opens its own detail screen and reads the id from its own field. For example,
        // type 5 with goodsId p5 opens the goods detail whose data holds goodsId p5.
        val screens = mapOf("2" to VipReservationDetailActivity::class.java, "4" to ElevatorReservationDetailActivity::class.java,
            "5" to GoodsReservationDetailActivity::class.java, "6" to OfficialDetailActivity::class.java)
        val ids = mapOf("2" to "vipInvitationId", "4" to "elevatorId", "5" to "goodsId", "6" to "vehicleId")
        for ((type, screen) in screens) {
            val intent = opened(type, ids.getValue(type) to "p$type")
            assertEquals(screen.name, intent.component!!.className)
            assertEquals("p$type", (JSON.toJSON(intent.getSerializableExtra("data")) as JSONObject).getString(ids[type]))
        }
        // Type 3 becomes a view intent on the given url.
        val link = opened("3", "url" to "https://example.com/notice")
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://example.com/notice", link.dataString)
    }

    @Test
    fun notificationOpenedBeforeTheMainScreenStartsTheAppAndOnlyWebLinksOpen() {
        // This is sent before any screen is up. The launch activity starts first, and the link
        // opens only after login.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
            .putExtra("cn.jpush.android.EXTRA", """{"messageType":"3","url":"HTTPS://example.com/early"}"""))
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(app).nextStartedActivity.component)
        loginAs("staff", "staff123")
        idleUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        // The scheme check ignores case, so the upper-case HTTPS link still opens.
        assertEquals("HTTPS://example.com/early", shadowOf(app).nextStartedActivity.dataString)
        // A javascript url opens no screen, while the plain http link after it does.
        openNotification("""{"messageType":"3","url":"javascript:alert(1)"}""", opens = false)
        assertEquals("http://example.com/late", opened("3", "url" to "http://example.com/late").dataString)
    }

    @Test
    fun backTwiceExitsThePdaStartEnablesTheKeysAndTheMeTabLogsOut() {
        val main = loginAs("staff", "staff123")
        // The first back press only warns. The second one finishes the main screen.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        // A staff login sends none of the _ENABLE broadcasts.
        assertTrue(shadowOf(app).broadcastIntents.none { it.action.endsWith("_ENABLE") })

        val pda = loginAs("pda", "pda12345")
        // The pda login sends the three enable broadcasts in this exact order.
        assertEquals(listOf("android.intent.action.MENU_ENABLE", "android.intent.action.HOME_ENABLE", "android.intent.action.PANEL_ENABLE"),
            shadowOf(app).broadcastIntents.map { it.action }.filter { it.endsWith("_ENABLE") })
        // Logging out finishes the main screen and opens login with the name filled in. Idling
        // afterwards shows that nothing else starts.
        val login = pda.me().tap(R.id.exit_tv) as LoginActivity
        assertTrue(pda.isFinishing)
        assertEquals("pda", login.findViewById<EditText>(R.id.et_login_username).text.toString())
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun fiveQuickTapsOnTheMeOrLoginTitleLockTheKeysAndFiveMoreUnlockThem() {
        // Returns the actions sent since the last call, with the common prefix removed. It clears
        // the record so each check sees only new broadcasts.
        val sent = { shadowOf(app).broadcastIntents.map { it.action.removePrefix("android.intent.action.") }.also { shadowOf(app).clearBroadcastIntents() } }
        val me = loginAs("staff", "staff123").me().findViewById<View>(R.id.top_bar)
        val login = launch(LoginActivity::class.java).findViewById<View>(R.id.top_bar)
        for ((bar, title) in listOf(me to "个人信息", login to "登录")) {
            val tap = bar.all().filterIsInstance<TextView>().first { it.text == title }
            // Advancing the clock by 3 seconds separates this burst from any earlier taps, and the
            // sent() right after drops older broadcasts.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
            sent()
            // Four taps send nothing. The fifth sends the three disable actions, and five more
            // taps send the matching enable actions.
            repeat(4) { tap.performClick() }
            assertEquals(title, emptyList<String>(), sent())
            tap.performClick()
            assertEquals(title, listOf("MENU_DISABLED", "HOME_DISABLED", "PANEL_DISABLED"), sent())
            repeat(5) { tap.performClick() }
            assertEquals(title, listOf("MENU_ENABLE", "HOME_ENABLE", "PANEL_ENABLE"), sent())
        }
    }
}
