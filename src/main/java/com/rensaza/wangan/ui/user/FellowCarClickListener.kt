/*
 * Guards opening the fellow-car dialog on the visitor ID number: it reads the ID field from the
 * form, shows a toast and stops if the field is empty or fails TextUtil.IDCardValidate, and
 * otherwise stores a Visitor on the fragment and opens AddFellowCarFragment in the child fragment
 * manager. The chosen cars come back through FellowCarSelectionCallback.
 */
package com.rensaza.wangan.ui.user

import android.view.View
import android.widget.EditText
import com.rensaza.wangan.R
import com.rensaza.wangan.model.Visitor
import com.rensaza.wangan.showToast
import com.rensaza.wangan.utils.TextUtil

internal class FellowCarClickListener(val fragment: VisitorFormFragment) : View.OnClickListener {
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
        // Only the ID number is filled; the other Visitor fields are empty strings.
        fragment.visitor = Visitor("", identityCardNum, "", "")
        if (fragment.visitor == null) {
            showToast("请填写来访人信息")
            return
        }
        AddFellowCarFragment.newInstance(fragment.visitor!!).show(fragment.childFragmentManager, "",FellowCarSelectionCallback(this))
    }
}
