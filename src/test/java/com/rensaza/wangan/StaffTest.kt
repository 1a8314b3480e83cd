/*
 * Drives the staff user's reservation screens end to end under Robolectric: each test logs in
 * through the real login screen and reaches data through ApiClient's service, whose replies are
 * handed back on the test's own main looper. The private helpers find shown fragments, list rows
 * and texts by idling that looper until they appear, so every step waits for earlier replies.
 * Entry goes myList (login as staff, the second main tab, a menu tab) or startInput (which adds
 * the type picker and the input activity). Tests fill a form, pass the checker dialog and wait for
 * a toast, then open the new entry from the list to check its detail. One test seeds data through
 * the app's own view model, and one swaps ApiClient's service for a failing proxy, restoring it in
 * finally.
 */
package com.rensaza.wangan

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.ui.ReservationInputActivity
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.elevator.ElevatorInputFragment
import com.rensaza.wangan.ui.elevator.ElevatorListFragment
import com.rensaza.wangan.ui.elevator.ElevatorReservationDetailActivity
import com.rensaza.wangan.ui.goods.AddGoodsFragment
import com.rensaza.wangan.ui.goods.GoodsInputFragment
import com.rensaza.wangan.ui.goods.GoodsListFragment
import com.rensaza.wangan.ui.goods.GoodsReservationDetailActivity
import com.rensaza.wangan.ui.official.OfficialDetailActivity
import com.rensaza.wangan.ui.official.OfficialListFragment
import com.rensaza.wangan.ui.staff.AddCarNumberFragment
import com.rensaza.wangan.ui.staff.AuditListFragment
import com.rensaza.wangan.ui.staff.NoticeFragment
import com.rensaza.wangan.ui.staff.ReservationListFragment
import com.rensaza.wangan.ui.staff.ReservationTypeFragment
import com.rensaza.wangan.ui.staff.StaffInputFragment
import com.rensaza.wangan.ui.staff.VisitorListFragment
import com.rensaza.wangan.ui.user.AddFellowCarFragment
import com.rensaza.wangan.ui.user.CheckManFragment
import com.rensaza.wangan.ui.user.ConfirmDelayFragment
import com.rensaza.wangan.ui.user.OrdinaryReservationDetailActivity
import com.rensaza.wangan.ui.vip.VipAuditFragment
import com.rensaza.wangan.ui.vip.VipInputFragment
import com.rensaza.wangan.ui.vip.VipListFragment
import com.rensaza.wangan.ui.vip.VipReservationDetailActivity
import com.rensaza.wangan.utils.ApiClient
import com.rensaza.wangan.utils.ApiService
import com.rensaza.wangan.utils.UUIDGenerator
import com.zhihu.matisse.ui.MatisseActivity
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(AppTestRunner::class)
class StaffTest {
    /**
     * Waits until a fragment of class c is added, not hidden and has a view, then returns the last
     * such one in the manager's flattened order, where parents come before their children. Taking
     * a Class rather than a reified type lets the tab test pass classes held in a list.
     */
    private fun <T : Fragment> Activity.frag(c: Class<T>): T {
        val shown = { (this as FragmentActivity).supportFragmentManager.all().filter { c.isInstance(it) && it.isAdded && !it.isHidden && it.view != null } }
        idleUntil { shown().isNotEmpty() }
        return c.cast(shown().last())
    }
    /**
     * Being a member extension, this resolves ahead of the top-level frag in TestSupport for calls
     * inside this class, so they get the not-hidden filter.
     */
    private inline fun <reified T : Fragment> Activity.frag(): T = frag(T::class.java)
    /**
     * A substring match: waits until any text view under this view contains s, then returns the
     * first one in depth-first order.
     */
    private fun View.find(s: String): TextView {
        idleUntil { texts().any { it.contains(s) } }
        return all().filterIsInstance<TextView>().first { it.text.toString().contains(s) }
    }
    /** The row of list [f] that shows [s], scrolled into view. */
    private fun row(f: Fragment, s: String): View {
        val rv = f.view!!.findViewById<RecyclerView>(R.id.rv_list)
        var i = 0
        // Rows are bound only near the viewport, so while s is absent each idle pass scrolls to
        // the next position, cycling through i modulo the item count; for example, with 5 items
        // the passes go to 0, 1, 2, 3, 4, 0 and so on. The false.also keeps the predicate false
        // after scrolling, and an empty adapter just keeps waiting.
        idleUntil { rv.texts().any { it.contains(s) } || false.also { rv.adapter!!.itemCount.let { n -> if (n > 0) rv.scrollToPosition(i++ % n) } } }
        // Climbs from the matching text to its nearest ancestor with id R.id.content, which is the
        // view whose click opens the row.
        var v: View = rv.find(s); while (v.id != R.id.content) v = v.parent as View; return v
    }
    /**
     * The idle after the click runs whatever the click posted before the caller's next step.
     */
    private fun Fragment.click(id: Int) { view!!.findViewById<View>(id).performClick(); ShadowLooper.idleMainLooper() }
    /**
     * Writes the text straight into the view, without key events or focus changes.
     */
    private fun Fragment.set(id: Int, s: String) { view!!.findViewById<TextView>(id).text = s }
    /**
     * Needs an exact match with the latest toast, not just any toast shown earlier.
     */
    private fun toast(s: String) = idleUntil { ShadowToast.getTextOfLatestToast() == s }
    /**
     * Today plus the given number of days, at hour:minute; the seconds are dropped by the format.
     * For example, day(1, 19) gives tomorrow as "yyyy-MM-dd 19:00".
     */
    private fun day(plus: Int, hour: Int, minute: Int = 0): String = Calendar.getInstance().apply {
        add(Calendar.DATE, plus); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
    }.let { SimpleDateFormat("yyyy-MM-dd HH:mm").format(it.time) }

