package com.rensaza.wangan.fragment;

import android.view.View;

import com.rensaza.wangan.adapter.ImagePickerAdapter;

class AddCarFragment$1 implements ImagePickerAdapter.OnRecyclerViewItemLongClickListener {
    final /* synthetic */ AddCarFragment this$0;

    AddCarFragment$1(AddCarFragment this$0) {
        this.this$0 = this$0;
    }

    public void onItemLongClick(View view, int position) {
        if (position != -1) {
            if (this.this$0.binding.rbOrdinaryCar.isChecked() && this.this$0.selOrdinaryCarImageList.size() > position) {
                this.this$0.selOrdinaryCarImageList.remove(position);
                this.this$0.adapter.setImages(this.this$0.selOrdinaryCarImageList);
            } else if (this.this$0.binding.rbSpecialCar.isChecked() && this.this$0.selSpecialCarImageList.size() > position) {
                this.this$0.selSpecialCarImageList.remove(position);
                this.this$0.adapter.setImages(this.this$0.selSpecialCarImageList);
            }
        }
    }
}
