package com.rensaza.wangan.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class AddPersonFragment$4 implements BaseQuickAdapter.OnItemChildClickListener {
    final /* synthetic */ AddPersonFragment this$0;

    AddPersonFragment$4(AddPersonFragment this$0) {
        this.this$0 = this$0;
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.this$0.updateBtnOkStyle(this.this$0.mAdapter);
    }
}
