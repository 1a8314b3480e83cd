/*
 * A dialog that asks for a checker name, checks it through UserViewModel and reports the outcome
 * to a caller-supplied ICallback. The caller opens it with the three-argument show, which stores
 * the callback just after the base show. Confirm launches a coroutine that shows the progress bar,
 * disables the button and calls isChecker with the typed text and the fragment tag. On success it
 * passes the name to onSuccess and dismisses; on failure it re-enables the button and toasts the
 * error. The cancel button and onCancel both report onCancel.
 */
package com.rensaza.wangan.ui.user

import android.content.DialogInterface
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.github.ybq.android.spinkit.style.Circle
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.utils.obtainViewModel

import kotlinx.coroutines.launch

/**
 * 验证审核人的对话框
 * 只是验证审核人，不处理其他事情
 */
class CheckManFragment : BaseDialogFragment() {
    /**
     * Created on first access, which is the first confirm that gets past the empty-text check.
     */
    private val userViewModel by lazy {
        obtainViewModel(UserViewModel::class.java)
    }
    /**
     * Set only through the three-argument show; it stays null if the base show is used, and every
     * call on it is null-safe, so the dialog then just closes.
     */
    private var iCallback: ICallback? = null

    companion object {
        fun newInstance() = CheckManFragment()
    }

    interface ICallback {
        fun onSuccess(checkName: String)
        fun onCancel()
    }

    /**
     * 在此设置回调
     */
    fun show(manager: FragmentManager?, tag: String?, iCallback: ICallback?) {
        super.show(manager, tag)
        // Assigned after the show transaction is requested; the click listeners read it only when
        // pressed, so they see the stored value.
        this.iCallback = iCallback
    }

    override fun onStart() {
        super.onStart()
        // With no dialog (for example when showsDialog is off) there is no window to size, and the
        // dialog!! below would throw.
        dialog ?: return
        DisplayMetrics().also { metrics ->
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Width is 75% of the screen: a 1080-px-wide display gives 810 px; height wraps the
            // content.
            dialog!!.window!!.setLayout((metrics.widthPixels * 0.75).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_check
    }

    override fun initView() {
        // Back presses and outside taps are ignored, so the buttons are the normal way out.
        isCancelable = false
        view!!.findViewById<ProgressBar>(R.id.progressbar)
                .indeterminateDrawable = Circle().apply {
            setColor(ContextCompat.getColor(context!!, R.color.blue))
        }

        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // 调用该方法，取消整个操作
            iCallback?.onCancel()
            dismiss()
        }

        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener { bt ->
            val text = view!!.findViewById<EditText>(R.id.et_check)?.text.toString()
            when {
                // Only an empty field is rejected; a name of spaces still goes to the check.
                text.isNullOrEmpty() -> showToast("审核人不能为空")
                else -> launch {
                    runCatching {
                        view!!.findViewById<ProgressBar>(R.id.progressbar)
                                .visibility = View.VISIBLE
                        bt.isEnabled = false
                        // The fragment tag is sent as the second argument; a null tag becomes the
                        // string "null" here.
                        userViewModel.isChecker(text, tag.toString())
                    }.onSuccess {
                        bt.isEnabled = true
                        view!!.findViewById<ProgressBar>(R.id.progressbar)
                                .visibility = View.GONE
                        // 调用该方法，获得审核人的回调
                        iCallback?.onSuccess(text)
                        // dismiss does not trigger onCancel, so a success is never followed by a
                        // cancel report.
                        dismiss()
                    }.onFailure { e ->
                        bt.isEnabled = true
                        view!!.findViewById<ProgressBar>(R.id.progressbar)
                                .visibility = View.GONE
                        showToast(e)
                    }
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // A cancel of the dialog is reported the same way as the cancel button.
        iCallback?.onCancel()
    }
}
