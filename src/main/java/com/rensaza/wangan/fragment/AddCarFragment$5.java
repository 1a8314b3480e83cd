package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.rensaza.wangan.model.Car;

import java.util.Collections;
import java.util.List;

class AddCarFragment$5 implements Observer<List<Car>> {
    final /* synthetic */ AddCarFragment this$0;

    AddCarFragment$5(AddCarFragment this$0) {
        this.this$0 = this$0;
    }

    public void onChanged(@Nullable List<Car> targetInfos) {
        if (targetInfos != null) {
            Collections.reverse(targetInfos);
            this.this$0.binding.rvCar.smoothCloseMenu();
            this.this$0.mAdapter.setNewData(targetInfos);
            this.this$0.updateBtnOkStyle(this.this$0.mAdapter);
        }
    }
}
