package com.rensaza.wangan.fragment;

import android.widget.RadioGroup;

import com.rensaza.wangan.R;

class AddCarFragment$7 implements RadioGroup.OnCheckedChangeListener {
    final /* synthetic */ AddCarFragment this$0;

    AddCarFragment$7(AddCarFragment this$0) {
        this.this$0 = this$0;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.this$0.setRadioGroupStyle(checkedId);
        if (checkedId == R.id.rb_ordinary_car) {
            this.this$0.adapter.setImages(this.this$0.selOrdinaryCarImageList);
        } else if (checkedId == R.id.rb_special_car) {
            this.this$0.adapter.setImages(this.this$0.selSpecialCarImageList);
        }
    }
}
