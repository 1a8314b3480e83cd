/*
 * Hosts the input form for one reservation kind, read from the ReservationType serializable extra
 * stored under RESERVATION_TYPE. Each kind sets the top-bar title and swaps in its own input
 * fragment. Official-car reservations pick among three fragments by the current user. Drivers get
 * the driver form, users whose comma-separated role list has an entry equal to 1 get the full
 * official form, and everyone else gets the use form.
 */
package com.rensaza.wangan.ui

import android.os.Bundle

import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationType
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.elevator.ElevatorInputFragment
import com.rensaza.wangan.ui.goods.GoodsInputFragment
import com.rensaza.wangan.ui.official.OfficialInputDriverFragment
import com.rensaza.wangan.ui.official.OfficialInputFragment
import com.rensaza.wangan.ui.official.OfficialUseFragment
import com.rensaza.wangan.ui.staff.StaffInputFragment
import com.rensaza.wangan.ui.vip.VipInputFragment
import com.rensaza.wangan.utils.switchFragment

import kotlinx.android.synthetic.main.activity_reservation_input.*

class ReservationInputActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_input)
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        // A missing or unmatched extra matches no branch, so no fragment is shown and only the
        // back button works.
        when (intent.getSerializableExtra(RESERVATION_TYPE)) {
            ReservationType.TYPE_ORDINARY -> {
                top_bar.setTitle("预约录入")
                switchFragment(StaffInputFragment.newInstance())
            }
            ReservationType.TYPE_VIP -> {
                top_bar.setTitle("贵宾预约")
                switchFragment(VipInputFragment.newInstance())
            }
            ReservationType.TYPE_ELEVATOR -> {
                top_bar.setTitle("货梯门预约")
                switchFragment(ElevatorInputFragment.newInstance())
            }
            ReservationType.TYPE_ENTRY_AND_EXIT_GOODS -> {
                top_bar.setTitle("物品出入申请")
                switchFragment(GoodsInputFragment.newInstance())
            }
            ReservationType.TYPE_OFFICIAL -> {
                top_bar.setTitle("公务车预约")
                val userType = user?.userType
                // Example: userRole "2, 1" splits to "2" and " 1"; trimming lets " 1" match, so
                // roleState is non-null. A null user or role gives null.
                val roleState = user?.userRole?.split(",")?.firstOrNull { it.trim() == "1" }
                if (ConstantValue.USERTYPE_DRIVER == userType) {
                    switchFragment(OfficialInputDriverFragment.newInstance())
                } else {
                    if (!roleState.isNullOrEmpty())
                        switchFragment(OfficialInputFragment.newInstance())
                    else
                        switchFragment(OfficialUseFragment.newInstance())
                }
            }
        }

    }

    companion object {
        /**
         * Extra key that onCreate reads to decide which reservation form to show.
         */
        const val RESERVATION_TYPE = "ReservationType"
        const val RESULT_CODE = 1
    }
}
