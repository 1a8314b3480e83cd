/*
 * A yes/no dialog that reports whether the user accepts a delay at acceptance, through
 * DelayCallback. The caller opens it with the three-argument show, which stores the callback after
 * the base show. Confirm calls onAgree and cancel calls onDisagree, each then dismissing. onStart
 * sets the width to 75% of the screen.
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
 * 用户确认是否在验收时的延期
 */
class ConfirmDelayFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = ConfirmDelayFragment()
    }

    interface DelayCallback {
        fun onAgree()
        fun onDisagree()
    }

    private var delayCallback: DelayCallback? = null

    /**
     * 此方法中，设置了回调
     */
    fun show(manager: FragmentManager?, tag: String?, delayCallback: DelayCallback) {
        super.show(manager, tag)
        // Stays null if the base show is used; the calls on it are null-safe.
        this.delayCallback = delayCallback
    }

    override fun onStart() {
        super.onStart()
        dialog ?: return
        DisplayMetrics().also { metrics ->
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            dialog!!.window!!.setLayout((metrics.widthPixels * 0.75).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_confirm_delay
    }

    override fun initView() {
        // Back presses and outside taps are ignored, so the answer normally comes from a button.
        isCancelable = false
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // 调用该方法，获得拒绝的回调
            delayCallback?.onDisagree()
            dismiss()
        }
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // 调用该方法，获得同意的回调
            delayCallback?.onAgree()
            // dismiss does not call onCancel, so an agree is not followed by a disagree.
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        // A cancel of the dialog counts as a refusal, the same as the cancel button.
        super.onCancel(dialog)
        // 调用该方法，获得拒绝的回调
        delayCallback?.onDisagree()
    }
}
