/*
 * Process-wide holder of a Message value. The constructor is private, and the nested holder class
 * creates the one instance on first use, so getInstance always returns the same object.
 */
package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;

import com.rensaza.wangan.model.Message;

/**
 * 用于创建新的预约推送
 */
public class BuildLiveData extends MutableLiveData<Message> {
    private BuildLiveData(){

    }



    private static class BuildLiveDataInstance{
        private static final BuildLiveData INSTANCE = new BuildLiveData();
    }

    public static BuildLiveData getInstance(){
        return BuildLiveDataInstance.INSTANCE;
    }
}
