/*
 * A dialog that asks whether delivery has been done and reports agree or disagree through
 * OnDeliveryConfirmCallback. The three-argument show stores the callback after the base show.
 * Confirm calls agree and cancel calls disagree, each then dismissing. This class does not clear
 * isCancelable, so a back press or outside tap can cancel it, and onCancel reports that as
 * disagree.
 */
package com.rensaza.wangan.ui.user

import android.content.DialogInterface
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.widget.Button
import android.widget.LinearLayout

import com.rensaza.wangan.R
import com.rensaza.wangan.ui.base.BaseDialogFragment

/**
 * 确定是否已经交割
 */
class DeliveryConfirmFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = DeliveryConfirmFragment()
    }

    interface OnDeliveryConfirmCallback {
        fun agree()
        fun disagree()
    }

    private var callback: OnDeliveryConfirmCallback? = null

    fun show(manager: FragmentManager?, tag: String?, callback: OnDeliveryConfirmCallback) {
        super.show(manager, tag)
        this.callback = callback
    }

    override fun onStart() {
        super.onStart()
        dialog ?: return
        DisplayMetrics().also { metrics ->
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Width is 75% of the screen, for example 810 px on a 1080-px display; height wraps
            // the content.
            dialog!!.window!!.setLayout((metrics.widthPixels * 0.75).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // Writes to standard output, not to the Android log.
        println("DeliveryConfirmFragment.onCancel")
        callback?.disagree()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_delivery_confirm
    }

    override fun initView() {
        // 交割可以取消。
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            callback?.agree()
            // dismiss does not call onCancel, so agree is not followed by a second, disagree
            // report.
            dismiss()
        }
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            callback?.disagree()
            dismiss()
        }
    }
}
