/*
 * Lists plain strings, one for each item_vip_item row, and shows each string unchanged in
 * tv_vip_show.
 */
package com.rensaza.wangan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;

/**
 * vip车型
 */
public class VipCarAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public VipCarAdapter(){
        super(R.layout.item_vip_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_vip_show,item);
    }
}
