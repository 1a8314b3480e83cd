/*
 * Holds a user's fellow officers in LiveData loaded through FellowUtil and forwards add and delete
 * calls to it. A separate LiveData carries the chosen persons for callers to share.
 */
package com.rensaza.wangan.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.rensaza.wangan.model.Person;
import com.rensaza.wangan.utils.FellowUtil;

import java.util.List;

public class FellowOfficerViewModel extends ViewModel {
    private MutableLiveData<List<Person>> selectPersons = new MutableLiveData<>();
    /**
     * Reused by each getAllPersons call; adding or deleting does not refresh it until
     * getAllPersons runs again.
     */
    private MutableLiveData<List<Person>> data = new MutableLiveData<>();

    public MutableLiveData<List<Person>> getAllPersons(String userName) {
        // Runs the query on the calling thread; setValue must happen on the main thread.
        data.setValue(FellowUtil.queryPerson(userName));
        return data;
    }

    public void addPerson(String userName, Person person) {
        FellowUtil.addPerson(userName, person);
    }

    public void deletePerson(String userName, Person person) {
        FellowUtil.deletePerson(userName, person);
    }

    public MutableLiveData<List<Person>> getSelectPersons() {
        return selectPersons;
    }
}
