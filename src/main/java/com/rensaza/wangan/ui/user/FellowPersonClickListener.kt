/*
 * Guards opening the fellow-person dialog on the visitor ID number, with the same empty and
 * TextUtil.IDCardValidate checks and toasts as the car flow. On success it stores a Visitor
 * holding only that number on the fragment, inserts it through the fragment's visitor view model,
 * then opens AddFellowPersonFragment, whose result FellowPersonSelectionCallback places in the
 * form.
 */
package com.rensaza.wangan.ui.user

import android.view.View
import android.widget.EditText
import com.rensaza.wangan.R
import com.rensaza.wangan.model.Visitor
import com.rensaza.wangan.showToast
import com.rensaza.wangan.utils.TextUtil

internal class FellowPersonClickListener(val fragment: VisitorFormFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {

        val editText =
            fragment.requireView().findViewById<EditText>(R.id.creater_card_number_tv)
        val identityCardNum: String = editText?.text.toString()
        if (identityCardNum.isEmpty()) {
            showToast("请填写来访人身份证号")
            return
        }
        if (!TextUtil.IDCardValidate(identityCardNum)) {
            showToast("身份证号信息不正确")
            return
        }
        fragment.visitor = Visitor("", identityCardNum, "", "")
        if (fragment.visitor == null) {
            showToast("请填写来访人信息")
            return
        }

        // The insert runs before the dialog opens, so it happens even if the dialog is later
        // cancelled.
        fragment.visitorViewModel.insert(fragment.visitor!!)
        AddFellowPersonFragment.newInstance(fragment.visitor!!)
            .show(fragment.childFragmentManager, "", FellowPersonSelectionCallback(this))

    }

}
