/*
 * Row for a multi-type adapter, where getItemType returns whichever type was given at
 * construction. The secondary constructors fill either person or groupNumber and leave the other
 * null or zero.
 */
package com.rensaza.wangan.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiItemPerson(private val itemType: Int) : MultiItemEntity {

    var person: FellowPerson? = null
    var groupNumber = 0

    constructor(itemType: Int, person: FellowPerson) : this(itemType) {
        this.person = person
    }

    constructor(itemType: Int, groupNumber: Int) : this(itemType) {
        this.groupNumber = groupNumber
    }

    override fun getItemType(): Int {
        return itemType
    }

    companion object {
        const val ITEM_PERSON = 0
        const val ITEM_QRCODE = 1
        const val ITEM_INFO = 2
    }
}
