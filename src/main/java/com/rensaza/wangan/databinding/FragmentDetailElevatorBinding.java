/*
 * Connects the elevator reservation detail layout to an ElevatorReservation. The constructor pulls
 * the layout's views out of the inflated tree into fields, and setData stores the reservation and
 * marks it dirty. executeBindings later copies the reservation's strings into the text views and
 * shows or hides the auditor row. Pending work is tracked in mDirtyFlags, where bit 0x1 means the
 * data changed and bit 0x2 means everything must be redrawn; setData and invalidateAll both end by
 * asking for a rebind. Static inflate and bind methods create an instance from the layout resource
 * or from a view already inflated from it.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensaza.wangan.R;
import com.rensaza.wangan.model.ElevatorReservation;

public class FragmentDetailElevatorBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull

    public final LinearLayout checkmanNameLayout;
    @NonNull

    public final TextView checkmanNameTv;
    @NonNull

    public final LinearLayout entryLayout1;
    @NonNull

    public final TextView etLocation;
    @NonNull

    public final TextView etPlace;
    @NonNull

    public final Button invitationCancleBtn;
    @NonNull

    public final Button invitationComfirmBtn;
    @NonNull

    public final TextView targetNameTv;
    @NonNull

    public final TextView vipEndTimeTv;
    @NonNull

    public final TextView vipStartTimeTv;
    @NonNull

    public final LinearLayout visitorEntryAppointmentMainLayout;
    @NonNull

    public final RelativeLayout visitorListBottomLayout;
    @Nullable
    private ElevatorReservation mData;
    /**
     * Starting at -1L sets every bit, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final NestedScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.visitor_entry_appointment_main_layout, 8);
        sViewsWithIds.put(R.id.entry_layout1, 9);
        sViewsWithIds.put(R.id.visitor_list_bottom_layout, 10);
        sViewsWithIds.put(R.id.invitation_comfirm_btn, 11);
        sViewsWithIds.put(R.id.invitation_cancle_btn, 12);
    }

    public FragmentDetailElevatorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree into a 13-slot array: slot 0 is the root, slots 1 to 7 are the views
        // with bound expressions, and slots 8 to 12 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.checkmanNameLayout = (LinearLayout) bindings[6];
        // Views with bound expressions have their binding tag cleared once mapped; the id-only
        // views in slots 8 to 12 are left untouched.
        this.checkmanNameLayout.setTag(null);
        this.checkmanNameTv = (TextView) bindings[7];
        this.checkmanNameTv.setTag(null);
        this.entryLayout1 = (LinearLayout) bindings[9];
        this.etLocation = (TextView) bindings[4];
        this.etLocation.setTag(null);
        this.etPlace = (TextView) bindings[5];
        this.etPlace.setTag(null);
        this.invitationCancleBtn = (Button) bindings[12];
        this.invitationComfirmBtn = (Button) bindings[11];
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.targetNameTv = (TextView) bindings[1];
        this.targetNameTv.setTag(null);
        this.vipEndTimeTv = (TextView) bindings[3];
        this.vipEndTimeTv.setTag(null);
        this.vipStartTimeTv = (TextView) bindings[2];
        this.vipStartTimeTv.setTag(null);
        this.visitorEntryAppointmentMainLayout = (LinearLayout) bindings[8];
        this.visitorListBottomLayout = (RelativeLayout) bindings[10];
        // Stores this binding on the root so DataBindingUtil can look it up from the view later.
        setRootTag(root);
        // Forces a first full bind, so the views are written once even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags: 0x2 alone is enough because executeBindings
                // tests the mask 0x3, which covers both a data change and a full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted; any other id returns false so the caller knows
        // it was not applied, and a value that is not an ElevatorReservation would fail the cast.
        if (1 == variableId) {
            setData((ElevatorReservation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable ElevatorReservation Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers that property 1 changed before the rebind is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public ElevatorReservation getData() {
        return mData;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setData call made while binding runs sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataVisitEndTime = null;
        ElevatorReservation data = mData;
        String dataVisitStartTime = null;
        String dataPosition = null;
        String dataElevatorCreater = null;
        String dataAuditor = null;
        String dataAddress = null;
        int dataAuditorBooleanVisibility = 0;
        boolean dataAuditorIsEmpty = false;

        // Either bit (0x1 for data, 0x2 for a full refresh) re-reads the model; with both clear
        // nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null reservation every string stays null, and a null auditor then counts
                // as empty in the check below.
                if (data != null) {
                    // read data.visitEndTime
                    dataVisitEndTime = data.getVisitEndTime();
                    // read data.visitStartTime
                    dataVisitStartTime = data.getVisitStartTime();
                    // read data.position
                    dataPosition = data.getPosition();
                    // read data.elevatorCreater
                    dataElevatorCreater = data.getElevatorCreater();
                    // read data.auditor
                    dataAuditor = data.getAuditor();
                    // read data.address
                    dataAddress = data.getAddress();
                }


                // read TextUtils.isEmpty(data.auditor)
                dataAuditorIsEmpty = TextUtils.isEmpty(dataAuditor);
            // Records in the local copy which branch was taken: 0x8 for an empty auditor, 0x4
            // otherwise.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataAuditorIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(data.auditor) ? View.GONE : View.VISIBLE
                dataAuditorBooleanVisibility = ((dataAuditorIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // Example: an auditor of "" or null gives GONE for checkmanNameLayout while the other six
        // text views still get their values; a non-empty auditor such as "A" gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.checkmanNameLayout.setVisibility(dataAuditorBooleanVisibility);
            // TextViewBindingAdapter skips the write when the new text matches what the view
            // already shows.
            TextViewBindingAdapter.setText(this.checkmanNameTv, dataAuditor);
            TextViewBindingAdapter.setText(this.etLocation, dataAddress);
            TextViewBindingAdapter.setText(this.etPlace, dataPosition);
            TextViewBindingAdapter.setText(this.targetNameTv, dataElevatorCreater);
            TextViewBindingAdapter.setText(this.vipEndTimeTv, dataVisitEndTime);
            TextViewBindingAdapter.setText(this.vipStartTimeTv, dataVisitStartTime);
        }
    }
    @NonNull
    public static FragmentDetailElevatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDetailElevatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is
        // true, and builds this binding through the app's binding mapper.
        return (FragmentDetailElevatorBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_detail_elevator, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentDetailElevatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDetailElevatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the resulting root directly.
        return bind(inflater.inflate(R.layout.fragment_detail_elevator, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentDetailElevatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDetailElevatorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/fragment_detail_elevator_0"; a view from any other
        // layout, or one whose tag was replaced, throws here instead of being mis-cast.
        if (!"layout/fragment_detail_elevator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FragmentDetailElevatorBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
