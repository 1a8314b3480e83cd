/*
 * Shows an update log as a mixed list, picking the title layout or the content layout for each
 * UpdateItem by its item type.
 */
package com.rensaza.wangan.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.UpdateItem;

import java.util.List;

public class UpdateContentAdapter extends BaseMultiItemQuickAdapter<UpdateItem, BaseViewHolder> {

    public UpdateContentAdapter(List<UpdateItem> data) {
        super(data);
        // 1: title, 0: content
        addItemType(1, R.layout.item_update_title);
        addItemType(0, R.layout.item_update_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, UpdateItem item) {
        // The switch uses the view type the multi-item base resolved for this item. Any type other
        // than 1 or 0 falls through and sets no text.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_update_title, item.getTitle());
                break;
            case 0:
                helper.setText(R.id.tv_update_content, item.getContent());
                break;
        }
    }
}
