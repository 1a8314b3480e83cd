/*
 * Tests the reception desk's visitor room and blacklist and the PDA goods-pass screens with
 * Robolectric. Fixtures create data directly through the view models: a guest's visitor
 * reservation passed by the visited staff member, and a staff goods pass that can be audited by
 * leader and security. The tests then drive the lists, search boxes, detail activities and the
 * scanner broadcast. Rows are found by laying the RecyclerView out at a fixed size and keying its
 * children by one text view's text, so each assertion reads what the adapter has bound at that
 * moment.
 */
package com.rensaza.wangan

import android.app.Activity
import android.content.Intent
import android.media.ToneGenerator
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.GoodsInfo
import com.rensaza.wangan.model.ParamsJson
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.blacklist.AddUserToBlackListFragment
import com.rensaza.wangan.ui.blacklist.BlackListActivity
import com.rensaza.wangan.ui.communication.CommunicationDetailActivity
import com.rensaza.wangan.ui.communication.CommunicationRoomFragment
import com.rensaza.wangan.ui.goods.GoodsViewModel
import com.rensaza.wangan.ui.pda.GoodsDetailFragment
import com.rensaza.wangan.ui.pda.PDAFragment
import com.rensaza.wangan.ui.pda.PDAHistoryFragment
import com.rensaza.wangan.ui.pda.PDAReservationDetailActivity
import com.rensaza.wangan.ui.pda.PDATodayFragment
import com.rensaza.wangan.ui.pda.RefuseReasonFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zebra.adc.decoder.Barcode2DWithSoft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(AppTestRunner::class)
class ReceptionAndPdaTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun Fragment.rv() = view!!.findViewById<RecyclerView>(R.id.rv_list)
    /**
     * By default the query is set without submitting. The visitor and PDA tests rely on the list
     * narrowing on the text change alone.
     */
    private fun Fragment.search(q: String, submit: Boolean = false) = view!!.findViewById<SearchView>(R.id.search).setQuery(q, submit)

    /** The shown rows of [rv] that have a text view [id], by its text. */
    private fun rows(rv: RecyclerView, id: Int): Map<String, View> {
        // Idles first so pending adapter updates are applied before measuring.
        ShadowLooper.idleMainLooper()
        // Lays the list out at exactly 1080 by 4000 pixels so RecyclerView creates child views.
        // Only rows that fit in that height are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        // Children without the text view, such as headers, are dropped. If two rows share the same
        // text, associateBy keeps the later one.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<TextView>(id) != null }
            .associateBy { it.findViewById<TextView>(id).text.toString() }
    }
    /** Waits until the list under [root] has finished the load it started. */
    private fun loaded(root: View) {
        ShadowLooper.idleMainLooper()
        // Waits for the refresh flag of the srl layout to drop. A list that never started
        // refreshing passes at once.
        idleUntil { !root.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.srl).isRefreshing }
    }
    /**
     * Does not reset the toast shadow, so an earlier toast with the same text satisfies the wait
     * immediately.
     */
    private fun toastIs(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }
    /**
     * The date is set to hour 9, but minutes come from the current time. For example, day(1,
     * "yyyy-MM-dd HH:mm") is tomorrow at 09 with the current minute. Far offsets such as 3001 give
     * each goods pass its own end date to search by.
     */
    private fun day(plus: Int, fmt: String = "yyyy-MM-dd") =
        SimpleDateFormat(fmt).format(Calendar.getInstance().apply { add(Calendar.DATE, plus); set(Calendar.HOUR_OF_DAY, 9) }.time)

    /** A guest's visitor reservation for [visitor], passed by the person visited. */
    private fun passedVisit(visitor: String) = awaitMain {
        // nanoTime keeps ids distinct between calls. The same id must come back out of the QR code
        // on the detail screen.
        val id = "rc" + System.nanoTime()
        val vm = ReservationViewModel(app)
        vm.commitAppointmentData(AppointmentInfoRequestEntity().apply {
            setId(id); appointmentCreater = "guest"; visitorName = visitor; creatorCardNumber = "440306197807165059"
            targetMan = "staff"; visitStartTime = day(1, "yyyy-MM-dd HH:mm"); visitEndTime = day(1, "yyyy-MM-dd") + " 11:00"; isDelay = "1"
        })
        // Status "1", set by the visited staff user, is what puts the visit into reception's list
        // as unscanned.
        vm.updateState(UpdateReservationStatusRequestEntity().apply { setId(id); approveStatus = "1"; userName = "staff" })
        id
    }

    /** A staff member's goods pass from [start] to [end]; [audited] runs it through leader and security office. */
    private fun goodsPass(start: Int, end: Int, audited: Boolean = true) = awaitMain {
        // Name and number embed the end offset, so each pass's goods differ as well as its dates.
        val item = GoodsInfo().apply { wpName = "笔记本$end"; wpType = "1"; wpNum = "1"; wpNumber = "NB-$end"; wpLqtime = day(start) }
        GoodsViewModel(app).addGoodsInfo(ParamsJson.DepositInfo("u2", "staff", "维修", "leader", day(start), day(end), false, "", listOf(item)))
        val vm = ReservationViewModel(app)
        // Finds the new pass by its end date among staff's goods list. Both data!! and first throw
        // if the add did not land.
        val id = vm.getGoodsList("staff", "1", "1", "0").data!!.first { it.endTime == day(end) }.goodsId!!
        // Leader and then security pass it. With audited false it stays unaudited, which the scan
        // test uses for its out-of-time pass.
        if (audited) for (who in listOf("leader", "security")) vm.updateGIState(id, who, isPass = true)
        id
    }

    /** The text of the QR code the image view shows. */
    private fun qrText(v: ImageView): String {
        val d = v.drawable
        // Draws the drawable into an ARGB bitmap at its intrinsic size. The calling test runs in
        // native graphics mode so the pixels are really drawn.
        val b = android.graphics.Bitmap.createBitmap(d.intrinsicWidth, d.intrinsicHeight, android.graphics.Bitmap.Config.ARGB_8888)
        d.setBounds(0, 0, b.width, b.height)
        d.draw(android.graphics.Canvas(b))
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        // QRCodeReader.decode throws when no code is found, so a blank image fails the test
        // instead of returning text.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))).text
    }

    /**
     * The barcode is handed to Barcode2DWithSoft.feed, then the key broadcast with its Keycode
     * extra is sent. A null barcode only sends the key press.
     */
    private fun scan(barcode: String?, keycode: Int = 0) {
        barcode?.let { Barcode2DWithSoft.feed(it) }
        app.sendBroadcast(Intent("com.rscja.android.KEY_DOWN").putExtra("Keycode", keycode))
        ShadowLooper.idleMainLooper()
    }

    private fun pdaTab(main: Activity, i: Int): Fragment {
        main.frag<PDAFragment>().view!!.findViewById<TabLayout>(R.id.tab).getTabAt(i)!!.select()
        ShadowLooper.idleMainLooper()
        // Index 0 is the today list; any other index is treated as history.
        return if (i == 0) main.frag<PDATodayFragment>() else main.frag<PDAHistoryFragment>()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun receptionFindsAPassedVisitorScansTheQrCodeAndDeletesTheReservation() {
        // The nanoTime suffix makes each run's visitor name distinct among rows left by earlier
        // runs.
        val visitor = "来访丙" + System.nanoTime() % 10000
        val id = passedVisit(visitor)
        val room = loginAs("reception", "reception123").frag<CommunicationRoomFragment>()
        idleUntil { visitor in rows(room.rv(), R.id.tv_visitor_name) }
        room.search(visitor)
        // Searching by the name narrows the list to that one visitor, whose status is still
        // unscanned.
        assertEquals(setOf(visitor), rows(room.rv(), R.id.tv_visitor_name).keys)
        val row = rows(room.rv(), R.id.tv_visitor_name).getValue(visitor)
        assertEquals("未扫描", row.findViewById<TextView>(R.id.tv_status).text.toString())
        row.findViewById<View>(R.id.content).performClick()

        val detail = startedActivity() as CommunicationDetailActivity
        idleUntil { detail.findViewById<ImageView>(R.id.image_qrcode).drawable != null }
        // The QR code encodes the reservation id. Confirming reports a successful scan and closes
        // the detail.
        assertEquals(id, qrText(detail.findViewById(R.id.image_qrcode)))
        detail.findViewById<View>(R.id.invitation_comfirm_btn).performClick()
        toastIs("扫描成功")
        assertTrue(detail.isFinishing)

        // Clearing the search shows the row again, now scanned. Deleting it removes it from this
        // list and from a freshly loaded one after a new login.
        room.search("")
        idleUntil { rows(room.rv(), R.id.tv_visitor_name)[visitor]?.findViewById<TextView>(R.id.tv_status)?.text == "已扫描" }
        rows(room.rv(), R.id.tv_visitor_name).getValue(visitor).findViewById<View>(R.id.delete).performClick()
        toastIs("预约单删除成功")
        assertFalse(visitor in rows(room.rv(), R.id.tv_visitor_name))
        val again = loginAs("reception", "reception123").frag<CommunicationRoomFragment>()
        loaded(again.view!!)
        assertFalse(visitor in rows(again.rv(), R.id.tv_visitor_name))
    }

    private fun addToBlackList(list: BlackListActivity, name: String, card: String): AddUserToBlackListFragment {
        list.findViewById<View>(R.id.btn_start).performClick()
        val add = list.frag<AddUserToBlackListFragment>()
        add.view!!.findViewById<EditText>(R.id.et_name).setText(name)
        add.view!!.findViewById<EditText>(R.id.et_id_card_number).setText(card)
        add.view!!.findViewById<View>(R.id.btn_agree).performClick()
        return add
    }

    @Test
    fun receptionBlacklistsAPersonFindsAndRemovesThem() {
        loginAs("reception", "reception123").frag<CommunicationRoomFragment>().view!!.findViewById<View>(R.id.btn_start).performClick()
        val list = startedActivity() as BlackListActivity
        val rv = list.findViewById<RecyclerView>(R.id.rv_list)
        // Waits for the initial load before adding, so the card found afterwards is the newly
        // added row.
        idleUntil { rows(rv, R.id.tv_card_number).isNotEmpty() }
        val add = addToBlackList(list, "黑名单丁", "110105198503042114")
        idleUntil { !add.isAdded && "110105198503042114" in rows(rv, R.id.tv_card_number) }

        // Submits the query this time, then waits until only the named row remains. The delete
        // empties the list, and a new activity confirms the person is gone.
        list.findViewById<SearchView>(R.id.search).setQuery("黑名单丁", true)
        idleUntil { rows(rv, R.id.tv_name).keys == setOf("黑名单丁") }
        rows(rv, R.id.tv_name).getValue("黑名单丁").findViewById<View>(R.id.delete).performClick()
        idleUntil { rows(rv, R.id.tv_name).isEmpty() }

        val fresh = launch(BlackListActivity::class.java)
        loaded(fresh.window.decorView)
        assertFalse("110105198503042114" in rows(fresh.findViewById(R.id.rv_list), R.id.tv_card_number))
    }

    @Test
    fun blacklistAddRefusesAMissingOrWrongIdAndADuplicate() {
        val list = launch(BlackListActivity::class.java)
        val add = addToBlackList(list, "黑名单戊", "")
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast())
        add.view!!.findViewById<EditText>(R.id.et_id_card_number).setText("32010219921118343X")
        add.view!!.findViewById<View>(R.id.btn_agree).performClick()
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast())
        add.view!!.findViewById<EditText>(R.id.et_id_card_number).setText("32010219921118342X")
        add.view!!.findViewById<View>(R.id.btn_agree).performClick()
        idleUntil { !add.isAdded && "32010219921118342X" in rows(list.findViewById(R.id.rv_list), R.id.tv_card_number) }

        val twice = addToBlackList(list, "黑名单戊", "32010219921118342X")
        toastIs("该人员已在黑名单中")
        assertTrue(twice.isAdded)
        twice.view!!.findViewById<View>(R.id.btn_disagree).performClick()
        idleUntil { !twice.isAdded }
    }

    @Test
    fun pdaScansATodayPassReleasesItAndItMovesToHistory() {
        val id = goodsPass(0, 3001)
        val main = loginAs("pda", "pda12345")
        val today = pdaTab(main, 0)
        val end = "结束时间：" + day(3001)
        idleUntil { end in rows(today.rv(), R.id.tv_end_time) }
        // The search uses the end date with its dashes removed, and it narrows the today list to
        // this pass alone.
        main.frag<PDAFragment>().search(day(3001).replace("-", ""))
        assertEquals(setOf(end), rows(today.rv(), R.id.tv_end_time).keys)

        ShadowToneGenerator.reset()
        // The scan payload is "goods:" plus the id plus "*#". A valid code plays exactly one
        // acknowledge tone and opens the detail.
        scan("goods:$id*#")
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().single().type())
        val detail = startedActivity() as PDAReservationDetailActivity
        val goods = detail.frag<GoodsDetailFragment>()
        idleUntil { goods.view!!.findViewById<TextView>(R.id.tv_end_time).text == day(3001) }
        assertEquals("staff", goods.view!!.findViewById<TextView>(R.id.tv_creator_name).text.toString())
        assertTrue(goods.view!!.findViewById<View>(R.id.btn_pass).isShown)
        goods.view!!.findViewById<View>(R.id.btn_pass).performClick()
        toastIs("数据更新成功")
        assertTrue(detail.isFinishing)
        // Passing finishes the detail with its own RESULT_CODE. Afterwards the pass shows as
        // released in history and no longer appears in a reloaded today list.
        assertEquals(PDAReservationDetailActivity.RESULT_CODE, shadowOf(detail).resultCode)

        // Clears the search before switching tabs, so the history list is not filtered by the
        // earlier date.
        main.frag<PDAFragment>().search("")
        val history = pdaTab(main, 1)
        idleUntil { end in rows(history.rv(), R.id.tv_end_time) }
        assertEquals("已放行", rows(history.rv(), R.id.tv_end_time).getValue(end).findViewById<TextView>(R.id.tv_state).text.toString())
        val todayAgain = pdaTab(main, 0)
        loaded(todayAgain.view!!)
        assertFalse(end in rows(todayAgain.rv(), R.id.tv_end_time))
    }

    @Test
    fun pdaRefusesAPassOnlyWithAReason() {
        goodsPass(0, 3002)
        val main = loginAs("pda", "pda12345")
        val today = pdaTab(main, 0)
        val end = "结束时间：" + day(3002)
        idleUntil { end in rows(today.rv(), R.id.tv_end_time) }
        rows(today.rv(), R.id.tv_end_time).getValue(end).findViewById<View>(R.id.content).performClick()
        val detail = startedActivity() as PDAReservationDetailActivity
        val goods = detail.frag<GoodsDetailFragment>()
        idleUntil { goods.view!!.findViewById<TextView>(R.id.tv_end_time).text == day(3002) }
        goods.view!!.findViewById<View>(R.id.btn_refuse).performClick()
        val reason = detail.frag<RefuseReasonFragment>()
        // Confirming with an empty reason shows a prompt and keeps the dialog. With a reason, the
        // pass leaves the today list.
        reason.view!!.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请填写拒绝原因", ShadowToast.getTextOfLatestToast())
        assertTrue(reason.isAdded)
        reason.view!!.findViewById<EditText>(R.id.et_construct_reason).setText("物品与申请不符")
        reason.view!!.findViewById<View>(R.id.btn_confirm).performClick()
        toastIs("数据更新成功")
        assertTrue(detail.isFinishing)
        idleUntil { end !in rows(today.rv(), R.id.tv_end_time) }

        val history = pdaTab(main, 1)
        idleUntil { end in rows(history.rv(), R.id.tv_end_time) }
        rows(history.rv(), R.id.tv_end_time).getValue(end).findViewById<View>(R.id.content).performClick()
        val refused = (startedActivity() as PDAReservationDetailActivity).frag<GoodsDetailFragment>()
        // The refused pass in history shows its reason and hides the pass button.
        idleUntil { refused.view!!.findViewById<TextView>(R.id.tv_refuse_reason).text == "物品与申请不符" }
        assertFalse(refused.view!!.findViewById<View>(R.id.btn_pass).isShown)
    }

    @Test
    fun pdaScanRefusesOtherCodesKeysAndPassesOutOfTime() {
        // This pass starts five days from now and is not audited, so scanning it today leads to
        // the out-of-time message.
        val later = goodsPass(5, 3003, audited = false)
        val main = loginAs("pda", "pda12345")
        main.frag<PDAFragment>()
        scan("http://example.com/x")
        // A code without the goods payload shape is rejected with a toast.
        assertEquals("内容不合法", ShadowToast.getTextOfLatestToast())
        scan(null)
        // The code is fed with key 3, and no activity starts.
        scan("goods:$later*#", keycode = 3)
        assertNull(shadowOf(app).nextStartedActivity)

        // A later key 0 press with nothing new fed opens the detail for the pass fed earlier. Its
        // container shows the out-of-time message in place of the goods fragment.
        scan(null)
        val detail = startedActivity() as PDAReservationDetailActivity
        val box = detail.findViewById<FrameLayout>(R.id.fragment_container)
        idleUntil { box.childCount > 0 }
        assertEquals("当前物品出入申请未到申请时间\n请在指定时间范围内重试", (box.getChildAt(0) as TextView).text.toString())
    }
}
