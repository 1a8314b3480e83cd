package com.rensaza.wangan.fragment;

import android.support.v4.internal.view.SupportMenu;

import com.blankj.utilcode.util.SizeUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

class AddPersonFragment$1 implements SwipeMenuCreator {
    final /* synthetic */ AddPersonFragment this$0;

    AddPersonFragment$1(AddPersonFragment this$0) {
        this.this$0 = this$0;
    }

    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        rightMenu.addMenuItem(new SwipeMenuItem(this.this$0.getContext()).setHeight(-1).setBackgroundColor(SupportMenu.CATEGORY_MASK).setWidth(SizeUtils.dp2px(50.0f)).setTextColor(-1).setText("删除"));
    }
}
