/*
 * Shares a map of named list adapters between observers through a public LiveData that callers
 * fill.
 */
package com.rensaza.wangan.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;

public class ListInfoViewModel extends ViewModel {
    public MutableLiveData<HashMap<String, BaseQuickAdapter>> data = new MutableLiveData<>();
}
