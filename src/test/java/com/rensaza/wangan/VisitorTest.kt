/*
 * Robolectric tests that drive the visitor side of the app: they log in as guest, fill the
 * reservation form, step through the dialogs that submitting opens, then read the result back in
 * the query tab and the detail screen. Small View and Fragment extensions find text, set fields
 * and click, and each click idles the main looper so posted work has run before the next step
 * reads the screen. List tests store reservations through
 * ReservationViewModel.commitAppointmentData rather than the form. All visit times come from
 * workday, so they fall on a coming weekday.
 */
package com.rensaza.wangan

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.graphics.drawable.BitmapDrawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.rensaza.wangan.model.AppointmentInfoRequestEntity
import com.rensaza.wangan.model.Car
import com.rensaza.wangan.model.ImageItem
import com.rensaza.wangan.model.Person
import com.rensaza.wangan.ui.ReservationViewModel
import com.rensaza.wangan.ui.staff.VisitorAuditAdapter
import com.rensaza.wangan.ui.staff.VisitorListFragment
import com.rensaza.wangan.ui.user.AddFellowCarFragment
import com.rensaza.wangan.ui.user.AddFellowPersonFragment
import com.rensaza.wangan.ui.user.ConfirmDelayFragment
import com.rensaza.wangan.ui.user.ConstructReasonFragment
import com.rensaza.wangan.ui.user.DeliveryConfirmFragment
import com.rensaza.wangan.ui.user.DishesChoiceFragment
import com.rensaza.wangan.ui.user.OrdinaryReservationDetailActivity
import com.rensaza.wangan.ui.user.PicPreviewFragment
import com.rensaza.wangan.ui.user.ShowQrCodeFragment
import com.rensaza.wangan.ui.user.UserInputFragment
import com.rensaza.wangan.utils.FellowUtil
import com.rensaza.wangan.utils.UUIDGenerator
import com.zhihu.matisse.ui.MatisseActivity
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class VisitorTest {
    /**
     * Matches by substring and returns the first TextView that contains s, which is why the paging
     * test searches for 翻页10- with its dash: a bare 翻页1 would also match the 翻页10 row.
     */
    private fun View.find(s: String): TextView {
        idleUntil { texts().any { it.contains(s) } }
        return all().filterIsInstance<TextView>().first { it.text.toString().contains(s) }
    }
    /**
     * Climbs parents from the matched text up to the view with id R.id.content, so s must sit
     * under such a view; otherwise the climb reaches a parent that is not a View and the cast
     * throws.
     */
    private fun View.row(s: String): View { var v: View = find(s); while (v.id != R.id.content) v = v.parent as View; return v }
    /**
     * Idling the main looper after the click lets handlers and posted work finish, so the test can
     * read toasts and new fragments right away.
     */
    private fun Fragment.click(id: Int) { view!!.findViewById<View>(id).performClick(); ShadowLooper.idleMainLooper() }
    /**
     * Writes the text straight into the field, bypassing any picker the screen would open for it.
     */
    private fun Fragment.set(id: Int, s: String) { view!!.findViewById<TextView>(id).text = s }
    private fun Fragment.list(id: Int): View = view!!.findViewById(id)
    private fun toast(s: String) = idleUntil { ShadowToast.getTextOfLatestToast() == s }
    /**
     * Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly, as
     * a pull gesture would.
     */
    private fun refresh(list: VisitorListFragment) = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.let { (it.get(list.view!!.findViewById(R.id.srl)) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }

    /** The next Monday to Friday at [hour]:00, so within the week ahead. */
    private fun workday(hour: Int): String = Calendar.getInstance().apply {
        // The do-while adds at least one day, so today never counts; run on a Friday, it steps to
        // Saturday and Sunday, skips both, and lands on Monday.
        do add(Calendar.DATE, 1) while (get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0)
    }.let { SimpleDateFormat("yyyy-MM-dd HH:mm").format(it.time) }

    /** Logs the visitor in and fills the input tab's form for a visit to [target] from [company]. */
    private fun fillForm(target: String, company: String, from: Int = 9, to: Int = 11, card: String = "11010519491231002X"): Pair<Activity, UserInputFragment> {
        val main = loginAs("guest", "guest123")
        val f = main.frag<UserInputFragment>()
        // Waits until the building spinner shows a selection, then idles once more so queued work
        // runs before the fields are written.
        idleUntil { f.view!!.findViewById<Spinner>(R.id.sp_build).selectedView != null }
        ShadowLooper.idleMainLooper()
        f.set(R.id.target_name_tv, target)
        f.set(R.id.visitor_start_time_tv, workday(from))
        f.set(R.id.visitor_end_time_tv, workday(to))
        // This box is why the detail test expects building A with floors 2 through 13.
        f.view!!.findViewById<CheckBox>(R.id.a_building_chkItem).isChecked = true
        f.set(R.id.creater_name_tv, "张三")
        f.set(R.id.creater_card_number_tv, card)
        f.set(R.id.creater_phonenumber_tv, "13800000009")
        f.set(R.id.creater_company_tv, company)
        return main to f
    }

    /** Switches [main] to the query tab and waits until it lists [s]. */
    private fun myReservations(main: Activity, s: String): VisitorListFragment {
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // find waits for s, so this returns only once the list has loaded that row.
        return main.frag<VisitorListFragment>().also { it.view!!.find(s) }
    }

    private fun openDetail(list: VisitorListFragment, s: String): OrdinaryReservationDetailActivity {
        list.view!!.row(s).performClick()
        return startedActivity() as OrdinaryReservationDetailActivity
    }

    /** Checks the row of [s] in the list [id] of the dialog and confirms. */
    private fun Fragment.pick(id: Int, s: String) {
        // Climbs from the matched text to the nearest ancestor holding the R.id.cb checkbox.
        var row: View = list(id).find(s)
        while (row.findViewById<View>(R.id.cb) == null) row = row.parent as View
        row.findViewById<CheckBox>(R.id.cb).isChecked = true
        click(R.id.btn_confirm)
    }

    /** Adds car [number] with one photo from the picker in the car dialog, checks it and confirms. */
    private fun addCar(main: Activity, number: String, photo: File) = main.frag<AddFellowCarFragment>().apply {
        // Clicks the first view with a click listener in the car's photo list; the assertion below
        // requires that click to have asked for MatisseActivity.
        list(R.id.rv_ordinary_car).all().first { it.hasOnClickListeners() }.performClick()
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(MatisseActivity::class.java.name, asked.intent.component!!.className)
        // Hands back a result as the picker would, with the photo's path under
        // EXTRA_RESULT_SELECTION_PATH.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.path)))
        set(R.id.et_ordinary_car_no, number); set(R.id.et_ordinary_car_dm, "LSVAB12345C678901"); click(R.id.btn_add)
        // After btn_add the new car is listed in the dialog's rv_car, where it is checked and
        // confirmed.
        pick(R.id.rv_car, number)
    }

    /**
     * The nanoTime name gives every call a fresh file; the first test compares these bytes with
     * what the preview URL returns.
     */
    private fun photo() = File(RuntimeEnvironment.getApplication().cacheDir, "car${System.nanoTime()}.jpg")
        .apply { writeBytes(byteArrayOf(-1, -40, 1, 2, 3, -1, -39)) }

    /** A reservation of the visitor stored through the app's submit call, as data for the list; status "1" shows as passed. */
    private fun stored(company: String, status: String = "1") = UUIDGenerator.getUUID().also { newId ->
        awaitMain {
            // The id is made before the commit and returned, so a test can match it, as the QR
            // code test does.
            ReservationViewModel(RuntimeEnvironment.getApplication()).commitAppointmentData(AppointmentInfoRequestEntity().apply {
                id = newId; targetMan = "staff"; visitStartTime = workday(9); visitEndTime = workday(10); appointmentCreater = "guest"
                visitorName = "张三"; creatorCardNumber = "11010519491231002X"; creatorPhoneNumber = "13800000009"
                creatorComapnyName = company; approveStatus = status; isDelay = "1"; building = "A_1"; carList = mapOf(); visitorList = mapOf()
            })
        }
    }

    private fun View.swipeLeft() {
        val t = SystemClock.uptimeMillis()
        // One down, two moves and an up at mid-height, all with the same time; for a width of 1000
        // the x values are 998, 700, 0 and 0.
        listOf(MotionEvent.ACTION_DOWN to width - 2f, MotionEvent.ACTION_MOVE to width * 0.7f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)
            .forEach { (a, x) -> dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, height / 2f, 0)) }
    }

    @Test
    fun visitorSubmitsAConstructionVisitWithCompanionAndCarThenFindsItInMyReservations() {
        val (main, form) = fillForm("staff", "建设公司")
        form.click(R.id.add_visitor_btn)
        main.frag<AddFellowPersonFragment>().apply {
            set(R.id.et_visitor_name, "李四"); set(R.id.et_visitor_id_card, "110101199003071233"); click(R.id.btn_add)
            // The new companion is picked by the ID card number just entered.
            pick(R.id.rv_person, "110101199003071233")
        }
        form.view!!.findViewById<RadioButton>(R.id.rb_yes).isChecked = true
        form.click(R.id.add_car_btn)
        val photo = photo()
        addCar(main, "京A12345", photo)
        form.list(R.id.rv_car).find("京A12345")
        form.click(R.id.appointment_confirm_btn)
        main.frag<ConstructReasonFragment>().apply { set(R.id.et_construct_reason, "更换空调"); click(R.id.btn_confirm) }
        toast("预约单录入成功")

        val detail = openDetail(myReservations(main, "普通预约-施工-建设公司-张三"), "普通预约-施工-建设公司-张三")
        // Each value typed into the form and dialogs must show somewhere in the detail screen.
        for (s in listOf("staff", workday(9), workday(11), "A栋2层3层4层5层6层7层8层9层10层11层12层13层", "张三", "11010519491231002X",
                "13800000009", "建设公司", "更换空调", "李四", "110101199003071233", "京A12345", "LSVAB12345C678901")) {
            detail.window.decorView.find(s)
        }
        // The last clickable view in the detail's car list opens the photo preview.
        detail.findViewById<View>(R.id.rv_car).all().last { it.hasOnClickListeners() }.performClick()
        val preview = detail.frag<PicPreviewFragment>()
        // The preview gets exactly one path as a URL; reading it must give back the bytes photo()
        // wrote.
        val url = preview.arguments!!.getStringArrayList(PicPreviewFragment.PATH)!!.single()
        assertArrayEquals(photo.readBytes(), URL(url).readBytes())
    }

    @Test
    fun myReservationsDeleteBySwipeRefreshAndPage() {
        // Eleven stored reservations plus the later ones exceed the ten rows checked below, so 翻页0
        // arrives only after scrolling loads more.
        repeat(11) { stored("翻页$it") }
        val main = loginAs("guest", "guest123")
        // Status "0" makes this reservation pending, unlike the passed ones stored with the
        // default "1".
        stored("待审公司", "0")
        val list = myReservations(main, "待审公司")
        // The row's parent is the swipe container whose scrollX reveals the delete button.
        val unread = list.view!!.row("待审公司").parent as View
        unread.swipeLeft()
        // A pending row does not open on a swipe.
        assertEquals(0, unread.scrollX)
        val passed = list.view!!.row("翻页10-").parent as View
        passed.swipeLeft()
        // A passed row scrolls open to show R.id.delete.
        assertTrue(passed.scrollX > 0)
        passed.findViewById<View>(R.id.delete).performClick()
        toast("预约单删除成功")
        // Waits until the deleted row has left the list.
        idleUntil { list.view!!.texts().none { it.contains("翻页10-") } }
        // Stored after the list loaded, so it can show up only through the refresh below, which
        // must not bring back the deleted row.
        stored("刷新公司")
        refresh(list)
        list.view!!.find("刷新公司")
        assertFalse(list.view!!.texts().any { it.contains("翻页10-") })
        val rv = list.list(R.id.rv_list) as RecyclerView
        val adapter = rv.adapter as VisitorAuditAdapter
        assertEquals(10, adapter.data.size)
        // Scrolling to the last row is what asks for the next page.
        rv.scrollToPosition(adapter.itemCount - 1)
        idleUntil { adapter.data.any { it.createCompanyname == "翻页0" } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun passedReservationShowsTheQrCodeOfItsId() {
        val id = stored("二维码公司")
        val main = loginAs("guest", "guest123")
        val detail = openDetail(myReservations(main, "二维码公司"), "二维码公司")
        detail.window.decorView.find("查看二维码").performClick()
        val image = detail.frag<ShowQrCodeFragment>().view!!.findViewById<ImageView>(R.id.qrcode_detail_img)
        idleUntil { image.drawable is BitmapDrawable }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // Copies the bitmap into an ARGB array whose row stride equals the width.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The decoded QR text must equal the id returned by stored.
        assertEquals(id, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text)
    }

    @Test
    fun deliveryToTheCanteenAsksDishesThenTheDeliveryCar() {
        val (main, form) = fillForm("canteen", "送菜公司")
        form.click(R.id.appointment_confirm_btn)
        // With the canteen as the target, submitting opens the delivery confirmation, then the
        // dishes dialog.
        main.frag<DeliveryConfirmFragment>().click(R.id.btn_confirm)
        main.frag<DishesChoiceFragment>().apply {
            click(R.id.btn_confirm)
            // Confirming before times are set must give this message; the click has already idled
            // the looper.
            assertEquals("请选择送货时间", ShadowToast.getTextOfLatestToast())
            set(R.id.tv_start_time, workday(10)); set(R.id.tv_end_time, workday(11))
            set(R.id.et_restaurant, "好味饭店"); set(R.id.et_kind, "盒饭")
            click(R.id.btn_confirm)
        }
        // The special car option is disabled in the car dialog for a delivery.
        assertFalse(main.frag<AddFellowCarFragment>().view!!.findViewById<View>(R.id.rb_special_car).isEnabled)
        addCar(main, "京B54321", photo())
        toast("预约单录入成功")
        val detail = openDetail(myReservations(main, "送菜预约-送菜公司-张三"), "送菜预约-送菜公司-张三").window.decorView
        // The dishes dialog's restaurant, kind and start time, and the car, must show in the
        // detail.
        for (s in listOf("好味饭店", "盒饭", workday(10), "京B54321")) detail.find(s)
    }

    @Test
    fun oldCompanionsAndCarsMoveOnceIntoTheRoomTables() {
        val card = "440304199201010016"
        // Companions and cars are seeded in the old FellowUtil store under the same card number
        // the form is filled with.
        FellowUtil.addPerson(card, Person().apply { fellowIdcard = "11010519850512456X"; fellowName = "王五" })
        FellowUtil.addCar(card, Car().apply { carNO = "京C11111"; carAllowNO = "LSVAB12345C000001"; imageItems = listOf(ImageItem().apply { path = photo().path }) })
        val (main, form) = fillForm("staff", "旧数据公司", card = card)
        form.click(R.id.add_visitor_btn)
        main.frag<AddFellowPersonFragment>().pick(R.id.rv_person, "王五")
        form.list(R.id.rv_person).find("11010519850512456X")
        form.view!!.findViewById<RadioButton>(R.id.rb_yes).isChecked = true
        form.click(R.id.add_car_btn)
        main.frag<AddFellowCarFragment>().pick(R.id.rv_car, "京C11111")
        form.list(R.id.rv_car).find("LSVAB12345C000001")
        // Once shown in the dialogs, both old lists for that card must be empty.
        assertTrue(FellowUtil.queryPerson(card).isEmpty() && FellowUtil.queryCar(card).isEmpty())
    }

    @Test
    fun overtimeVisitIsSentOnlyAfterTheDelayIsConfirmed() {
        // Visiting hours 19 to 21 make submitting ask for the delay confirmation.
        val (main, form) = fillForm("leader", "加班公司", 19, 21)
        form.click(R.id.appointment_confirm_btn)
        // Cancelling must send nothing, so the submit is repeated.
        main.frag<ConfirmDelayFragment>().click(R.id.btn_cancel)
        form.click(R.id.appointment_confirm_btn)
        main.frag<ConfirmDelayFragment>().click(R.id.btn_confirm)
        toast("预约单录入成功")
        val list = myReservations(main, "加班预约-加班公司-张三")
        // Exactly one row for 加班公司 shows that the cancelled attempt sent nothing.
        assertEquals(1, list.view!!.texts().count { it.contains("加班公司") })
    }

    @Test
    fun missingOrWrongInputGivesItsMessageAndSendsNothing() {
        val (main, form) = fillForm("", "漏填公司")
        form.click(R.id.appointment_confirm_btn)
        // An empty target is checked first, and its message can be read at once.
        assertEquals("被访人不能为空", ShadowToast.getTextOfLatestToast())
        form.set(R.id.target_name_tv, "staff")
        form.set(R.id.creater_phonenumber_tv, "")
        form.click(R.id.appointment_confirm_btn)
        // An emptied phone number gives the wrong-number message.
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast())
        form.set(R.id.creater_phonenumber_tv, "13800000009")
        form.set(R.id.target_name_tv, "nobody")
        form.click(R.id.appointment_confirm_btn)
        // For an unknown target the test waits for the message rather than reading it at once.
        toast("被访人不存在")
        // A stored reservation gives the list a row to wait for, so the check for 漏填公司 runs on a
        // loaded list.
        stored("对照公司")
        assertFalse(myReservations(main, "对照公司").view!!.texts().any { it.contains("漏填公司") })
    }
}
