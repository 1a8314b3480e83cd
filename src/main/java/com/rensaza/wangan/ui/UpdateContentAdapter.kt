/*
 * Renders the release-note rows in a RecyclerView using two row layouts, choosing each row's
 * layout and text from the item's type.
 */
package com.rensaza.wangan.ui

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.model.UpdateItem

class UpdateContentAdapter(data: List<UpdateItem>) : BaseMultiItemQuickAdapter<UpdateItem, BaseViewHolder>(data) {

    /**
     * Title rows show only item.title and content rows only item.content. Any other type sets no
     * text.
     */
    override fun convert(helper: BaseViewHolder, item: UpdateItem) {
        when (helper.itemViewType) {
            TYPE_CONTENT -> helper.setText(R.id.tv_update_content, item.content)
            TYPE_TITLE -> helper.setText(R.id.tv_update_title, item.title)
        }
    }

    init {
        addItemType(TYPE_TITLE, R.layout.item_update_title)
        addItemType(TYPE_CONTENT, R.layout.item_update_content)
    }

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_CONTENT = 0
    }
}
