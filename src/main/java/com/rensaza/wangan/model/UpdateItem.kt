package com.rensaza.wangan.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the release notes: a version title or one line of content, told apart by itemType.
 */
class UpdateItem(var title: String, var content: String, private val itemType: Int) : MultiItemEntity {
    override fun getItemType(): Int = itemType
}
