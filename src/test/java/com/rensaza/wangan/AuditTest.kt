/*
 * Drives the review flows end to end under AppTestRunner. Records are stored through the app's own
 * view-model submit calls, then each role logs in with loginAs and works the real screens: it
 * finds rows by their text, taps rows and buttons, and reads the toast that follows. Rows are told
 * apart by a tag from uid or a start time from someDay, because the stub server is started once
 * per run and keeps whatever earlier tests stored. Most tests finish as the applicant, checking
 * the status and, where one exists, the QR code of their own copy.
 */
package com.rensaza.wangan

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.FellowCar
import com.rensaza.wangan.model.GoodsInfo
import com.rensaza.wangan.model.ParamsJson
import com.rensaza.wangan.model.VehicleRequestEntity
import com.rensaza.wangan.model.VipInvitationInfoRequestEntity
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.elevator.ElevatorAuditFragment
import com.rensaza.wangan.ui.elevator.ElevatorListFragment
import com.rensaza.wangan.ui.goods.GoodsAuditFragment
import com.rensaza.wangan.ui.goods.GoodsListFragment
import com.rensaza.wangan.ui.goods.GoodsViewModel
import com.rensaza.wangan.ui.official.OfficialAuditFragment
import com.rensaza.wangan.ui.staff.AuditListFragment
import com.rensaza.wangan.ui.staff.ReservationListFragment
import com.rensaza.wangan.ui.staff.VisitorAuditFragment
import com.rensaza.wangan.ui.staff.VisitorListFragment
import com.rensaza.wangan.ui.user.CheckManFragment
import com.rensaza.wangan.ui.user.ImagePickerAdapter
import com.rensaza.wangan.ui.user.ShowQrCodeFragment
import com.rensaza.wangan.ui.vip.VipAuditFragment
import com.rensaza.wangan.ui.vip.VipListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.imageio.ImageIO
import kotlin.random.Random

