/*
 * Runs end-to-end Robolectric UI tests for official-car reservations. Staff, driver and leader
 * accounts log in and fill the use, maintenance and important-car forms, pick cars and drivers in
 * selection dialogs, and then check what the audit lists, reservation lists, detail screens and
 * record screens show. The private extension helpers locate fragments, text views and list rows by
 * handing idleUntil the same condition their lookup uses, so each step reads the state the
 * previous click left behind. Some tests skip the forms and store requests through
 * ReservationViewModel so the detail screens have data. Each request is found again by its
 * start-time text, which day builds with a minute unique to the test.
 */
package com.rensaza.wangan

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.rensaza.wangan.model.VehicleRequestEntity
import com.rensaza.wangan.ui.ReservationInputActivity
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.driver.DriverAssignedFragment
import com.rensaza.wangan.ui.driver.DriverListFragment
import com.rensaza.wangan.ui.official.AddOfficialPersonFragment
import com.rensaza.wangan.ui.official.DriverRecordFragment
import com.rensaza.wangan.ui.official.OfficialAllRecordFragment
import com.rensaza.wangan.ui.official.OfficialCarRecordFragment
import com.rensaza.wangan.ui.official.OfficialCarStateFragment
import com.rensaza.wangan.ui.official.OfficialAuditFragment
import com.rensaza.wangan.ui.official.OfficialCarDriverSelectFragment
import com.rensaza.wangan.ui.official.OfficialCarMaintenanceDetailFragment
import com.rensaza.wangan.ui.official.OfficialCarMaintenanceFragment
import com.rensaza.wangan.ui.official.OfficialCarRecordActivity
import com.rensaza.wangan.ui.official.OfficialCarSelectFragment
import com.rensaza.wangan.ui.official.OfficialDetailActivity
import com.rensaza.wangan.ui.official.OfficialImportantCarDetailFragment
import com.rensaza.wangan.ui.official.OfficialImportantCarFragment
import com.rensaza.wangan.ui.official.OfficialInputDriverFragment
import com.rensaza.wangan.ui.official.OfficialInputFragment
import com.rensaza.wangan.ui.official.OfficialListFragment
import com.rensaza.wangan.ui.official.OfficialUseDetailFragment
import com.rensaza.wangan.ui.official.OfficialUseFragment
import com.rensaza.wangan.ui.staff.AuditListFragment
import com.rensaza.wangan.ui.staff.NoticeFragment
import com.rensaza.wangan.ui.staff.ReservationListFragment
import com.rensaza.wangan.ui.staff.ReservationTypeFragment
import com.rensaza.wangan.ui.user.CheckManFragment
import com.rensaza.wangan.utils.UUIDGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(AppTestRunner::class)
class OfficialCarTest {
    /**
     * Returns the added, visible fragment of type T. idleUntil gets the same test the lookup uses,
     * and when several instances match, last takes the final one in the order all() returns.
     * Casting to FragmentActivity fails for any other activity type.
     */
    private inline fun <reified T : Fragment> Activity.frag(): T {
        idleUntil { (this as FragmentActivity).supportFragmentManager.all().any { it is T && it.isAdded && !it.isHidden } }
        return (this as FragmentActivity).supportFragmentManager.all().filterIsInstance<T>().last { it.isAdded && !it.isHidden }
    }
    /**
     * Matches by substring on the first TextView whose text contains s, so a longer label that
     * includes s also matches. Waiting on texts() first keeps first from throwing while the list
     * is still loading.
     */
    private fun View.find(s: String): TextView {
        idleUntil { texts().any { it.contains(s) } }
        return all().filterIsInstance<TextView>().first { it.text.toString().contains(s) }
    }
    /** Opens the list row showing [s] through its content area, as a tap does. */
    private fun View.row(s: String): View { var v: View = find(s); while (v.id != R.id.content) v = v.parent as View; return v }
    /**
     * Clicks the content ancestor that row climbs to, not the matched TextView. If the text has no
     * ancestor with that id, row's cast fails at the top of the tree.
     */
    private fun View.openRow(s: String) = row(s).performClick()
    /**
     * The toast shadow is reset before the click, so a later toast() can only return a toast
     * raised by this click or after it. Idling the main looper lets posted work run before the
     * next step.
     */
    private fun Fragment.click(id: Int) { ShadowToast.reset(); view!!.findViewById<View>(id).performClick(); ShadowLooper.idleMainLooper() }
    /**
     * Writes straight into the view's text, so time fields are set without going through any
     * picker. A null value clears the field.
     */
    private fun Fragment.set(id: Int, s: String?) { view!!.findViewById<TextView>(id).text = s }
    private fun TabLayout.labels() = (0 until tabCount).map { getTabAt(it)!!.text.toString() }
    /**
     * Selects the tab whose tag equals the given string, not by position. first throws when no tab
     * carries that tag.
     */
    private fun TabLayout.pick(tag: String) = (0 until tabCount).map { getTabAt(it)!! }.first { it.tag == tag }.select()
    /**
     * Waits for any latest toast. Because click resets the shadow, this is normally the toast
     * produced by the last click.
     */
    private fun toast(): String { idleUntil { ShadowToast.getTextOfLatestToast() != null }; return ShadowToast.getTextOfLatestToast() }

