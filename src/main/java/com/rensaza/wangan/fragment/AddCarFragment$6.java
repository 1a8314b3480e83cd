package com.rensaza.wangan.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class AddCarFragment$6 implements BaseQuickAdapter.OnItemChildClickListener {
    final /* synthetic */ AddCarFragment this$0;

    AddCarFragment$6(AddCarFragment this$0) {
        this.this$0 = this$0;
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.this$0.updateBtnOkStyle(this.this$0.mAdapter);
    }
}