    /** Staff's "预约" tab, showing the list of menu value [tag]. */
    private fun myList(tag: String): Pair<Activity, ReservationListFragment> {
        val main = loginAs("staff", "staff123")
        // Index 1 is staff's middle tab; StartTest expects staff's tabs to be "预约审核", "预约", "我".
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val list = main.frag<ReservationListFragment>()
        val tabs = list.view!!.findViewById<TabLayout>(R.id.tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.tag == tag }.select()
        return main to list
    }

    /** From the ordinary list, "发起预约" → the type of menu value [tag] → the input screen; returns the main screen and the input screen. */
    private fun startInput(tag: String): Pair<Activity, ReservationInputActivity> {
        val (main, list) = myList("1")
        // The start button belongs to the list fragment. The type picker it opens is found on
        // main, and its OK starts the input activity, which startedActivity then creates.
        list.click(R.id.btn_start)
        // The fragment type is inferred from pickType's parameter.
        pickType(main.frag(), tag)
        return main to startedActivity() as ReservationInputActivity
    }

    private fun pickType(type: ReservationTypeFragment, tag: String) {
        val rg = type.view!!.findViewById<RadioGroup>(R.id.rg)
        (0 until rg.childCount).map { rg.getChildAt(it) as RadioButton }.first { it.tag == tag }.isChecked = true
        type.click(R.id.btn_ok)
    }

    /** Adds one item named [name] through the goods dialog. */
    private fun addGoods(input: Activity, name: String, vararg numbers: String, dropFirst: Boolean = false) {
        input.frag<GoodsInputFragment>().click(R.id.btn_goods_add)
        input.frag<AddGoodsFragment>().apply {
            idleUntil { view!!.findViewById<Spinner>(R.id.sp_good_type).count > 0 }
            set(R.id.et_good_name, name)
            set(R.id.tv_good_num, "${maxOf(1, numbers.size)}")
            val rows = view!!.findViewById<RecyclerView>(R.id.rv_number)
            numbers.forEachIndexed { i, number ->
                if (i > 0) click(R.id.iv_number_add)
                // Index i assumes exactly one EditText per row, so it waits until row i exists.
                idleUntil { rows.all().filterIsInstance<EditText>().size > i }
                rows.all().filterIsInstance<EditText>()[i].setText(number)
            }
            if (dropFirst) {
                rows.all().first { it.id == R.id.iv_delete }.performClick()
                ShadowLooper.idleMainLooper()
                set(R.id.tv_good_num, "${numbers.size - 1}")
            }
            click(R.id.btn_sure)
        }
    }

    /**
     * Fills in the checker's name in the CheckManFragment shown over host and confirms it.
     */
    private fun checker(host: Activity, name: String) = host.frag<CheckManFragment>().apply { set(R.id.et_check, name); click(R.id.btn_confirm) }

    /** Back on the main screen after a submit: opens the row showing [s] in list [L] and returns the detail screen it starts. */
    private inline fun <reified L : Fragment> Activity.openListed(s: String): Activity {
        // Needs the input screen to have finished, so that list L is showing again on the main
        // screen.
        row(frag<L>(), s).performClick()
        return startedActivity()
    }