    /**
     * Builds today plus `plus` days at hour:minute, formatted by simpleDateFormat. For example,
     * day(1, 8, 1) is tomorrow at 08:01. Seconds are left at the current time.
     */
    private fun day(plus: Int, hour: Int, minute: Int = 0): String = Calendar.getInstance().apply {
        add(Calendar.DATE, plus); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
    }.let { simpleDateFormat.format(it.time) }

    /** "发起预约" on the list fragment [list] → type dialog (official) → notice → the input screen. */
    private fun startOfficialInput(main: Activity, list: Fragment): ReservationInputActivity {
        // The sequence after the start button is: choose the reservation type, confirm the notice,
        // then expect the input activity to have been started.
        list.click(R.id.btn_start)
        val type = main.frag<ReservationTypeFragment>()
        // Selects the radio child tagged "4", the same tag used for the official tab in the lists.
        // The cast assumes every child of the group is a RadioButton.
        val rg = type.view!!.findViewById<RadioGroup>(R.id.rg)
        (0 until rg.childCount).map { rg.getChildAt(it) as RadioButton }.first { it.tag == "4" }.isChecked = true
        type.click(R.id.btn_ok)
        main.frag<NoticeFragment>().click(R.id.btn_confirm)
        return startedActivity() as ReservationInputActivity
    }

    /**
     * Staff reach the reservation list on the second main tab (index 1). The input screen they
     * open shows three tabs, where a driver's shows two.
     */
    private fun officerInput(): ReservationInputActivity {
        val main = loginAs("staff", "staff123")
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        return startOfficialInput(main, main.frag<ReservationListFragment>())
    }

    /** Picks the row showing [text] in a car or driver selection dialog and confirms it. */
    private fun pickIn(dialog: Fragment, text: String) {
        dialog.view!!.find(text).performClick()
        dialog.click(R.id.btn_select)
        // Waits for the dialog to leave the fragment manager, so the form read next already holds
        // the chosen item.
        idleUntil { !dialog.isAdded }
    }

    /**
     * Enters the given name into the checker field and confirms. Staff forms go through this step
     * after commit; the driver test gets its success toast without it.
     */
    private fun checker(host: Activity, name: String) {
        val check = host.frag<CheckManFragment>()
        check.set(R.id.et_check, name)
        check.click(R.id.btn_confirm)
    }

    /**
     * Every form gets the same places and phone. Only the times differ between calls, and the
     * tests rely on those times to find the rows.
     */
    private fun fillPlaces(f: Fragment, start: String, end: String) {
        f.set(R.id.tv_use_start_time, start)
        f.set(R.id.tv_use_end_time, end)
        f.set(R.id.et_location_start, "大院")
        f.set(R.id.et_location_end, "机场")
        f.set(R.id.et_phone, "13800000000")
    }

