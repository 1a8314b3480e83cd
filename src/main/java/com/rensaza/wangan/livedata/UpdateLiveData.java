/*
 * Single shared String value for observers. getInstance returns the one instance, which the nested
 * holder class creates the first time it is accessed.
 */
package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;

public class UpdateLiveData extends MutableLiveData<String> {
    private UpdateLiveData(){
    }



    private static class UpdateLiveDataInstance{
        private static final UpdateLiveData INSTANCE = new UpdateLiveData();
    }

    public static UpdateLiveData getInstance(){
        return UpdateLiveDataInstance.INSTANCE;
    }
}