    /** An ordinary reservation of staff's, already passed, stored through the app's own call. */
    private fun ordinary(visitor: String) = awaitMain {
        // awaitMain turns the main looper until the call returns. The company set here gives the
        // row text "分页公司-分页X" that the paging test looks for, and the visit runs tomorrow from
        // 9:00 to 10:00.
        ReservationViewModel(RuntimeEnvironment.getApplication()).commitAppointmentData(AppointmentInfoRequestEntity().apply {
            id = UUIDGenerator.getUUID(); targetMan = "leader"; appointmentCreator = "staff"; visitorName = visitor; creatorComapnyName = "分页公司"
            creatorCardNumber = "11010519491231002X"; visitStartTime = day(1, 9); visitEndTime = day(1, 10); isDelay = "1"; approveStatus = "1"
        })
    }

    /** Picks "B栋货梯" in the places dialog the lift form opens with. */
    private fun pickPlace(form: ElevatorInputFragment) {
        // The lift form opens this dialog by itself, so it is waited for rather than clicked open.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val places = ShadowDialog.getLatestDialog().window!!.decorView
        (places.find("B栋货梯") as CheckBox).performClick()
        places.find("确认").performClick()
        // The location field lists each picked place followed by "; ", so a single pick leaves a
        // trailing separator.
        assertEquals("B栋货梯; ", form.view!!.findViewById<TextView>(R.id.et_location).text.toString())
    }

    @Test
    fun myReservationsHaveATabPerMenuEntryEachOpeningItsDetail() {
        val (main, list) = myList("1")
        val tabs = list.view!!.findViewById<TabLayout>(R.id.tab_layout)
        // Both the tab labels and their order are fixed.
        assertEquals(listOf("普通预约", "贵宾预约", "物品出入", "公务用车", "货梯预约"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the seeded reservations of staff, one of each type but ordinary
        val cases = listOf(
            listOf("2", VipListFragment::class.java, "贵宾预约-国家电网公司-刘贵宾", VipReservationDetailActivity::class.java),
            listOf("3", GoodsListFragment::class.java, "开始时间：2030-06-03", GoodsReservationDetailActivity::class.java),
            listOf("4", OfficialListFragment::class.java, "开始时间：2030-06-03 08:00", OfficialDetailActivity::class.java),
            listOf("5", ElevatorListFragment::class.java, "开始时间 :2030-06-06 08:30", ElevatorReservationDetailActivity::class.java))
        // For each menu tab: select it by tag, find the row in that tab's list fragment, open it,
        // and check which detail activity starts; the tag doubles as the assertion message.
        for ((tag, fragment, text, detail) in cases) {
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.tag == tag }.select()
            // The cases are List<Any>, so the destructured class and text need casts.
            @Suppress("UNCHECKED_CAST")
            row(main.frag(fragment as Class<Fragment>), text as String).performClick()
            assertEquals(tag.toString(), detail, startedActivity().javaClass)
        }
    }

    @Test
    fun myListPagesSearchesAndDeletes() {
        "甲乙丙丁戊己庚辛壬癸子".forEach { ordinary("分页$it") }
        val (main, list) = myList("1")
        val visitors = main.frag<VisitorListFragment>()
        val rows = visitors.view!!.findViewById<RecyclerView>(R.id.rv_list)
        val all = rows.adapter as BaseQuickAdapter<*, *>
        rows.find("分页子")
        assertEquals(10, all.data.size)
        // the second page fails once; its retry asks for that page again
        val api = ApiClient.instance.apiService
        var fail = true
        // Forwards every call to the real service, except the first getOrdinaryAppointmentData
        // after install, which throws. Unwrapping InvocationTargetException hands callers the
        // service's own exception.
        ApiClient.instance.apiService = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, args ->
            if (m.name == "getOrdinaryAppointmentData" && fail) { fail = false; throw RuntimeException("网络异常") }
            try { m.invoke(api, *(args ?: arrayOf())) } catch (e: InvocationTargetException) { throw e.cause!! }
        } as ApiService
        try {
            // Scrolling to the last item asks for the next page, which fails once and shows the
            // retry footer.
            rows.scrollToPosition(all.itemCount - 1)
            rows.find("加载失败，点击重试").performClick()
            idleUntil { all.data.size > 10 }
        } finally { ApiClient.instance.apiService = api }
        assertTrue(all.data.any { (it as OrdinaryReservation).visitorName == "分页甲" })

        val search = list.view!!.findViewById<SearchView>(R.id.search)
        // A search swaps in another adapter holding only the matches; clearing the query puts the
        // original adapter instance back, which === checks.
        search.setQuery("分页丙", false)
        assertEquals(listOf("分页丙"), (rows.adapter as BaseQuickAdapter<*, *>).data.map { (it as OrdinaryReservation).visitorName })
        search.setQuery("", false)
        assertTrue(rows.adapter === all)

        (row(visitors, "分页公司-分页乙").parent as View).findViewById<View>(R.id.delete).performClick()
        toast("预约单删除成功")
        assertFalse(all.data.any { (it as OrdinaryReservation).visitorName == "分页乙" })
        ordinary("分页丑")
        // After the refresh, the new entry appears while the deleted one stays gone, so the delete
        // reached the data source and not just the adapter.
        EventBus.getDefault().post(DataRefreshEvent())
        idleUntil { all.data.any { (it as OrdinaryReservation).visitorName == "分页丑" } }
        assertFalse(all.data.any { (it as OrdinaryReservation).visitorName == "分页乙" })
    }

