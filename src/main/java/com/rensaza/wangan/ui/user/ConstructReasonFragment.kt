/*
 * A dialog that collects a construction description and returns it through ReasonCallback. The
 * three-argument show stores the callback after the base show. Confirm with an empty field shows a
 * toast and keeps the dialog open. Otherwise it passes the text to onSuccess and dismisses, while
 * the cancel button calls onCancel. Unlike the other dialogs here, it has no onStart override, so
 * the window keeps the size it gets from the base class and layout.
 */
package com.rensaza.wangan.ui.user

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.widget.Button
import android.widget.EditText

import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment

/**
 * [州府局]施工说明的对话框
 */
class ConstructReasonFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = ConstructReasonFragment()
    }

    interface ReasonCallback {
        fun onSuccess(reason: String)
        fun onCancel()
    }

    private var reasonCallback: ReasonCallback? = null

    fun show(manager: FragmentManager?, tag: String?, reasonCallback: ReasonCallback) {
        super.show(manager, tag)
        this.reasonCallback = reasonCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so back presses and outside taps never
        // close it.
        isCancelable = false
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_construct_reason
    }

    override fun initView() {
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val reallyReason = view!!.findViewById<EditText>(R.id.et_construct_reason).text.toString()
            when {
                // Only an empty string is rejected, so text of just spaces is accepted as a
                // description.
                reallyReason.isEmpty() -> showToast("填写施工说明")
                else -> {
                    reasonCallback?.onSuccess(reallyReason)
                    dismiss()
                }
            }
        }
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            reasonCallback?.onCancel()
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // A cancel of the dialog is reported through onCancel, as the cancel button does.
        reasonCallback?.onCancel()
    }
}