    /** A request stored through the app's own call, as data for the detail screens. */
    private fun request(applicant: String, start: String, end: String, auditor: String, fenlei: String = "1", cars: List<String>? = null): String = awaitMain {
        // The fenlei value picks the detail page that opens: "1" gives the use detail, "2" the
        // maintenance detail and "3" the important-car detail, as the leader test shows. carNumber
        // holds car ids, not plates; "c2" is shown on its detail page as a plate.
        val e = VehicleRequestEntity().apply {
            vehicleId = UUIDGenerator.getUUID(); this.applicant = applicant; startTime = start; endTime = end; this.fenlei = fenlei
            this.auditor = auditor; startPlace = "大院"; endPlace = "机场"; phone = "13800000000"; purpose = "公务"
            useNumber = "1"; usePerson = "李四"; type = "维修"; carNumber = cars; leaderName = "张领导"; flowClassify = "2"
        }
        // The generated vehicleId is returned only after await and judge have run on the add call.
        // The assignment test passes that id to distribution.
        vm.addVehicle(e).await().judge()
        e.vehicleId
    }
    /**
     * The getter builds a new ReservationViewModel on every access, so each stored request and the
     * distribution call use separate instances.
     */
    private val vm get() = ReservationViewModel(RuntimeEnvironment.getApplication())

    /** Logs in as [name] and opens the official tab of "预约审核". */
    private fun auditList(name: String, pwd: String): View {
        val main = loginAs(name, pwd)
        // Tag "4" selects the official tab in the audit list, matching the type tag chosen in
        // startOfficialInput.
        main.frag<AuditListFragment>().view!!.findViewById<TabLayout>(R.id.tab_layout).pick("4")
        return main.frag<OfficialAuditFragment>().view!!
    }

    /** The detail of the audit row starting at [start]. */
    private fun openAudited(name: String, pwd: String, start: String): OfficialDetailActivity {
        // The row is matched by its start-time label, so two requests with the same start time
        // would be indistinguishable here.
        auditList(name, pwd).openRow("开始时间：$start")
        return startedActivity() as OfficialDetailActivity
    }

    @Test
    fun officerRequestsCarUseWithAPassengerAndAChecker() {
        // Staff's input screen offers use, maintenance and important-car tabs. This test fills
        // only the use tab, with one passenger, two encrypted files, no overnight stay and a
        // checker.
        val input = officerInput()
        assertEquals(listOf("使用预约", "维修保养", "重要车辆预约"), input.frag<OfficialInputFragment>().view!!.findViewById<TabLayout>(R.id.tab).labels())
        val use = input.frag<OfficialUseFragment>()
        val start = day(1, 8, 1)
        fillPlaces(use, start, day(1, 9))
        // The person count has to be filled before the passenger-add button works; the empty-field
        // test shows it is refused otherwise.
        use.set(R.id.et_person_num, "1")
        use.click(R.id.btn_vip_add)
        input.frag<AddOfficialPersonFragment>().apply { set(R.id.et_name, "张三"); click(R.id.btn_confirm) }
        use.set(R.id.et_encrypted_file_num, "2")
        use.view!!.findViewById<RadioButton>(R.id.rb_overnight_no).isChecked = true
        use.set(R.id.et_vehicle_use, "接人")
        use.click(R.id.btn_commit)
        checker(input, "leader")
        assertEquals("预约单录入成功", toast())
        assertTrue(input.isFinishing)
        // Logs in again as staff, opens the official tab of the reservation list and reads the new
        // request back from its detail page. The detail must show the passenger, purpose, file
        // count and applicant.
        val main = loginAs("staff", "staff123")
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        main.frag<ReservationListFragment>().view!!.findViewById<TabLayout>(R.id.tab_layout).pick("4")
        main.frag<OfficialListFragment>().view!!.openRow("开始时间：$start")
        val detail = (startedActivity() as OfficialDetailActivity).frag<OfficialUseDetailFragment>().view!!
        assertTrue(detail.texts().containsAll(listOf("张三", "接人", "份数：2", "staff")))
    }

