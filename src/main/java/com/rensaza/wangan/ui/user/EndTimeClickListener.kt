/*
 * Click handler that shows the given end-time picker, whichever view was clicked.
 */
package com.rensaza.wangan.ui.user

import android.view.View
import com.bigkoo.pickerview.view.TimePickerView

internal class EndTimeClickListener(private val endTimePickerView: TimePickerView):View.OnClickListener {
    override fun onClick(v: View?) {
        endTimePickerView.show()
    }
}
