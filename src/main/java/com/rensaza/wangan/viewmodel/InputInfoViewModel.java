/*
 * Shares one appointment request entity between observers through a public LiveData that callers
 * set directly.
 */
package com.rensaza.wangan.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.rensaza.wangan.model.AppointmentInfoRequestEntity;

public class InputInfoViewModel extends ViewModel {
    public MutableLiveData<AppointmentInfoRequestEntity> data = new MutableLiveData<>();
}
