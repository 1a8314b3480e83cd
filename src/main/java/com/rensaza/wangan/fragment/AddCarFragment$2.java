package com.rensaza.wangan.fragment;

import android.view.View;

import com.rensaza.wangan.adapter.ImagePickerAdapter;

class AddCarFragment$2 implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    final /* synthetic */ AddCarFragment this$0;

    AddCarFragment$2(AddCarFragment this$0) {
        this.this$0 = this$0;
    }

    public void onItemClick(View view, int position) {
        this.this$0.rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new AddCarFragment$2$1(this));
    }
}
