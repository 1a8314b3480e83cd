/*
 * Connects the views of the fragment_vip_detail layout to fields and copies nine string properties
 * of a VipReservation into its text views. The constructor resolves the views through
 * ViewDataBinding.mapBindings and then marks everything dirty. setData stores a reservation, sets
 * a dirty bit and asks for a rebind; the data binding library later runs executeBindings, which
 * clears the bits under a lock and writes the texts. Instances come from the static inflate and
 * bind methods, and bind refuses any root view whose tag is not this layout's tag.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensaza.wangan.R;
import com.rensaza.wangan.model.VipReservation;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FragmentVipDetailBinding extends ViewDataBinding  {

    /**
     * No included layouts are used, so this stays null and is passed to mapBindings as null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each looked-up view id to its slot in the bindings array, filling slots 10 through
        // 21. Slots 0 through 9 hold the root and the text views that receive reservation values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_layout1, 10);
        sViewsWithIds.put(R.id.detail_layout2, 11);
        sViewsWithIds.put(R.id.vip_building_name_tv, 12);
        sViewsWithIds.put(R.id.vip_floor_num_tv, 13);
        sViewsWithIds.put(R.id.btn_vip_add, 14);
        sViewsWithIds.put(R.id.detail_layout3, 15);
        sViewsWithIds.put(R.id.rv_car_detail_vip, 16);
        sViewsWithIds.put(R.id.approve_bottom_layout, 17);
        sViewsWithIds.put(R.id.approve_comfirm_btn, 18);
        sViewsWithIds.put(R.id.approve_cancle_btn, 19);
        sViewsWithIds.put(R.id.show_qr_btn_layout, 20);
        sViewsWithIds.put(R.id.show_qr_btn, 21);
    }
    // views
    @NonNull
    public final TextView appointStatusTv;
    @NonNull
    public final RelativeLayout approveBottomLayout;
    @NonNull
    public final Button approveCancleBtn;
    @NonNull
    public final Button approveComfirmBtn;
    @NonNull
    public final Button btnVipAdd;
    @NonNull
    public final LinearLayout detailLayout1;
    @NonNull
    public final LinearLayout detailLayout2;
    @NonNull
    public final LinearLayout detailLayout3;
    @NonNull
    private final NestedScrollView mboundView0;
    /**
     * Receives the reservation's building name in executeBindings and is not exposed as a public
     * field.
     */
    @NonNull
    private final TextView mboundView4;
    @NonNull
    public final SwipeMenuRecyclerView rvCarDetailVip;
    @NonNull
    public final Button showQrBtn;
    @NonNull
    public final RelativeLayout showQrBtnLayout;
    @NonNull
    public final TextView targetNameTv;
    @NonNull
    public final TextView vipBuildingNameTv;
    @NonNull
    public final EditText vipCarCardTv;
    @NonNull
    public final TextView vipCompanyNameTv;
    @NonNull
    public final TextView vipCountTv;
    @NonNull
    public final TextView vipEndTimeTv;
    @NonNull
    public final TextView vipFloorNumTv;
    @NonNull
    public final TextView vipNameTv;
    @NonNull
    public final TextView vipStartTimeTv;
    // variables
    @Nullable
    private VipReservation mData;

    // state
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentVipDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 22 slots, indices 0 to 21. Each cast below relies on the layout putting that
        // view type at that index, and a mismatch throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.appointStatusTv = (TextView) bindings[9];
        // Clearing the tags on the bound views (slots 0 to 9) removes the markers mapBindings used
        // to find them. Views looked up by id are not touched.
        this.appointStatusTv.setTag(null);
        this.approveBottomLayout = (RelativeLayout) bindings[17];
        this.approveCancleBtn = (Button) bindings[19];
        this.approveComfirmBtn = (Button) bindings[18];
        this.btnVipAdd = (Button) bindings[14];
        this.detailLayout1 = (LinearLayout) bindings[10];
        this.detailLayout2 = (LinearLayout) bindings[11];
        this.detailLayout3 = (LinearLayout) bindings[15];
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.rvCarDetailVip = (SwipeMenuRecyclerView) bindings[16];
        this.showQrBtn = (Button) bindings[21];
        this.showQrBtnLayout = (RelativeLayout) bindings[20];
        this.targetNameTv = (TextView) bindings[1];
        this.targetNameTv.setTag(null);
        this.vipBuildingNameTv = (TextView) bindings[12];
        this.vipCarCardTv = (EditText) bindings[7];
        this.vipCarCardTv.setTag(null);
        this.vipCompanyNameTv = (TextView) bindings[8];
        this.vipCompanyNameTv.setTag(null);
        this.vipCountTv = (TextView) bindings[6];
        this.vipCountTv.setTag(null);
        this.vipEndTimeTv = (TextView) bindings[3];
        this.vipEndTimeTv.setTag(null);
        this.vipFloorNumTv = (TextView) bindings[13];
        this.vipNameTv = (TextView) bindings[5];
        this.vipNameTv.setTag(null);
        this.vipStartTimeTv = (TextView) bindings[2];
        this.vipStartTimeTv.setTag(null);
        // Stores this binding on the root so it can be found again from the view, then forces a
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with bit 0x2 instead of OR-ing it in, so after construction it also
     * replaces the all-ones start value. executeBindings tests the mask 0x3, so it treats 0x2 the
     * same as a data change.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from any setData or invalidateAll call until the next executeBindings pass
     * zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is handled. For that id, an object that is not a VipReservation throws
     * ClassCastException; any other id leaves state untouched and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is "data"
        if (1 == variableId) {
            setData((VipReservation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null. executeBindings reads mData again, so the last value set before it runs is the
     * one shown. For example, with flags at 0, this call makes them 0x1, and the next pass gets
     * past the 0x3 check.
     */
    public void setData(@Nullable VipReservation Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's property 1, then schedules the rebind that leads to
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public VipReservation getData() {
        return mData;
    }

    /**
     * The super constructor was given 0 observed objects, so there is never a field change to
     * handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags inside the lock. A setData that arrives during the writes
        // below then sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataVisitEndTime = null;
        java.lang.String dataBuildName = null;
        java.lang.String dataState = null;
        java.lang.String dataVisitStartTime = null;
        java.lang.String dataVisitFloorName = null;
        java.lang.String dataInvitationCreater = null;
        VipReservation data = mData;
        java.lang.String dataDenyReason = null;
        java.lang.String dataVipCompany = null;
        java.lang.String dataVipNumber = null;

        // Either bit 0x1 (data set) or bit 0x2 (invalidate all) leads here. With flags 0x2 and a
        // null reservation, every getter is skipped and all nine strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.visitEndTime
                    dataVisitEndTime = data.getVisitEndTime();
                    // read data.buildName
                    dataBuildName = data.getBuildName();
                    // read data.state
                    dataState = data.getState();
                    // read data.visitStartTime
                    dataVisitStartTime = data.getVisitStartTime();
                    // read data.visitFloorName
                    dataVisitFloorName = data.getVisitFloorName();
                    // read data.invitationCreater
                    dataInvitationCreater = data.getInvitationCreater();
                    // read data.denyReason
                    dataDenyReason = data.getDenyReason();
                    // read data.vipCompany
                    dataVipCompany = data.getVipCompany();
                    // read data.vipNumber
                    dataVipNumber = data.getVipNumber();
                }
        }
        // Uses the same mask as the reads above, so views are only written in a pass that read the
        // values. When the reservation is null, TextViewBindingAdapter is handed null for every
        // view.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.appointStatusTv, dataState);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataBuildName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.targetNameTv, dataInvitationCreater);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.vipCarCardTv, dataVisitFloorName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.vipCompanyNameTv, dataVipCompany);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.vipCountTv, dataVipNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.vipEndTimeTv, dataVisitEndTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.vipNameTv, dataDenyReason);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.vipStartTimeTv, dataVisitStartTime);
        }
    }
    @NonNull
    public static FragmentVipDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentVipDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentVipDetailBinding)DataBindingUtil.<FragmentVipDetailBinding>inflate(inflater, R.layout.fragment_vip_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentVipDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then goes through bind, so the tag check applies.
     */
    @NonNull
    public static FragmentVipDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_vip_detail, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentVipDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException naming the actual tag when the view is not the root of
     * fragment_vip_detail. A view with no tag fails too, because equals on null returns false.
     */
    @NonNull
    public static FragmentVipDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_vip_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVipDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
