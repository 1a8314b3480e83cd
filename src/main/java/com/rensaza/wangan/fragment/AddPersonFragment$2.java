package com.rensaza.wangan.fragment;

import com.rensaza.wangan.model.Person;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

class AddPersonFragment$2 implements SwipeMenuItemClickListener {
    final /* synthetic */ AddPersonFragment this$0;

    AddPersonFragment$2(AddPersonFragment this$0) {
        this.this$0 = this$0;
    }

    public void onItemClick(SwipeMenuBridge menuBridge) {
        this.this$0.removePerson(this.this$0.mAdapter, (Person) this.this$0.mAdapter.getItem(menuBridge.getAdapterPosition()));
    }
}
