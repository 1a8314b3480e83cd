/*
 * Dialog holding the notice that must be agreed to before an official-car reservation. The confirm
 * and cancel buttons report agree or disAgree to the callback given to show and then dismiss the
 * dialog. Cancelling the dialog itself, with back or an outside touch, reports disAgree as well.
 */
package com.rensaza.wangan.ui.staff

import android.content.DialogInterface
import android.support.v4.app.FragmentManager
import com.rensaza.wangan.R
import com.rensaza.wangan.ui.base.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_notice.*

/**
 * 公务车预约须知：同意后才可发起公务车预约
 */
class NoticeFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = NoticeFragment()
    }

    interface OnResultCallback {
        fun agree()
        fun disAgree()
    }

    private var callback: OnResultCallback? = null

    // The callback is stored right after super.show. The click lambdas read it only when tapped,
    // so they see the stored value.
    fun show(manager: FragmentManager?, tag: String?, callback: OnResultCallback) {
        super.show(manager, tag)
        this.callback = callback
    }

    override fun getLayoutResId() = R.layout.fragment_notice

    override fun initView() {
        btn_confirm.setOnClickListener {
            callback?.agree()
            dismiss()
        }
        btn_cancel.setOnClickListener {
            callback?.disAgree()
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        callback?.disAgree()
    }
}
