/*
 * Logs how many persons were picked and replaces the form's officer adapter data with them; cancel
 * does nothing, leaving the list as it was.
 */
package com.rensaza.wangan.ui.user

import com.rensaza.wangan.model.FellowPerson
import com.rensaza.wangan.model.MultiItemPerson
import timber.log.Timber

internal class FellowPersonSelectionCallback(private val listener: FellowPersonClickListener) :
    AddFellowPersonFragment.FellowPersonCallback {
    override fun onSelectedPersons(persons: List<FellowPerson>) {
        Timber.d("选中的同行人员数量：" + persons.size)
        val adapter = listener.fragment.fellowOfficerAdapter

        // Each person becomes one MultiItemPerson of type ITEM_PERSON, in the selection's order.
        adapter!!.setNewData(
            persons.map {
                return@map MultiItemPerson(
                    MultiItemPerson.ITEM_PERSON,
                    it
                )
            }
        )
    }

    override fun cancel() {}
}
