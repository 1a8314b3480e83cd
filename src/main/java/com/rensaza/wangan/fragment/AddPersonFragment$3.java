package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.rensaza.wangan.model.Person;

import java.util.Collections;
import java.util.List;

class AddPersonFragment$3 implements Observer<List<Person>> {
    final /* synthetic */ AddPersonFragment this$0;

    AddPersonFragment$3(AddPersonFragment this$0) {
        this.this$0 = this$0;
    }

    public void onChanged(@Nullable List<Person> targetInfos) {
        if (targetInfos != null) {
            Collections.reverse(targetInfos);
            this.this$0.binding.rvPerson.smoothCloseMenu();
            this.this$0.mAdapter.setNewData(targetInfos);
            this.this$0.updateBtnOkStyle(this.this$0.mAdapter);
        }
    }
}
