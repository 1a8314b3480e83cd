/*
 * Holds one shared Intent that callers set and observe. getInstance returns the single instance,
 * which the nested holder class builds the first time it is accessed.
 */
package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;

/**
 * 用于修改数据后刷新列表
 */
public class DataUpdateLiveData extends MutableLiveData<Intent> {
    private DataUpdateLiveData(){

    }

    private static class UpdateLiveDataInstance{
        private static final DataUpdateLiveData INSTANCE = new DataUpdateLiveData();
    }

    public static DataUpdateLiveData getInstance(){
        return UpdateLiveDataInstance.INSTANCE;
    }
}