    @Test
    fun staffEntersAnOvertimeConstructionVisitWithACarPhotoAndAChecker() {
        val (main, input) = startInput("1")
        val form = input.frag<StaffInputFragment>()
        // The building spinner fills from a request; the form is touched only after it has loaded.
        idleUntil { form.view!!.findViewById<Spinner>(R.id.sp_build).count > 0 }
        form.set(R.id.target_name_tv, "leader")
        form.set(R.id.visitor_start_time_tv, day(1, 19))
        form.set(R.id.visitor_end_time_tv, day(1, 21))
        form.view!!.findViewById<CheckBox>(R.id.b_building_chkItem).isChecked = true
        form.set(R.id.creater_name_tv, "王五")
        form.set(R.id.creater_card_number_tv, "110105198001010032")  // no other test's card: the app lists the cars kept for it
        form.set(R.id.creater_phonenumber_tv, "13800000011")
        form.set(R.id.creater_company_tv, "建工公司")
        form.view!!.findViewById<RadioButton>(R.id.rb_yes).isChecked = true
        form.click(R.id.add_car_btn)
        input.frag<AddFellowCarFragment>().apply {
            // nanoTime keeps the file name unique within the cache dir.
            val photo = File(input.cacheDir, "car${System.nanoTime()}.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
            // Clicks the last view with a click listener in rv_ordinary_car, which starts the
            // image picker.
            view!!.findViewById<RecyclerView>(R.id.rv_ordinary_car).all().last { it.hasOnClickListeners() }.performClick()
            val asked = shadowOf(input).nextStartedActivityForResult
            // The start for result is also recorded app-wide, as the same intent.
            assertEquals(asked.intent, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            assertEquals(MatisseActivity::class.java.name, asked.intent.component!!.className)
            // Returns the photo path under Matisse's result key, as if it had been picked.
            shadowOf(input).receiveResult(asked.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.path)))
            set(R.id.et_ordinary_car_no, "京B54321"); set(R.id.et_ordinary_car_dm, "LSVAB12345C678902"); click(R.id.btn_add)
            val cars = view!!.findViewById<RecyclerView>(R.id.rv_car)
            // Waits for the new car's row before checking its box.
            cars.find("LSVAB12345C678902")
            cars.findViewById<CheckBox>(R.id.cb).isChecked = true
            click(R.id.btn_confirm)
        }
        form.click(R.id.appointment_confirm_btn)
        // Submitting shows a ConfirmDelayFragment before the checker dialog; both have to be
        // confirmed.
        input.frag<ConfirmDelayFragment>().click(R.id.btn_confirm)
        checker(input, "leader")
        toast("预约单录入成功")
        assertTrue(input.isFinishing)

        // The ordinary list shows rows as type-purpose-company-name.
        val detail = main.openListed<VisitorListFragment>("加班预约-施工-建工公司-王五") as OrdinaryReservationDetailActivity
        val texts = detail.window.decorView.let { it.find("京B54321"); it.texts() }
        // Each expected string is also its own failure message.
        for (s in listOf("leader", day(1, 19), "王五", "京B54321", "LSVAB12345C678902")) assertTrue(s, texts.any { it.contains(s) })
    }

