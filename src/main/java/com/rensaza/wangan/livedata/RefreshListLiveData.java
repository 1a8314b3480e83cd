package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;

/**
 * 刷新预约列表
 */
public class RefreshListLiveData extends MutableLiveData<Intent> {
    private RefreshListLiveData(){

    }

    /**
     * Holder name matches DataUpdateLiveData's, but each is nested, so they hold separate
     * instances.
     */
    private static class UpdateLiveDataInstance{
        private static final RefreshListLiveData INSTANCE = new RefreshListLiveData();
    }

    public static RefreshListLiveData getInstance(){
        return RefreshListLiveData.UpdateLiveDataInstance.INSTANCE;
    }
}
