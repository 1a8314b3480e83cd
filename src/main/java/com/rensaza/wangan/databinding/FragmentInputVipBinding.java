/*
 * Provides typed fields for the twenty-three identified views of the fragment_input_vip layout,
 * including a RecyclerView and a Spinner. The static table numbers the views 1 to 23, and the
 * constructor turns the 24-element array from mapBindings into fields, with slot 0 as the private
 * scroll-view root. Construction then clears the root's layout tag, links the binding to the root,
 * and marks it dirty. A single lock-guarded flag word tracks pending rebinds between
 * invalidateAll, hasPendingBindings and executeBindings. All static factories check the layout tag
 * through bind or go through DataBindingUtil.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensaza.wangan.R;

public class FragmentInputVipBinding extends ViewDataBinding {
    /**
     * Null because this binding maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 23. Any new entry needs a larger array size in the constructor
     * as well.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout addVipCar;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final Button btnVipAdd;
    @NonNull
    public final LinearLayout checkmanNameLayout;
    @NonNull
    public final EditText checkmanNameTv;
    @NonNull
    public final LinearLayout entryLayout1;
    @NonNull
    public final LinearLayout entryLayout2;
    @NonNull
    public final EditText etCarNO;
    @NonNull
    public final Button invitationCancleBtn;
    @NonNull
    public final Button invitationComfirmBtn;
    @NonNull
    public final RecyclerView rvVipCar;
    @NonNull
    public final Spinner spBuild;
    @NonNull
    public final TextView targetNameTv;
    @NonNull
    public final EditText vipBuildingNameTv;
    @NonNull
    public final EditText vipCarCardTv;
    @NonNull
    public final EditText vipCompanyNameTv;
    @NonNull
    public final EditText vipCountTv;
    @NonNull
    public final TextView vipEndTimeTv;
    @NonNull
    public final EditText vipFloorNumTv;
    @NonNull
    public final EditText vipNameTv;
    @NonNull
    public final TextView vipStartTimeTv;
    @NonNull
    public final LinearLayout visitorEntryAppointmentMainLayout;
    @NonNull
    public final RelativeLayout visitorListBottomLayout;
    /**
     * Nonzero means a rebind is pending, and -1 makes a fresh binding count as pending.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root scroll view, taken from slot 0.
     */
    @NonNull
    private final NestedScrollView mboundView0;

    // Maps layout view ids to their index in the bindings array
    static {
        // Keep these indices matched to the constructor's reads. For example, slot 15 is cast to
        // RecyclerView for rvVipCar and slot 6 to Spinner for spBuild, so a mismatch gives a field
        // the wrong view or fails the cast.
        sViewsWithIds.put(R.id.visitor_entry_appointment_main_layout, 1);
        sViewsWithIds.put(R.id.entry_layout1, 2);
        sViewsWithIds.put(R.id.target_name_tv, 3);
        sViewsWithIds.put(R.id.vip_start_time_tv, 4);
        sViewsWithIds.put(R.id.vip_end_time_tv, 5);
        sViewsWithIds.put(R.id.sp_build, 6);
        sViewsWithIds.put(R.id.vip_name_tv, 7);
        sViewsWithIds.put(R.id.vip_count_tv, 8);
        sViewsWithIds.put(R.id.entry_layout2, 9);
        sViewsWithIds.put(R.id.vip_building_name_tv, 10);
        sViewsWithIds.put(R.id.vip_floor_num_tv, 11);
        sViewsWithIds.put(R.id.vip_car_card_tv, 12);
        sViewsWithIds.put(R.id.btn_vip_add, 13);
        sViewsWithIds.put(R.id.addVipCar, 14);
        sViewsWithIds.put(R.id.rv_vip_car, 15);
        sViewsWithIds.put(R.id.et_carNO, 16);
        sViewsWithIds.put(R.id.btn_save, 17);
        sViewsWithIds.put(R.id.vip_company_name_tv, 18);
        sViewsWithIds.put(R.id.checkman_name_layout, 19);
        sViewsWithIds.put(R.id.checkman_name_tv, 20);
        sViewsWithIds.put(R.id.visitor_list_bottom_layout, 21);
        sViewsWithIds.put(R.id.invitation_comfirm_btn, 22);
        sViewsWithIds.put(R.id.invitation_cancle_btn, 23);
    }

    /**
     * Needs a root inflated from fragment_input_vip. The 0 passed to super means no observable
     * local fields.
     */
    public FragmentInputVipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 24 slots cover index 0 for the root plus the 23 mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.addVipCar = (LinearLayout) bindings[14];
        this.btnSave = (Button) bindings[17];
        this.btnVipAdd = (Button) bindings[13];
        this.checkmanNameLayout = (LinearLayout) bindings[19];
        this.checkmanNameTv = (EditText) bindings[20];
        this.entryLayout1 = (LinearLayout) bindings[2];
        this.entryLayout2 = (LinearLayout) bindings[9];
        this.etCarNO = (EditText) bindings[16];
        this.invitationCancleBtn = (Button) bindings[23];
        this.invitationComfirmBtn = (Button) bindings[22];
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clears the root's layout tag, so a second bind on this same view fails the tag check.
        this.mboundView0.setTag(null);
        this.rvVipCar = (RecyclerView) bindings[15];
        this.spBuild = (Spinner) bindings[6];
        this.targetNameTv = (TextView) bindings[3];
        this.vipBuildingNameTv = (EditText) bindings[10];
        this.vipCarCardTv = (EditText) bindings[12];
        this.vipCompanyNameTv = (EditText) bindings[18];
        this.vipCountTv = (EditText) bindings[8];
        this.vipEndTimeTv = (TextView) bindings[5];
        this.vipFloorNumTv = (EditText) bindings[11];
        this.vipNameTv = (EditText) bindings[7];
        this.vipStartTimeTv = (TextView) bindings[4];
        this.visitorEntryAppointmentMainLayout = (LinearLayout) bindings[1];
        this.visitorListBottomLayout = (RelativeLayout) bindings[21];
        // Registers this binding on the root view for later lookup through DataBindingUtil.
        setRootTag(root);
        // Sets the flag to 1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded by the instance lock, which hasPendingBindings and executeBindings also
                // take.
                mDirtyFlags = 1L;
        }
        // Requests a pass that runs executeBindings later rather than immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value reports pending work, so this stays true from construction until
            // the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and value without storing them and reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resetting the flag here, under the lock, is what turns hasPendingBindings false once
            // a pass has run.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentInputVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component shortcut for the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and creates this
        // binding for it.
        return (FragmentInputVipBinding)DataBindingUtil.<FragmentInputVipBinding>inflate(inflater, com.rensaza.wangan.R.layout.fragment_input_vip, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentInputVipBinding inflate(@NonNull LayoutInflater inflater) {
        // Default-component shortcut for the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and never attached. bind then validates the tag before
        // constructing.
        return bind(inflater.inflate(com.rensaza.wangan.R.layout.fragment_input_vip, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentInputVipBinding bind(@NonNull View view) {
        // Uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputVipBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the tag is missing or names a different layout. A view already bound once
        // has a null tag and ends up here.
        if (!"layout/fragment_input_vip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInputVipBinding(bindingComponent, view);
    }
}
