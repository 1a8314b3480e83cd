/*
 * One shared Intent carrier. The constructor is private, so getInstance is the only way to reach
 * it; it returns the instance that the nested holder creates on first access.
 */
package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;

/**
 * 刷新预约列表
 */
public class RefreshListLiveData extends MutableLiveData<Intent> {
    private RefreshListLiveData(){

    }

    private static class RefreshListLiveDataInstance{
        private static final RefreshListLiveData INSTANCE = new RefreshListLiveData();
    }

    public static RefreshListLiveData getInstance(){
        return RefreshListLiveData.RefreshListLiveDataInstance.INSTANCE;
    }
}