@RunWith(AppTestRunner::class)
class AuditTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Only views that are shown count, so texts inside hidden or gone views never match.
     */
    private fun View.texts() = all().filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }
    private fun View.find(s: String): TextView {
        // find first hands idleUntil a check for any shown text containing s, then returns the
        // first shown TextView that contains it. Because matching is by containment, a short tag
        // also matches any longer text that holds it.
        idleUntil { texts().any { it.contains(s) } }
        return all().filter { it.isShown }.filterIsInstance<TextView>().first { it.text.toString().contains(s) }
    }
    /** The list row showing [s]: its content area, which opens the detail on a tap. */
    private fun View.row(s: String): View { var v: View = find(s); while (v.id != R.id.content) v = v.parent as View; return v }
    /**
     * open taps the row's content area and returns the activity that the tap started, which is the
     * detail screen the test then works on.
     */
    private fun Fragment.open(s: String): Activity { view!!.row(s).performClick(); return startedActivity() }
    private fun Fragment.tabs() = view!!.findViewById<TabLayout>(R.id.tab_layout)
    /**
     * Tabs are chosen by tag, the menu value "1" to "5", so the pick does not depend on which
     * entries a role's menu has or their order.
     */
    private fun TabLayout.pick(tag: String) = (0 until tabCount).map { getTabAt(it)!! }.first { it.tag == tag }.select()
    private val Activity.screen get() = window.decorView
    /**
     * Selects a tab of the activity's own tab_layout by position. The tests use index 1 to reach
     * the user's own reservation lists.
     */
    private fun Activity.tab(i: Int) = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)!!.select()
    /**
     * Idling after the click lets the work the click posted to the main looper run before the next
     * check.
     */
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); ShadowLooper.idleMainLooper() }
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Resetting after the read makes the next call wait for a new toast rather than return the
     * same text again.
     */
    private fun toast(): String { idleUntil { ShadowToast.getTextOfLatestToast() != null }; return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() } }

    /**
     * Gives today plus the given number of days at hour:minute, in the form's pattern. Seconds are
     * not set, and the pattern leaves them out anyway.
     */
    private fun day(plus: Int, hour: Int, minute: Int = 0): String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(
        Calendar.getInstance().apply { add(Calendar.DATE, plus); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute) }.time)
    /** A start time no other reservation shares, for the lists that title rows by their applicant only. */
    private fun someDay() = day(Random.nextInt(40, 4000), 9, Random.nextInt(60))
    /**
     * Takes the last 7 digits of System.nanoTime, read anew at each access, so each test gets its
     * own tag.
     */
    private val uid get() = System.nanoTime().toString().takeLast(7)
    /**
     * Creates a new ReservationViewModel at each access, not tied to any screen.
     */
    private val vm get() = ReservationViewModel(app)

    /** A guest's visit to [target], stored through the app's submit call; its visitor and company carry [tag]. */
    private fun visit(tag: String, target: String, delay: String = "1", more: AppointmentInfoRequestEntity.() -> Unit = {}) = awaitMain {
        vm.commitAppointmentData(AppointmentInfoRequestEntity().apply {
            setId("o$tag"); appointmentCreater = "guest"; visitorName = "访客$tag"; creatorCardNumber = "440306197807165059"
            creatorComapnyName = "公司$tag"; targetMan = target; visitStartTime = day(1, 9); visitEndTime = day(1, 11); isDelay = delay
            more()
        })
    }
    private fun vip(tag: String, cars: String = "") = awaitMain {
        vm.commitVipAppointmentData(VipInvitationInfoRequestEntity().apply {
            setId("v$tag"); invitationCreator = "staff"; vipCompany = "贵宾$tag"; denyResonse = "来宾$tag"; vipNumber = "2"
            // visitFloorName takes cars. In the VIP test, "1;" followed by two comma-separated
            // plates shows on the security screen as a permit count of 1 and those two plates.
            visitStartTime = day(1, 9); visitEndTime = day(1, 11); checkMan = "leader"; buildName = "一号园区"; visitFloorName = cars
        })
    }
    private fun elevator(start: String) = awaitMain {
        vm.commitElevAppointmentData(ElevatorReservation().apply {
            // Start and end are the same instant, and the list rows are found by that start text.
            elevatorCreater = "staff"; address = "一号园区"; position = "A栋货梯"; auditor = "leader"; visitStartTime = start; visitEndTime = start
        })
    }
    private fun goods(start: String, type: String = "1") = awaitMain {
        val item = GoodsInfo().apply { wpName = "笔记本"; wpType = type; wpNum = "1"; wpNumber = "NB-1"; wpLqtime = start }
        // wpType is the goods type. In these tests, type "1" is passed by leader and then
        // security, while type "2" is passed by leader and then refused by secrecy.
        GoodsViewModel(app).addGoodsInfo(ParamsJson.DepositInfo("u2", "staff", "维修", "leader", start, start, false, "", listOf(item)))
    }

    /** What the QR code that [button] shows says: once the dialog shows its picture, the address it loads is decoded. */
    private fun Activity.qr(button: View): String {
        button.performClick()
        val dialog = frag<ShowQrCodeFragment>()
        // The dialog's tag is the address of the QR picture. Once the ImageView has a drawable,
        // the same address is read again with ImageIO.
        idleUntil { dialog.view!!.findViewById<ImageView>(R.id.qrcode_detail_img).drawable != null }
        val img = ImageIO.read(URL(dialog.tag))
        val px = img.getRGB(0, 0, img.width, img.height, null, 0, img.width)
        // getRGB gives packed ARGB ints, which RGBLuminanceSource takes as they are, and
        // QRCodeReader returns the encoded text.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(img.width, img.height, px)))).text
    }

    /**
     * Eleven visits to leader (tags a to k), plus one VIP, goods, elevator and official-car
     * record, give every tab of the leader's review screen something to show. The five labels must
     * appear in menu order.
     */
    @Test
    fun eachReviewMenuEntryListsWhatTheUserMustAuditPagedSearchableAndRefreshed() {
        val tag = uid
        val letters = ('a'..'k').map { "$tag$it" }
        letters.forEach { visit(it, "leader") }
        val start = someDay()
        vip(tag); goods(start); elevator(start)
        awaitMain {
            vm.addVehicle(VehicleRequestEntity().apply {
                vehicleId = "c$tag"; applicant = "staff"; startTime = start; endTime = start; fenlei = "1"; auditor = "leader"; useNumber = "1"
            }).await().judge()
        }
        val leader = loginAs("leader", "leader123")
        val audit = leader.frag<AuditListFragment>()
        assertEquals(listOf("普通预约", "贵宾预约", "物品出入", "公务用车", "货梯预约"), audit.tabs().let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } })
        val visits = leader.frag<VisitorAuditFragment>()
        val rv = visits.view!!.findViewById<RecyclerView>(R.id.rv_list)
        // Each check scrolls to the current last row so that further rows can load, and repeats
        // until visitor "a" is shown.
        idleUntil { rv.scrollToPosition(rv.adapter!!.itemCount - 1); visits.view!!.texts().any { it.contains("访客${tag}a") } }
        val search = audit.view!!.findViewById<SearchView>(R.id.search)
        search.setQuery("访客${tag}a", false)
        ShadowLooper.idleMainLooper()
        // The query typed into the review screen's box reaches the visitor list through
        // SearchEvent. Only visitor "a"'s row is left, since the other ten tags end in other
        // letters.
        assertEquals(1, rv.adapter!!.itemCount)
        search.setQuery("", false)
        ShadowLooper.idleMainLooper()
        // Clearing the box posts an empty query. At least twelve rows, more than this test's
        // eleven, shows the filter is gone.
        assertTrue(rv.adapter!!.itemCount > 11)

        audit.tabs().pick("2")
        leader.frag<VipAuditFragment>().view!!.row("贵宾$tag")
        audit.tabs().pick("3")
        // Goods and official rows carry no tag, so they are found by the unique start text.
        // Elevator rows write "开始时间 :" with a space before the colon.
        leader.frag<GoodsAuditFragment>().view!!.row("开始时间：$start")
        audit.tabs().pick("4")
        leader.frag<OfficialAuditFragment>().view!!.row("开始时间：$start")
        audit.tabs().pick("5")
        val elevators = leader.frag<ElevatorAuditFragment>()
        elevators.view!!.row("开始时间 :$start")
        val later = someDay()
        // This elevator record is stored after the list has loaded. The push-message broadcast is
        // what the test relies on to reload the list so the new row appears.
        elevator(later)
        app.sendBroadcast(Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"))
        elevators.view!!.row("开始时间 :$later")
    }

    /**
     * A visit whose target is staff is audited by staff. Its row shows 未审核 (not audited) first and
     * 已通过 (passed) after the pass. The guest then sees the same status and a QR code whose text is
     * the record id "o"+tag.
     */
    @Test
    fun visitPassedByThePersonVisitedShowsPassedAndItsQrCodeToTheGuest() {
        val tag = uid
        visit(tag, "staff")
        val staff = loginAs("staff", "staff123")
        val list = staff.frag<VisitorAuditFragment>()
        assertTrue(list.view!!.row(tag).texts().contains("未审核"))
        val detail = list.open(tag)
        // group_operate holds the pass and refuse buttons. It is shown on the reviewer's detail
        // and hidden on the guest's own copy.
        assertTrue(detail.shown(R.id.group_operate))
        detail.click(R.id.appointment_confirm_btn)
        assertEquals("数据更新成功", toast())
        // A successful update closes the detail. The row in the list underneath is then re-read
        // until it shows the new status.
        assertTrue(detail.isFinishing)
        idleUntil { list.view!!.row(tag).texts().contains("已通过") }

        val guest = loginAs("guest", "guest123")
        guest.tab(1)
        val mine = guest.frag<VisitorListFragment>()
        assertTrue(mine.view!!.row(tag).texts().contains("已通过"))
        val own = mine.open(tag)
        assertFalse(own.shown(R.id.group_operate))
        assertEquals("o$tag", own.qr(own.screen.find("查看二维码")))
    }

    /**
     * For an overtime visit (delay "0"), the staff's pass opens CheckManFragment to name a
     * checker. An empty name and a non-leader account ("guest") are each refused with their own
     * toast. The leader's display name is accepted, the row turns 待领导审核 (awaiting the leader), and
     * the leader then sees it as 未审核 and passes it.
     */
    @Test
    fun overtimeVisitAsksTheStaffForALeaderWhoThenPassesIt() {
        val tag = uid
        visit(tag, "staff", delay = "0")
        val staff = loginAs("staff", "staff123")
        val list = staff.frag<VisitorAuditFragment>()
        val detail = list.open(tag)
        detail.click(R.id.appointment_confirm_btn)
        val check = detail.frag<CheckManFragment>().view!!
        fun checker(name: String): String {
            check.findViewById<TextView>(R.id.et_check).text = name
            check.findViewById<View>(R.id.btn_confirm).performClick()
            return toast()
        }
        assertEquals("审核人不能为空", checker(""))
        assertEquals("审核人不存在", checker("guest"))
        assertEquals("数据更新成功", checker("张领导"))
        idleUntil { list.view!!.row(tag).texts().contains("待领导审核") }

        val leader = loginAs("leader", "leader123").frag<VisitorAuditFragment>()
        assertTrue(leader.view!!.row(tag).texts().contains("未审核"))
        leader.open(tag).click(R.id.appointment_confirm_btn)
        assertEquals("数据更新成功", toast())
        idleUntil { leader.view!!.row(tag).texts().contains("已通过") }
    }

    @Test
    fun securityOfficeDropsACarAndAPhotoBeforePassingAConstructionVisit() {
        val tag = uid
        val dir = File(app.cacheDir, "t$tag").apply { mkdirs() }
        // The car's photo and the crane's two photos are written as small files under the cache
        // directory.
        val files = listOf("car.png", "crane1.png", "crane2.png").map { n -> File(dir, n).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path }
        awaitMain {
            // The crane's photo field holds a JSON array of both crane paths, and its count is
            // "2"; the car row has a single photo.
            vm.uploadPic("o$tag", listOf(FellowCar("京A$tag", "京A$tag", files[0], "VIN$tag", "", ""),
                FellowCar("吊车", "吊车", com.alibaba.fastjson.JSON.toJSONString(files.drop(1)), "2", "吊车", "")))
        }
        // carList keys match the uploaded cars: each plate maps to its VIN, and the special
        // vehicle type maps to its count.
        visit(tag, "staff") { isConstruct = 1; carList = linkedMapOf("京A$tag" to "VIN$tag", "吊车" to "2") }
        val staff = loginAs("staff", "staff123").frag<VisitorAuditFragment>()
        staff.open(tag).click(R.id.appointment_confirm_btn)
        assertEquals("数据更新成功", toast())
        // For a construction visit, the staff's pass moves it to 待保卫处审核 (awaiting the security
        // office) instead of passing it.
        idleUntil { staff.view!!.row(tag).texts().contains("待保卫处审核") }

        val security = loginAs("security", "security123").frag<VisitorAuditFragment>()
        val detail = security.open(tag)
        val cars = detail.findViewById<RecyclerView>(R.id.rv_car)
        assertTrue(cars.texts().containsAll(listOf("吊车", "2", "京A$tag", "长按车辆或照片可删除")))
        // The delete control is pressed after a long press and an idle. Deleting the car row first
        // leaves the crane row as the first one with an rv_photo, so the next step removes the
        // crane's first photo.
        cars.item("京A$tag").apply { performLongClick(); ShadowLooper.idleMainLooper(); findViewById<View>(R.id.delete).performClick() }
        ShadowLooper.idleMainLooper()
        cars.findViewById<RecyclerView>(R.id.rv_photo).getChildAt(0).apply { performLongClick(); ShadowLooper.idleMainLooper(); findViewById<View>(R.id.delete).performClick() }
        ShadowLooper.idleMainLooper()
        // With one of its two photos gone, the crane's number shows 1. The car row is gone, and
        // the deletion hint stays.
        assertEquals(listOf("施工车辆列表", "特种车辆类型：", "吊车", "特种车辆数量：", "1", "长按车辆或照片可删除"), cars.texts())
        detail.click(R.id.appointment_confirm_btn)
        assertEquals("数据更新成功", toast())

        val guest = loginAs("guest", "guest123")
        guest.tab(1)
        val own = guest.frag<VisitorListFragment>().open(tag).findViewById<RecyclerView>(R.id.rv_car)
        // The guest's copy shows the same cars without the deletion hint, and only the second
        // crane photo is kept.
        assertEquals(listOf("施工车辆列表", "特种车辆类型：", "吊车", "特种车辆数量：", "1"), own.texts())
        val photos = (own.findViewById<RecyclerView>(R.id.rv_photo).adapter as ImagePickerAdapter).data
        assertTrue(photos.single().endsWith("crane2.png"))
    }

    /** The row of this list that shows [s]. */
    private fun View.item(s: String): View { var v: View = find(s); while (v.parent !is RecyclerView) v = v.parent as View; return v }


    /**
     * The leader's pass sends a VIP invitation on to the security office, which must give car
     * permits. An empty count is refused, and one permit with two plates is refused without
     * closing the detail. Removing the second plate then lets it pass. The inviting staff
     * afterwards sees 已通过, one permit, one plate and a QR text of "v"+tag.
     */
    @Test
    fun vipPassedByTheLeaderNeedsCarPermitsFromTheSecurityOfficeThenShowsItsQrCode() {
        val tag = uid
        vip(tag, "1;京A1$tag,京A2$tag")
        val leader = loginAs("leader", "leader123")
        leader.frag<AuditListFragment>().tabs().pick("2")
        val list = leader.frag<VipAuditFragment>()
        list.open("贵宾$tag").click(R.id.invitation_comfirm_btn)
        assertEquals("数据更新成功", toast())
        idleUntil { list.view!!.row("贵宾$tag").texts().contains("待保卫处审核") }

        val security = loginAs("security", "security123")
        security.frag<AuditListFragment>().tabs().pick("2")
        val detail = security.frag<VipAuditFragment>().open("贵宾$tag")
        val permits = detail.findViewById<TextView>(R.id.vip_car_card_tv)
        // The permit count is prefilled from the "1;…" text stored with the invitation.
        assertEquals("1", permits.text.toString())
        permits.text = ""
        detail.click(R.id.invitation_comfirm_btn)
        assertEquals("车证数不能为空", toast())
        permits.text = "1"
        detail.click(R.id.invitation_comfirm_btn)
        assertEquals("车牌号数超过所填车证数", toast())
        assertFalse(detail.isFinishing)
        detail.screen.item("京A2$tag").findViewById<View>(R.id.delete).performClick()
        detail.click(R.id.invitation_comfirm_btn)
        assertEquals("数据更新成功", toast())

        val staff = loginAs("staff", "staff123")
        staff.tab(1)
        staff.frag<ReservationListFragment>().tabs().pick("2")
        val mine = staff.frag<VipListFragment>()
        assertTrue(mine.view!!.row("贵宾$tag").texts().contains("已通过"))
        val own = mine.open("贵宾$tag")
        assertEquals("1", own.findViewById<TextView>(R.id.vip_car_card_tv).text.toString())
        assertEquals(listOf("京A1$tag"), own.findViewById<RecyclerView>(R.id.rv_vip_car).texts())
        assertEquals("v$tag", own.qr(own.findViewById(R.id.show_qr_btn)))
    }

    /**
     * Goods needs passes from leader and then security, each reached through tab "3" of their
     * review screen. The applicant's copy then shows 已通过, hides the operate buttons, and has a QR
     * text starting with "goods:".
     */
    @Test
    fun goodsPassedByTheLeaderAndTheSecurityOfficeShowTheirQrCodeToTheApplicant() {
        val start = someDay()
        goods(start)
        for ((who, pwd) in listOf("leader" to "leader123", "security" to "security123")) {
            val main = loginAs(who, pwd)
            main.frag<AuditListFragment>().tabs().pick("3")
            val detail = main.frag<GoodsAuditFragment>().open("开始时间：$start")
            assertTrue(detail.shown(R.id.group_operate))
            detail.click(R.id.btn_pass)
            assertEquals("数据更新成功", toast())
        }
        val staff = loginAs("staff", "staff123")
        staff.tab(1)
        staff.frag<ReservationListFragment>().tabs().pick("3")
        val mine = staff.frag<GoodsListFragment>()
        assertTrue(mine.view!!.row("开始时间：$start").texts().contains("已通过"))
        val own = mine.open("开始时间：$start")
        assertFalse(own.shown(R.id.group_operate))
        assertTrue(own.qr(own.findViewById(R.id.show_qr_btn)).startsWith("goods:"))
    }

    /**
     * Three refusals: security refuses an elevator record the leader passed, secrecy refuses type
     * "2" goods the leader passed, and staff refuses a visit. Staff's own lists then show 保卫处已拒绝
     * (refused by the security office) for the elevator and 已拒绝 (refused) for the goods.
     */
    @Test
    fun refusalsShowInTheLists() {
        val tag = uid
        visit(tag, "staff")
        val start = someDay()
        elevator(start)
        goods(start, type = "2")
        val leader = loginAs("leader", "leader123")
        val audit = leader.frag<AuditListFragment>()
        audit.tabs().pick("5")
        leader.frag<ElevatorAuditFragment>().open("开始时间 :$start").click(R.id.invitation_comfirm_btn)
        assertEquals("数据更新成功", toast())
        audit.tabs().pick("3")
        leader.frag<GoodsAuditFragment>().open("开始时间：$start").click(R.id.btn_pass)
        assertEquals("数据更新成功", toast())
        val security = loginAs("security", "security123")
        security.frag<AuditListFragment>().tabs().pick("5")
        security.frag<ElevatorAuditFragment>().open("开始时间 :$start").click(R.id.invitation_cancle_btn)
        assertEquals("数据更新成功", toast())
        // No tab is picked after this login, because the goods audit list is expected to be the
        // one shown.
        loginAs("secrecy", "secrecy123").frag<GoodsAuditFragment>().open("开始时间：$start").click(R.id.btn_refuse)
        assertEquals("数据更新成功", toast())

        val staff = loginAs("staff", "staff123")
        val visits = staff.frag<VisitorAuditFragment>()
        visits.open(tag).click(R.id.appointment_cancle_btn)
        assertEquals("数据更新成功", toast())
        // The refused visit is checked in staff's audit list, where its row turns 已拒绝.
        idleUntil { visits.view!!.row(tag).texts().contains("已拒绝") }
        staff.tab(1)
        val lists = staff.frag<ReservationListFragment>()
        lists.tabs().pick("5")
        assertTrue(staff.frag<ElevatorListFragment>().view!!.row("开始时间 :$start").texts().contains("保卫处已拒绝"))
        lists.tabs().pick("3")
        assertTrue(staff.frag<GoodsListFragment>().view!!.row("开始时间：$start").texts().contains("已拒绝"))
    }
}
