package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;

public class UpdateLiveData extends MutableLiveData<String> {
    private UpdateLiveData(){
    }



    /**
     * Named like BuildLiveData's holder, yet holds an UpdateLiveData, separate from it.
     */
    private static class BuildLiveDataInstance{
        private static final UpdateLiveData INSTANCE = new UpdateLiveData();
    }

    public static UpdateLiveData getInstance(){
        return BuildLiveDataInstance.INSTANCE;
    }
}
