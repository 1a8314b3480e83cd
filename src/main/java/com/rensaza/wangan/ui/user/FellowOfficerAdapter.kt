/*
 * Renders a mixed list of MultiItemPerson entries, where person rows, a row with the add-car
 * button and an info row each use their own layout. Both flags are fixed at construction:
 * isUseDelete picks the person layout once, and isUseCheck decides whether person rows show a
 * checkbox. Checked positions are kept in mCheckStates the same way as in the car adapter, and
 * clear() empties them together with the data.
 */
package com.rensaza.wangan.ui.user

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.MultiItemPerson

class FellowOfficerAdapter(
    data: MutableList<MultiItemPerson>,
    private val isUseCheck: Boolean = false,
    private val isUseDelete: Boolean = true
) :
    BaseMultiItemQuickAdapter<MultiItemPerson, BaseViewHolder>(data) {

    val mCheckStates: SparseBooleanArray = SparseBooleanArray()

    /**
     * The layout for a type is registered once, so changing the delete option needs a new adapter.
     */
    init {
        // 这里都是MultiItemType

        addItemType(
            MultiItemPerson.ITEM_PERSON,
            if (isUseDelete) R.layout.item_person else R.layout.item_person_without_delete
        )

        addItemType(MultiItemPerson.ITEM_QRCODE, R.layout.item_bottom)

        addItemType(MultiItemPerson.ITEM_INFO, R.layout.item_info)
    }


    override fun convert(helper: BaseViewHolder?, item: MultiItemPerson?) {
        // Null holders or items leave the row unbound.
        if (helper == null || item == null) return

        // 获取当前item的position
        val position = helper.adapterPosition

        // 获取itemViewType
        when (helper.itemViewType) {
            MultiItemPerson.ITEM_PERSON -> {
                // A person-type item with no person leaves the row's previous text in place.
                val person = item.person ?: return
                helper.setText(R.id.tv_person_name, person.name)
                    .setText(R.id.tv_person_id_card, person.idCard)
                    .addOnClickListener(R.id.cb)
                    .addOnClickListener(R.id.delete)

                val cb = helper.getView<CheckBox>(R.id.cb)
                // With checks disabled the checkbox is hidden, but it still has a click listener
                // registered, and mCheckStates stays empty.
                if (isUseCheck) {
                    // 初始化checkBox
                    cb.visibility = View.VISIBLE

                    // The position is stored in the tag before the listener is swapped, so
                    // restoring isChecked updates only this row's key.
                    cb.tag = position
                    cb.setOnCheckedChangeListener { buttonView, isChecked ->
                        val pos = buttonView.tag as Int
                        if (isChecked) {
                            mCheckStates.put(pos, true)
                        } else {
                            mCheckStates.delete(pos)
                        }
                    }
                    // Positions that are absent read as false, so a newly bound row starts
                    // unchecked.
                    cb.isChecked = mCheckStates.get(position, false)
                } else {
                    cb.visibility = View.GONE
                }
            }

            // Only the add-car view gets a click listener here, and the click is handled by
            // whoever listens on the adapter.
            MultiItemPerson.ITEM_QRCODE -> {
                helper.addOnClickListener(R.id.tv_add_car)
            }

            MultiItemPerson.ITEM_INFO -> {

            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Check states are reset here along with the data.
     */
    fun clear() {
        // Positions are keys, so stale entries would mark rows in new data as checked unless they
        // are cleared with it.
        mCheckStates.clear()
        setNewData(null)
    }
}