    @Test
    fun staffInvitesAVipWithAChecker() {
        val (main, input) = startInput("2")
        val form = input.frag<VipInputFragment>()
        idleUntil { form.view!!.findViewById<Spinner>(R.id.sp_build).count > 0 }
        form.set(R.id.vip_end_time_tv, day(1, 23))
        form.set(R.id.vip_name_tv, "赵贵宾")
        form.set(R.id.vip_count_tv, "2")
        form.set(R.id.vip_car_card_tv, "2")
        form.set(R.id.vip_company_name_tv, "贵宾测试单位")
        // First round: the short plate is refused, the valid one accepted. Second round: re-adding
        // that plate is refused, and a new one accepted. The latest toast being the refusal shows
        // that accepting a plate leaves no later toast.
        for ((refused, plates) in listOf("车牌号不正确" to listOf("川A5G7", "川A5G7H2"), "车牌号已存在,无需重复添加" to listOf("川A5G7H2", "苏E3K8L1"))) {
            form.click(R.id.btn_vip_add)
            input.frag<AddCarNumberFragment>().apply { plates.forEach { set(R.id.et_car_number, it); click(R.id.btn_confirm) } }
            assertEquals(refused, ShadowToast.getTextOfLatestToast())
        }
        form.click(R.id.invitation_comfirm_btn)
        checker(input, "leader")
        toast("预约单录入成功")
        assertTrue(input.isFinishing)
        val own = main.openListed<VipListFragment>("贵宾预约-贵宾测试单位-赵贵宾")
        assertTrue(own is VipReservationDetailActivity)
        val leader = loginAs("leader", "leader123")
        // Logs in as leader, who sees the reservation under audit tab "2".
        leader.frag<AuditListFragment>().view!!.findViewById<TabLayout>(R.id.tab_layout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!! }.first { it.tag == "2" }.select() }
        for (detail in listOf(own, leader.openListed<VipAuditFragment>("贵宾测试单位")))
            // Both the staff's own detail and the leader's audit detail list the same two plates;
            // the rows' "删除" labels are filtered out.
            assertEquals(listOf("川A5G7H2", "苏E3K8L1"), detail.findViewById<RecyclerView>(R.id.rv_vip_car).texts().filter { it != "删除" })
    }

    @Test
    fun staffBooksTheLiftAtAPickedPlaceWithAChecker() {
        val (main, input) = startInput("5")
        val form = input.frag<ElevatorInputFragment>()
        pickPlace(form)
        // A minute of 7 makes the start time unique enough to find the row.
        val start = day(2, 9, 7)
        form.set(R.id.vip_start_time_tv, start)
        form.set(R.id.vip_end_time_tv, day(2, 10))
        form.click(R.id.invitation_comfirm_btn)
        checker(input, "leader")
        toast("预约录入成功")
        assertTrue(input.isFinishing)
        // The lift list writes "开始时间 :" with a space and an ASCII colon, unlike the goods list's
        // "开始时间：".
        val detail = main.openListed<ElevatorListFragment>("开始时间 :$start")
        assertTrue(detail is ElevatorReservationDetailActivity)
        detail.window.decorView.find("B栋货梯")
    }

    @Test
    fun staffAppliesToTakeGoodsOutWithAChecker() {
        val (main, input) = startInput("3")
        val form = input.frag<GoodsInputFragment>()
        addGoods(input, "激光投影仪", "TY-8800", "TY-8801", "TY-8802", dropFirst = true)
        addGoods(input, "加密移动硬盘")
        // After dropFirst, the form shows the remaining numbers joined by a comma.
        for (s in listOf("TY-8801,TY-8802", "加密移动硬盘")) form.view!!.find(s)
        val start = day(3, 8, 31)
        form.set(R.id.tv_start_time, start)
        form.set(R.id.tv_end_time, day(4, 8))
        form.set(R.id.et_reason, "外出维修")
        form.click(R.id.btn_commit)
        checker(input, "leader")
        toast("物品出入申请提交成功")
        assertTrue(input.isFinishing)
        val detail = main.openListed<GoodsListFragment>("开始时间：$start")
        assertTrue(detail is GoodsReservationDetailActivity)
        for (s in listOf("激光投影仪", "加密移动硬盘")) detail.window.decorView.find(s)
    }

    @Test
    fun aRequiredFieldLeftEmptyOrAWrongCheckerIsRefusedWithTheCodesMessage() {
        // With nothing filled in, the ordinary, VIP and lift forms all refuse on the end time
        // first.
        for ((tag, button) in listOf("1" to R.id.appointment_confirm_btn, "2" to R.id.invitation_comfirm_btn, "5" to R.id.invitation_comfirm_btn)) {
            val input = startInput(tag).second
            input.findViewById<View>(button).performClick()
            assertEquals(tag, "结束时间不能为空", ShadowToast.getTextOfLatestToast())
            // Idling lets any dialog fragment the click posted get added before the check that
            // none was.
            ShadowLooper.idleMainLooper()
            assertTrue(tag, input.supportFragmentManager.all().none { it is CheckManFragment })
            assertFalse(input.isFinishing)
        }
        val goods = startInput("3").second
        val form = goods.frag<GoodsInputFragment>()
        form.click(R.id.btn_commit)
        assertEquals("清先添加寄存物品", ShadowToast.getTextOfLatestToast())
        form.click(R.id.btn_goods_add)
        val add = goods.frag<AddGoodsFragment>()
        idleUntil { add.view!!.findViewById<Spinner>(R.id.sp_good_type).count > 0 }
        // The name and count are left empty; the count check gives the refusal, and the dialog
        // stays added.
        add.click(R.id.btn_sure)
        assertEquals("物品数量不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(add.isAdded)
    }

    @Test
    fun declinesAndRefusalsLeaveTheStaffWhereTheyWere() {
        val (main, list) = myList("1")
        list.click(R.id.btn_start)
        val type = main.frag<ReservationTypeFragment>()
        type.click(R.id.btn_ok)
        // OK with no type chosen is refused and the picker stays, so the same fragment is reused
        // below.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast())
        // Type "4" shows a notice first; cancelling it starts no activity.
        pickType(type, "4")
        main.frag<NoticeFragment>().click(R.id.btn_cancel)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        for (tag in listOf("1", "2")) {  // the parks never loaded
            val input = startInput(tag).second
            val spinner = input.findViewById<Spinner>(R.id.sp_build)
            idleUntil { spinner.count > 0 }
            (spinner.adapter as ArrayAdapter<*>).clear()
            input.findViewById<View>(if (tag == "1") R.id.appointment_confirm_btn else R.id.invitation_comfirm_btn).performClick()
            assertEquals(tag, "地点不能为空", ShadowToast.getTextOfLatestToast())
            assertFalse(input.isFinishing)
        }
        val vip = startInput("2").second
        val vipForm = vip.frag<VipInputFragment>()
        idleUntil { vipForm.view!!.findViewById<Spinner>(R.id.sp_build).count > 0 }
        for ((id, s) in listOf(R.id.vip_end_time_tv to day(1, 22), R.id.vip_name_tv to "钱贵宾", R.id.vip_count_tv to "1", R.id.vip_car_card_tv to "0", R.id.vip_company_name_tv to "取消单位")) vipForm.set(id, s)
        // The reset limits showedToast below to toasts from this VIP submission.
        ShadowToast.reset()
        vipForm.click(R.id.invitation_comfirm_btn)
        vip.frag<CheckManFragment>().click(R.id.btn_cancel)  // sends nothing
        vipForm.click(R.id.invitation_comfirm_btn)
        checker(vip, "leader")
        toast("预约单录入成功")
        // The second, confirmed checker is accepted; no "审核人不存在" refusal appears.
        assertFalse(ShadowToast.showedToast("审核人不存在"))

        val lift = startInput("5").second
        val liftForm = lift.frag<ElevatorInputFragment>()
        pickPlace(liftForm)
        liftForm.set(R.id.vip_end_time_tv, day(2, 11))
        liftForm.click(R.id.invitation_comfirm_btn)
        checker(lift, "")
        // An empty name is refused at once, as read without waiting; an unknown name is refused
        // later, hence the wait at 391, and the dialog stays.
        assertEquals("审核人不能为空", ShadowToast.getTextOfLatestToast())
        checker(lift, "guest")
        toast("审核人不存在")
        assertTrue(lift.frag<CheckManFragment>().isAdded)
        assertFalse(lift.isFinishing)

        // goods without dates: the server refuses and the completion step goes back to the form as it was
        val goods = startInput("3").second
        addGoods(goods, "投影仪")
        val form = goods.frag<GoodsInputFragment>()
        form.click(R.id.btn_commit)
        checker(goods, "leader")
        toast("开始时间或结束时间不正确")
        // Waits until the goods form is no longer hidden; it must still hold the item added
        // before.
        idleUntil { !form.isHidden }
        form.view!!.find("投影仪")
        assertFalse(goods.isFinishing)
    }
}
