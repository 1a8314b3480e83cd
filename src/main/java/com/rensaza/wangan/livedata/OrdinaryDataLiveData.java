/*
 * Single shared store for a list of OrdinaryReservation objects that components post to and
 * observe. The nested holder class creates the instance only when getInstance is first called, and
 * every later call returns that same object.
 */
package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;

import com.rensaza.wangan.model.OrdinaryReservation;

import java.util.List;

public class OrdinaryDataLiveData extends MutableLiveData<List<OrdinaryReservation>> {
    private OrdinaryDataLiveData(){

    }


    private static class OrdinaryDataLiveDataInstance{
        private static final OrdinaryDataLiveData INSTANCE = new OrdinaryDataLiveData();
    }

    public static OrdinaryDataLiveData getInstance(){
        return OrdinaryDataLiveDataInstance.INSTANCE;
    }
}
