package com.rensaza.wangan.ui.elevator

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.rensaza.wangan.model.Weizi
import kotlinx.android.synthetic.main.fragment_elevator_input.*

/**
 * "确认" of the location dialog: writes the checked positions into et_location, each followed by
 * "; " (A and B give "A; B; "; nothing checked gives an empty text, which commit() rejects).
 */
class ConfirmLocationAction(
    private val fragment: ElevatorInputFragment,
    private val builder: QMUIDialog.MultiCheckableDialogBuilder,
    private val locationList: List<Weizi.LocationBean>
) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        fragment.et_location.setText(builder.checkedItemIndexes.joinToString("") { locationList[it].position + "; " })
        dialog.dismiss()
    }
}
