package com.rensaza.wangan.fragment;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

class AddCarFragment$2$1 implements Consumer<Boolean> {
    final /* synthetic */ AddCarFragment$2 this$1;

    AddCarFragment$2$1(AddCarFragment$2 this$1) {
        this.this$1 = this$1;
    }

    public void accept(Boolean granted) throws Exception {
        if (granted.booleanValue()) {
            this.this$1.this$0.openImagePicker();
        } else {
            ToastUtils.showShort("权限被拒绝");
        }
    }
}
