/*
 * Shares one String value across callers. getInstance hands out the single instance, which the
 * nested holder class creates lazily the first time it is accessed.
 */
package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;

/**
 * 搜索事件LiveData
 */
public class SearchLiveData extends MutableLiveData<String> {
    private SearchLiveData(){
    }



    private static class SearchLiveDataInstance{
        private static final SearchLiveData INSTANCE = new SearchLiveData();
    }

    public static SearchLiveData getInstance(){
        return SearchLiveDataInstance.INSTANCE;
    }
}
