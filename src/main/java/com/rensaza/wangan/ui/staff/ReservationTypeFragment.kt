/*
 * Shows a dialog listing reservation types as radio buttons built from
 * MyApp.instance.reservationTypeMenu and reports the chosen type through TypeSelectCallback. The
 * caller opens it through the three-argument show, which stores the callback. onStart then sizes
 * the window, and initView fills the RadioGroup and wires the OK and cancel buttons. On OK, the
 * checked button's tag, copied from the menu item's value, is mapped to a ReservationType before
 * the dialog closes.
 */
package com.rensaza.wangan.ui.staff

import android.app.Dialog
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.ReservationType
import com.rensaza.wangan.showToast
import com.rensaza.wangan.model.AppMenu
import com.rensaza.wangan.ui.base.BaseDialogFragment

import timber.log.Timber

/**
 * 访客预约类型选择
 *
 */
class ReservationTypeFragment() : BaseDialogFragment() {

    /**
     * Set only by the three-argument show. While it is null, a confirmed choice is dropped by the
     * safe calls below and the dialog simply closes.
     */
    private var typeSelectCallback: TypeSelectCallback? = null

    companion object {
        fun newInstance(): ReservationTypeFragment {
            return ReservationTypeFragment()
        }
    }

    fun show(
        manager: FragmentManager?,
        tag: String?,
        typeSelectCallback: TypeSelectCallback
    ) {
        super.show(manager, tag)
        this.typeSelectCallback = typeSelectCallback
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {

            val outMetrics = DisplayMetrics()
            this@ReservationTypeFragment.activity!!.windowManager.defaultDisplay.getMetrics(
                outMetrics
            )
            val window = dialog.window!!
            // Width is 75% of the display width, truncated, so a 1080 px wide display gives 810
            // px. Height follows the content.
            window.setLayout(
                (outMetrics.widthPixels * 0.75).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun initView() {

        addTabs(MyApp.instance.reservationTypeMenu)

        view!!.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // With nothing checked, checkedRadioButtonId is -1, so the lookup yields null and the
            // toast path runs.
            val checkedRadioButton =
                view!!.findViewById<RadioGroup>(R.id.rg).findViewById<RadioButton>(
                    view!!.findViewById<RadioGroup>(R.id.rg).checkedRadioButtonId
                )
            if (checkedRadioButton == null) {
                "请选择".showToast()
                return@setOnClickListener
            }
            val value = checkedRadioButton.tag.toString()
            // A tag outside "1" to "5" fires no callback, but the dialog still dismisses.
            when (value) {
                "1" -> {
                    typeSelectCallback?.onSelected(ReservationType.TYPE_ORDINARY)

                }
                "2" -> {
                    typeSelectCallback?.onSelected(ReservationType.TYPE_VIP)
                }

                "3" -> {
                    typeSelectCallback?.onSelected(ReservationType.TYPE_ENTRY_AND_EXIT_GOODS)
                }

                "4" -> {
                    typeSelectCallback?.onSelected(ReservationType.TYPE_OFFICIAL)
                }
                "5"->{
                    typeSelectCallback?.onSelected(ReservationType.TYPE_ELEVATOR)
                }
            }
            dismiss()

        }

        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun addTabs(list: List<AppMenu>?) {
        Timber.d("菜单：${list}")
        // With a null or empty menu the group stays empty, so OK can only show the prompt toast.
        if (list == null || list.isEmpty()) return
        for (menu in list) {
            val rb = RadioButton(requireContext())
            // RadioGroup tracks the checked button by id, and the OK handler finds it by that id,
            // so each button needs a distinct generated id.
            rb.id = ViewCompat.generateViewId()
            rb.text = menu.label
            rb.tag = menu.value
            rb.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            rb.textSize = 16f
            val layoutParams =
                RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
            view!!.findViewById<RadioGroup>(R.id.rg).addView(rb, layoutParams)
        }
    }

    interface TypeSelectCallback {
        fun onSelected(reservationType: ReservationType)
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_reservation_selelct
    }

}
