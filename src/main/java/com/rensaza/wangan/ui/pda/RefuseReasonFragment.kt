/*
 * Collects a written refusal reason in a dialog and hands it to the ReasonCallback given to
 * show(); confirm passes on a non-empty reason and dismisses, while cancel reports cancellation
 * and dismisses.
 */
package com.rensaza.wangan.ui.pda

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.widget.Button
import android.widget.EditText

import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment

class RefuseReasonFragment : BaseDialogFragment() {

    /**
     * Set only by show(); when it is null, both buttons still dismiss without notifying anyone.
     */
    private var reasonCallback: ReasonCallback? = null

    interface ReasonCallback{
        fun onSuccess(reason: String)
        fun onCancel()
    }

    companion object {
        fun newInstance() = RefuseReasonFragment()
    }

    fun show(manager: FragmentManager?, tag: String?, reasonCallback: ReasonCallback) {
        super.show(manager, tag)
        this.reasonCallback=reasonCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so it ends only through its
        // two buttons.
        setCancelable(false)
    }

    override fun initView() {
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val reason=
                view!!.findViewById<EditText>(R.id.et_construct_reason).text.toString()
            // Only zero-length text is rejected, so a reason of just spaces still reaches
            // onSuccess.
            if (reason.isEmpty()){
                showToast("请填写拒绝原因")
                return@setOnClickListener
            }
            reasonCallback?.onSuccess(reason)
            dismiss()
        }
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            reasonCallback?.onCancel()
            dismiss()
        }
    }


    override fun getLayoutResId() = R.layout.fragment_refuse_reason

}