    @Test
    fun officerRequestsMaintenanceAndALeaderCarWithAPickedCarAndAChecker() {
        val input = officerInput()
        val tabs = input.frag<OfficialInputFragment>().view!!.findViewById<TabLayout>(R.id.tab)
        tabs.getTabAt(1)!!.select()
        val fix = input.frag<OfficialCarMaintenanceFragment>()
        fix.view!!.findViewById<CompoundButton>(R.id.rb_repair).isChecked = true
        val fixStart = day(2, 8, 2)
        fillPlaces(fix, fixStart, day(2, 9))
        fix.click(R.id.btn_car_add)
        pickIn(input.frag<OfficialCarSelectFragment>(), "京A12345")
        // The chosen plate appears on the maintenance form before commit, showing the selection
        // dialog passed it back.
        assertTrue(fix.view!!.texts().contains("京A12345"))
        fix.click(R.id.btn_commit)
        checker(input, "leader")
        assertEquals("预约单录入成功", toast())

        val input2 = officerInput()
        input2.frag<OfficialInputFragment>().view!!.findViewById<TabLayout>(R.id.tab).getTabAt(2)!!.select()
        val vip = input2.frag<OfficialImportantCarFragment>()
        // Choosing car type 1 shows the leader group. The wait makes sure it is visible before the
        // fields are filled and committed.
        vip.view!!.findViewById<Spinner>(R.id.sp_car_type).setSelection(1)
        idleUntil { vip.view!!.findViewById<View>(R.id.group_leader).visibility == View.VISIBLE }
        val vipStart = day(2, 10, 2)
        fillPlaces(vip, vipStart, day(2, 11))
        vip.set(R.id.et_vehicle_use, "陪同")
        vip.click(R.id.btn_car_add)
        pickIn(input2.frag<OfficialCarSelectFragment>(), "京A12345")
        vip.click(R.id.btn_commit)
        checker(input2, "leader")
        assertEquals("预约单录入成功", toast())
        assertTrue(input2.isFinishing)
        // Both requests land in the leader's official audit list, each labelled with its type and
        // the creator and still marked unaudited.
        val todo = auditList("leader", "leader123")
        assertTrue(todo.row("开始时间：$fixStart").texts().containsAll(listOf("维修保养预约-staff", "未审核")))
        assertTrue(todo.row("开始时间：$vipStart").texts().containsAll(listOf("重要车辆预约-staff", "未审核")))
    }

    @Test
    fun leaderApprovesThenOfficerAssignsACarAndADriverWhoSeesTheJob() {
        val start = day(3, 10, 3)
        request("staff", start, day(3, 12), "leader")
        val approve = openAudited("leader", "leader123", start).frag<OfficialUseDetailFragment>()
        // The same button reads "通过" for the leader and "分配" for staff on the same request, so the
        // role decides whether it approves or assigns.
        assertEquals("通过", (approve.view!!.findViewById<TextView>(R.id.btn_agree)).text.toString())
        approve.click(R.id.btn_agree)
        assertEquals("数据更新成功", toast())

        val detail = openAudited("staff", "staff123", start)
        val assign = detail.frag<OfficialUseDetailFragment>()
        assertEquals("分配", (assign.view!!.findViewById<TextView>(R.id.btn_agree)).text.toString())
        // Assigning needs both a car and a driver, each picked through its own dialog, before the
        // agree button succeeds and the detail screen finishes.
        assign.view!!.findViewById<View>(R.id.btn_car_add).performClick()
        pickIn(detail.frag<OfficialCarSelectFragment>(), "京A23456")
        assign.view!!.findViewById<View>(R.id.btn_driver_add).performClick()
        pickIn(detail.frag<OfficialCarDriverSelectFragment>(), "周师傅")
        assign.click(R.id.btn_agree)
        assertEquals("数据更新成功", toast())
        assertTrue(detail.isFinishing)

        // After assignment, the driver's assigned list shows the request with its type, the
        // creator and the assigned state.
        val row = loginAs("driver", "driver123").frag<DriverAssignedFragment>().view!!.row("开始时间：$start")
        assertTrue(row.texts().containsAll(listOf("车辆使用预约-staff", "已分配")))
    }

