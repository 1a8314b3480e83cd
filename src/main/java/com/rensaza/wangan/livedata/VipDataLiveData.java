/*
 * Single shared store for a list of VipReservation objects that callers post to and observe.
 * getInstance returns the one instance, which the nested holder class creates lazily.
 */
package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;

import com.rensaza.wangan.model.VipReservation;

import java.util.List;

public class VipDataLiveData extends MutableLiveData<List<VipReservation>> {
    private VipDataLiveData(){

    }


    private static class VipDataLiveDataInstance{
        private static final VipDataLiveData INSTANCE = new VipDataLiveData();
    }

    public static VipDataLiveData getInstance(){
        return VipDataLiveDataInstance.INSTANCE;
    }
}
