package com.rensaza.wangan

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.rensaza.wangan.ui.ReservationInputActivity
import com.rensaza.wangan.ui.official.OfficialUseFragment
import com.rensaza.wangan.ui.staff.ReservationListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(AppTestRunner::class)
class OfficialCarTest {
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    private inline fun <reified T : Fragment> Activity.frag(): T =
        (this as FragmentActivity).supportFragmentManager.all().filterIsInstance<T>().last { it.isAdded && !it.isHidden }
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
    private fun Fragment.text(id: Int, s: String?) { requireView().findViewById<TextView>(id).text = s }
    private fun toast(): String? { ShadowToast.reset(); return null }

    /** Logs in, opens the "预约" tab and starts an official-car request as the app does. */
    private fun openOfficialInput(name: String, pwd: String): ReservationInputActivity {
        val main = loginAs(name, pwd)
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        main.frag<ReservationListFragment>().requireView().findViewById<View>(R.id.btn_start).performClick()
        idle()
        val type = main.frag<com.rensaza.wangan.ui.staff.ReservationTypeFragment>()
        val rg = type.requireView().findViewById<RadioGroup>(R.id.rg)
        (0 until rg.childCount).map { rg.getChildAt(it) as RadioButton }.first { it.tag == "4" }.isChecked = true
        type.click(R.id.btn_ok)
        idle()
        main.frag<com.rensaza.wangan.ui.staff.NoticeFragment>().click(R.id.btn_confirm)
        return startedActivity() as ReservationInputActivity
    }

    private fun idle() = org.robolectric.shadows.ShadowLooper.idleMainLooper()

    private fun day(plus: Int, hour: Int) = Calendar.getInstance().apply { add(Calendar.DATE, plus); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0) }
        .let { simpleDateFormat.format(it.time) }

    @Test
    fun officerRequestsCarUseWithPassengersAndChecker() {
        val input = openOfficialInput("staff", "staff123")
        val use = input.frag<OfficialUseFragment>()
        use.text(R.id.tv_use_start_time, day(1, 9))
        use.text(R.id.tv_use_end_time, day(1, 11))
        use.text(R.id.et_person_num, "1")
        use.click(R.id.btn_vip_add)
        idle()
        val add = input.frag<com.rensaza.wangan.ui.official.AddOfficialPersonFragment>()
        add.text(R.id.et_name, "张三")
        add.click(R.id.btn_confirm)
        use.text(R.id.et_encrypted_file_num, "2")
        use.requireView().findViewById<RadioButton>(R.id.rb_overnight_no).isChecked = true
        use.text(R.id.et_location_start, "大院")
        use.text(R.id.et_location_end, "机场")
        use.text(R.id.et_vehicle_use, "接人")
        use.text(R.id.et_phone, "13800000000")
        use.click(R.id.btn_commit)
        idle()
        val check = input.frag<com.rensaza.wangan.ui.user.CheckManFragment>()
        check.text(R.id.et_check, "leader")
        check.click(R.id.btn_confirm)
        idleUntil { input.isFinishing || ShadowToast.getTextOfLatestToast() != null }
        assertEquals("预约单录入成功", ShadowToast.getTextOfLatestToast())
        assertTrue(input.isFinishing)
    }
}
