package com.rensaza.wangan.fragment;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

class AddCarFragment$4 implements SwipeMenuItemClickListener {
    final /* synthetic */ AddCarFragment this$0;

    AddCarFragment$4(AddCarFragment this$0) {
        this.this$0 = this$0;
    }

    public void onItemClick(SwipeMenuBridge menuBridge) {
        this.this$0.removeCar(this.this$0.mAdapter, this.this$0.mAdapter.getItem(menuBridge.getAdapterPosition()));
    }
}