    @Test
    fun driverStartsAMaintenanceRequestFromHisListWhichThenShowsIt() {
        // A driver starts from the list on the second main tab. The input screen then lacks the
        // use tab, and commit needs no checker step.
        val main = loginAs("driver", "driver123")
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val list = main.frag<DriverListFragment>()
        val input = startOfficialInput(main, list)
        assertEquals(listOf("维修保养", "重要车辆预约"), input.frag<OfficialInputDriverFragment>().view!!.findViewById<TabLayout>(R.id.tab).labels())
        val fix = input.frag<OfficialCarMaintenanceFragment>()
        fix.view!!.findViewById<CompoundButton>(R.id.rb_wash_car).isChecked = true
        val start = day(4, 8, 4)
        fillPlaces(fix, start, day(4, 9))
        fix.click(R.id.btn_car_add)
        pickIn(input.frag<OfficialCarSelectFragment>(), "京A34567")
        fix.click(R.id.btn_commit)
        assertEquals("预约单录入成功", toast())
        assertTrue(input.isFinishing)
        // The driver's list fragment instance, still held from before, shows the new request once
        // the input screen has finished.
        assertTrue(list.view!!.row("开始时间：$start").texts().contains("维修保养预约-driver"))
    }

    @Test
    fun recordScreenOpensFromTheMeTabOfWhoMayViewLogsAndShowsDriverAndCarLogsAQueryAndTheLiveState() {
        // The record entry on the me page is hidden for a guest and shown, with its label, for
        // staff.
        assertFalse(loginAs("guest", "guest123").me().findViewById<View>(R.id.official_car_record_tv).isShown)
        val entry = loginAs("staff", "staff123").me().findViewById<TextView>(R.id.official_car_record_tv)
        assertTrue(entry.isShown && entry.text.toString() == "司机、车辆状态查询")
        entry.performClick()
        val rec = startedActivity() as OfficialCarRecordActivity
        val tabs = rec.findViewById<TabLayout>(R.id.tab)
        // find waits for the driver's row to load before the log timestamp is checked. The car tab
        // uses the same wait on the plate.
        rec.frag<DriverRecordFragment>().view!!.find("周师傅")
        assertTrue(rec.frag<DriverRecordFragment>().view!!.texts().contains("2024-05-20 08:30:00"))
        tabs.getTabAt(1)!!.select()
        rec.frag<OfficialCarRecordFragment>().view!!.find("京A34567")
        assertTrue(rec.frag<OfficialCarRecordFragment>().view!!.texts().contains("2024-05-21 09:20:00"))
        tabs.getTabAt(2)!!.select()
        val all = rec.frag<OfficialAllRecordFragment>()
        // A query with no conditions is refused with a prompt. After a driver name is entered,
        // only that driver's places are listed.
        all.click(R.id.btn_query)
        assertEquals("请输入搜索条件", toast())
        all.set(R.id.et_name, "吴师傅")
        all.click(R.id.btn_query)
        all.view!!.find("二机楼园区东门")
        assertFalse(all.view!!.texts().contains("一号园区南门"))
        tabs.getTabAt(3)!!.select()
        val state = rec.frag<OfficialCarStateFragment>().view!!
        // The state tab shows the garage in parentheses, then the plate on the next line, followed
        // by the key status.
        state.find("(一号园区车库)\n京A12345")
        assertTrue(state.texts().contains("钥匙在柜"))
    }

    @Test
    fun emptyRequiredFieldsGiveTheFormsOwnMessagesAndSendNothing() {
        val input = officerInput()
        val use = input.frag<OfficialUseFragment>()
        use.click(R.id.btn_commit)
        assertEquals("开始时间或结束时间不能为空", toast())
        // Only the end time is set here. The next message is about the person count, so the time
        // check passes with the start time still as the form left it.
        use.set(R.id.tv_use_end_time, day(1, 23))
        use.click(R.id.btn_commit)
        assertEquals("请输入使用人数", toast())
        use.click(R.id.btn_vip_add)
        assertEquals("请输入使用人数", toast())
        val tabs = input.frag<OfficialInputFragment>().view!!.findViewById<TabLayout>(R.id.tab)
        tabs.getTabAt(1)!!.select()
        val fix = input.frag<OfficialCarMaintenanceFragment>()
        fix.click(R.id.btn_commit)
        assertEquals("请选择类型", toast())
        fix.view!!.findViewById<CompoundButton>(R.id.rb_insurance).isChecked = true
        fillPlaces(fix, day(1, 8), day(1, 9))
        fix.click(R.id.btn_commit)
        assertEquals("请分配车辆", toast())
        tabs.getTabAt(2)!!.select()
        val vip = input.frag<OfficialImportantCarFragment>()
        vip.view!!.findViewById<Spinner>(R.id.sp_car_type).setSelection(1)
        idleUntil { vip.view!!.findViewById<View>(R.id.group_leader).visibility == View.VISIBLE }
        fillPlaces(vip, day(1, 8), day(1, 9))
        vip.click(R.id.btn_commit)
        assertEquals("车辆用途不能为空", toast())
        // No checker dialog ever appeared and the screen is still open, so none of the failed
        // commits was submitted.
        assertFalse(input.isFinishing)
        assertTrue((input as FragmentActivity).supportFragmentManager.all().none { it is CheckManFragment })
    }

