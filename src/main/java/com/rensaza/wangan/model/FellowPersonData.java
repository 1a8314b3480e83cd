/*
 * Wraps a list of FellowPerson so the whole list can be written to a Parcel and read back as one
 * object.
 */
package com.rensaza.wangan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FellowPersonData implements Parcelable {

    private List<FellowPerson> data;

    public FellowPersonData(List<FellowPerson> list) {
        this.data = list;
    }

    public List<FellowPerson> getData() {
        return data;
    }

    public void setData(List<FellowPerson> data) {
        this.data = data;
    }

    protected FellowPersonData(Parcel in) {
        // Rebuilds each element through FellowPerson.CREATOR, so this must mirror writeTypedList
        // below. A null list written there comes back as null here.
        data = in.createTypedArrayList(FellowPerson.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when it unparcels the wrapper.
     */
    public static final Creator<FellowPersonData> CREATOR = new Creator<FellowPersonData>() {
        @Override
        public FellowPersonData createFromParcel(Parcel in) {
            return new FellowPersonData(in);
        }

        @Override
        public FellowPersonData[] newArray(int size) {
            return new FellowPersonData[size];
        }
    };

}
