/*
 * A dialog that takes one licence plate number and checks it with TextUtil's plate-format test and
 * against the list of existing numbers given to newInstance. An accepted number goes to the
 * ICallback passed to show. The list travels in the arguments bundle under DATA, is read back in
 * onCreate, and is the only source for the duplicate check. The back key and outside touches do
 * not close the dialog. It closes only through confirm, after a valid entry, or through cancel.
 */
package com.rensaza.wangan.ui.staff

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.utils.TextUtil

/**
 * 添加车牌号 dialog
 *
 */
class AddCarNumberFragment : BaseDialogFragment(){
    companion object {
        const val DATA = "data"
        /**
         * 新建实例
         */
        fun newInstance(carNumbers: List<String>): AddCarNumberFragment {
            return AddCarNumberFragment().apply {
                val data = Bundle()
                // The list is copied into an ArrayList because the bundle only stores ArrayList
                // values.
                data.putStringArrayList(DATA, ArrayList(carNumbers))
                arguments = data
            }
        }
    }
    /**
     * callback
     */
    private var iCallback: ICallback? = null
    /**
     * 所有car number
     */
    private var carNumbers: List<String>?=null

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // On a screen 1080 pixels wide, the dialog is 810 pixels wide; its height follows the
            // content.
            val width = (dm.widthPixels * 0.75).toInt() // 设置宽度为屏幕的75%
            dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the fragment was not built through newInstance, and then the duplicate
        // check never rejects anything.
        carNumbers = arguments?.getStringArrayList(DATA)
    }

    override fun initView() {
        isCancelable = false
        view!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val etCarNumber = view!!.findViewById<EditText>(R.id.et_car_number)
            val newCarNumber = etCarNumber.text.toString()
            // The checks run in order: empty, then format, then duplicate. The first failing check
            // shows a toast and leaves the dialog open.
            when {
                newCarNumber.isEmpty() -> {
                    showToast("车牌号不能为空")
                }
                !TextUtil.checkIsLicensePlateNumber(newCarNumber) -> showToast("车牌号不正确")
                // A null or empty list means no duplicate. Otherwise the match is an exact,
                // case-sensitive string comparison.
                carNumbers.run {
                    !this.isNullOrEmpty() &&carNumbers!!.contains(newCarNumber)
                }-> showToast("车牌号已存在,无需重复添加")
                else -> {
                    // With no callback set, the number is dropped but the dialog still closes.
                    iCallback?.onSuccess(newCarNumber)
                    dismiss()
                }
            }
        }

        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * show dialog fragment
     * @param manager FragmentManager? 事务管理器
     * @param tag String? dialog的tag
     * @param iCallback ICallback 回调
     */
    fun show(manager: FragmentManager?, tag: String?, iCallback: ICallback) {
        super.show(manager, tag)
        // The callback is a plain field and is not saved in the arguments, so a fragment recreated
        // by the system has none.
        this.iCallback = iCallback
    }

    override fun getLayoutResId() = R.layout.fragment_car_number_add


    /**
     * The dialog calls this once, with the validated number, right before it dismisses itself.
     */
    interface ICallback {
        fun onSuccess(carNumber: String)
    }
}