    @Test
    fun leaderRejectsAMaintenanceAndPassesALeaderCarEachOnItsOwnPage() {
        val fixStart = day(4, 14, 5)
        val vipStart = day(4, 16, 5)
        // Both requests use car id "c2", which the maintenance detail shows as a plate. fenlei "2"
        // and "3" route them to the maintenance and important-car pages.
        request("staff", fixStart, day(4, 15), "leader", "2", listOf("c2"))
        request("staff", vipStart, day(4, 17), "leader", "3", listOf("c2"))
        val fix = openAudited("leader", "leader123", fixStart).frag<OfficialCarMaintenanceDetailFragment>()
        assertTrue(fix.view!!.texts().contains("京A23456"))
        fix.click(R.id.btn_disagree)
        assertEquals("数据更新成功", toast())
        val vip = openAudited("leader", "leader123", vipStart).frag<OfficialImportantCarDetailFragment>()
        assertTrue(vip.view!!.texts().contains("张领导"))
        vip.click(R.id.btn_agree)
        assertEquals("数据更新成功", toast())
        val main = loginAs("staff", "staff123")
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        main.frag<ReservationListFragment>().view!!.findViewById<TabLayout>(R.id.tab_layout).pick("4")
        val list = main.frag<OfficialListFragment>().view!!
        // In staff's list, the rejected maintenance request reads rejected and the passed
        // important-car request reads waiting for assignment.
        assertTrue(list.row("开始时间：$fixStart").texts().contains("已拒绝"))
        assertTrue(list.row("开始时间：$vipStart").texts().contains("待分配"))
    }

    @Test
    fun assigningNeedsCarAndDriverAndRefusesADriverBusyThen() {
        // The occupying request runs 18:06 to 20:00 and is given car c3 and driver "drivertwo"
        // directly. The request under test runs 19:06 to 21:00 and overlaps it by 54 minutes.
        val busy = request("leader", day(4, 18, 6), day(4, 20), "")
        awaitMain { vm.distribution(busy, day(4, 18, 6), day(4, 20), mutableListOf("c3"), mutableListOf("drivertwo"), "1") }
        val start = day(4, 19, 6)
        request("leader", start, day(4, 21), "")
        val detail = openAudited("staff", "staff123", start)
        val assign = detail.frag<OfficialUseDetailFragment>()
        assign.view!!.findViewById<View>(R.id.btn_car_add).performClick()
        val cars = detail.frag<OfficialCarSelectFragment>()
        cars.view!!.find("京A34567")
        // The car dialog still lists the occupied car, marked as taken, so a free car is picked
        // instead.
        assertTrue(cars.view!!.texts().contains("已占用"))
        pickIn(cars, "京A12345")
        assign.click(R.id.btn_agree)
        // With only a car chosen, agree is refused with a prompt asking for a car or driver.
        assertEquals("请分配车辆或司机", toast())
        assign.view!!.findViewById<View>(R.id.btn_driver_add).performClick()
        val drivers = detail.frag<OfficialCarDriverSelectFragment>()
        // pickIn is not used here because it waits for the dialog to close. Choosing the busy
        // driver keeps the dialog open with a toast naming the driver.
        drivers.view!!.find("吴师傅").performClick()
        drivers.click(R.id.btn_select)
        assertEquals("司机吴师傅在该时间段已被分配", toast())
        assertTrue(drivers.isAdded)
    }
}
