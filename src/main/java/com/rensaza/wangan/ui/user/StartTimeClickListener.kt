/*
 * Click handler that shows the given start-time picker, whichever view was clicked.
 */
package com.rensaza.wangan.ui.user

import android.view.View
import com.bigkoo.pickerview.view.TimePickerView

internal class StartTimeClickListener (private val startTimePickerView: TimePickerView):View.OnClickListener {
    override fun onClick(v: View?) {
        startTimePickerView.show()
    }
}
