/*
 * Dialog that collects a delivery time range, a restaurant and a kind, and hands all four to the
 * callback given to show. Each time text opens its own picker, which writes the chosen time into
 * that text as "yyyy-MM-dd HH:mm". Confirm checks the fields in a fixed order, shows the first
 * failing message and reports only when every check passes; cancel reports cancel.
 */
package com.rensaza.wangan.ui.user

import android.support.v4.app.FragmentManager
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_dishes_choice.*

/**
 * 送菜订餐：选择送货的起止时间、饭店和品种
 */
class DishesChoiceFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = DishesChoiceFragment()
    }

    interface DishesChoiceCallback {
        fun sure(startTime: String, endTime: String, restaurant: String, kind: String)
        fun cancel()
    }

    private var callback: DishesChoiceCallback? = null
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    fun show(manager: FragmentManager?, tag: String?, callback: DishesChoiceCallback) {
        super.show(manager, tag)
        this.callback = callback
    }

    override fun getLayoutResId() = R.layout.fragment_dishes_choice

    override fun initView() {
        // Back and outside touches do not close the dialog, so cancel is only reported through
        // btn_cancel.
        isCancelable = false
        tv_start_time.setOnClickListener(StartTimeClickListener(timePicker(tv_start_time)))
        tv_end_time.setOnClickListener(EndTimeClickListener(timePicker(tv_end_time)))
        btn_confirm.setOnClickListener {
            val startTime = tv_start_time.text.toString()
            val endTime = tv_end_time.text.toString()
            val restaurant = et_restaurant.text.toString()
            val kind = et_kind.text.toString()
            when {
                startTime.isEmpty() || endTime.isEmpty() -> showToast("请选择送货时间")
                // Comparing the plain strings works because both texts come from the same
                // fixed-width pattern, so text order is time order. For example, "09:05" sorts
                // before "10:00" on the same day, and equal times are rejected.
                startTime >= endTime -> showToast("开始时间应小于结束时间")
                restaurant.isEmpty() -> showToast("饭店名称不能为空")
                kind.isEmpty() -> showToast("品种不能为空")
                else -> {
                    callback?.sure(startTime, endTime, restaurant, kind)
                    dismiss()
                }
            }
        }
        btn_cancel.setOnClickListener {
            callback?.cancel()
            dismiss()
        }
    }

    // setType shows year through minute and hides seconds, matching simpleDateFormat, which has no
    // seconds field. The six labels line up with the six picker columns.
    private fun timePicker(target: TextView) =
        TimePickerBuilder(context, OnTimeSelectListener { date, _ -> target.text = simpleDateFormat.format(date) })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .build()
}
