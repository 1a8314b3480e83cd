/*
 * Shows a dialog for entering a name and hands the accepted name back through ICallback.
 * newInstance stores the existing names in the arguments under DATA, onCreate reads them back, and
 * show records the callback that confirm will notify. Confirm rejects an empty name or one already
 * in the list with a toast. Otherwise it reports the name and dismisses.
 */
package com.rensaza.wangan.ui.official

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment

class AddOfficialPersonFragment : BaseDialogFragment() {
    private var iCallback: ICallback? = null
    /**
     * Names already present, used only for the duplicate check; null when the arguments lack DATA,
     * in which case every non-empty name is accepted.
     */
    private var carNumbers: List<String>? = null

    /**
     * Stores the callback so the confirm button can return the name; if the dialog is shown
     * through the inherited show instead, confirm still closes it but notifies nobody.
     */
    fun show(
        manager: FragmentManager?,
        tag: String?,
        iCallback: ICallback
    ) {
        super.show(manager, tag)
        this.iCallback = iCallback
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Dialog takes three quarters of the screen width
            dialog.window!!.setLayout(
                (metrics.widthPixels * .75).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_official_person_add

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        carNumbers = arguments?.getStringArrayList(DATA)
    }

    override fun initView() {
        // Back presses and touches outside do not close the dialog, so it closes only through the
        // two buttons.
        isCancelable = false
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val name = view!!.findViewById<EditText>(R.id.et_name).text.toString()
            when {
                name.isEmpty() -> {
                    showToast("姓名不能为空")
                }
                // Uses exact String equality on the untrimmed text, so "Li" and "Li " count as
                // different names.
                carNumbers != null && carNumbers!!.isNotEmpty() && carNumbers!!.contains(name) -> {
                    showToast("使用人已存在,无需重复添加")
                }
                else -> {
                    iCallback?.onSuccess(name)
                    dismiss()
                }
            }
        }
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        const val DATA = "data"
        fun newInstance(carNumbers: List<String>): AddOfficialPersonFragment {
            val fragment = AddOfficialPersonFragment()
            val bundle = Bundle()
            // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
            bundle.putStringArrayList(DATA, ArrayList(carNumbers))
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * onSuccess receives the name typed into et_name, despite the parameter's name.
     */
    interface ICallback {
        fun onSuccess(carNumber: String)
    }
}
