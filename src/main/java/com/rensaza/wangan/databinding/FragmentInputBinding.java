/*
 * Holds typed references to the views of the fragment_input layout, so callers reach each view
 * through a field instead of looking it up by id. A static table gives each view id a slot from 1
 * to 29, and slot 0 is the root scroll view. The constructor has mapBindings walk the inflated
 * tree into a 30-element array, then casts each slot into its field. Every inflate overload ends
 * in DataBindingUtil or in bind, and bind checks the root's layout tag before it constructs. One
 * dirty-flag word, guarded by the instance lock, records whether a rebind is pending;
 * executeBindings clears it and writes nothing to the views.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensaza.wangan.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FragmentInputBinding extends ViewDataBinding {
    /**
     * No included sub-layouts are mapped, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once by the static block below, with view ids as keys and slot indices as values. The
     * array size passed to mapBindings must be greater than the largest value, which is 29 here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final CheckBox aBuildingChkItem;
    @NonNull
    public final Button addCarBtn;
    @NonNull
    public final Button addVisitorBtn;
    @NonNull
    public final Button appointmentCancleBtn;
    @NonNull
    public final Button appointmentConfirmBtn;
    @NonNull
    public final CheckBox bBuildingChkItem;
    @NonNull
    public final Button btnEdit;
    @NonNull
    public final CheckBox cBuildingChkItem;
    @NonNull
    public final EditText createrCardNumberTv;
    @NonNull
    public final EditText createrCompanyTv;
    @NonNull
    public final EditText createrNameTv;
    @NonNull
    public final EditText createrPhonenumberTv;
    @NonNull
    public final LinearLayout layoutConstruct;
    @NonNull
    public final LinearLayout llFloor;
    public final RadioButton rbFalse;
    public final RadioButton rbYes;
    public final RadioGroup rg;
    @NonNull
    public final SwipeMenuRecyclerView rvCar;
    @NonNull
    public final SwipeMenuRecyclerView rvPerson;
    @NonNull
    public final Spinner spBuild;
    @NonNull
    public final EditText targetNameTv;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView tvBuildFloor;
    @NonNull
    public final TextView visitorEndTimeTv;
    @NonNull
    public final LinearLayout visitorEntryAppointmentMainLayout;
    @NonNull
    public final RelativeLayout visitorListBottomLayout;
    @NonNull
    public final RelativeLayout visitorListTitleLayout;
    @NonNull
    public final TextView visitorStartTimeTv;
    /**
     * Starts at -1 so that every bit reads dirty before the first pass. Any nonzero value means a
     * rebind is pending, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    /**
     * Kept private and filled from slot 0, which mapBindings reserves for the root view itself.
     */
    @NonNull
    private final NestedScrollView mboundView0;

    // Maps layout view ids to their index in the bindings array
    static {
        // Slot numbers must stay in step with the casts in the constructor. For example, slot 6 is
        // read back as the CheckBox aBuildingChkItem, so renumbering only one side would hand a
        // field the wrong view or fail the cast.
        sViewsWithIds.put(R.id.visitor_entry_appointment_main_layout, 1);
        sViewsWithIds.put(R.id.target_name_tv, 2);
        sViewsWithIds.put(R.id.visitor_start_time_tv, 3);
        sViewsWithIds.put(R.id.visitor_end_time_tv, 4);
        sViewsWithIds.put(R.id.sp_build, 5);
        sViewsWithIds.put(R.id.a_building_chkItem, 6);
        sViewsWithIds.put(R.id.b_building_chkItem, 7);
        sViewsWithIds.put(R.id.c_building_chkItem, 8);
        sViewsWithIds.put(R.id.ll_floor, 9);
        sViewsWithIds.put(R.id.tv_build_floor, 10);
        sViewsWithIds.put(R.id.creater_name_tv, 11);
        sViewsWithIds.put(R.id.textView7, 12);
        sViewsWithIds.put(R.id.creater_card_number_tv, 13);
        sViewsWithIds.put(R.id.creater_phonenumber_tv, 14);
        sViewsWithIds.put(R.id.textView5, 15);
        sViewsWithIds.put(R.id.creater_company_tv, 16);
        sViewsWithIds.put(R.id.rg, 17);
        sViewsWithIds.put(R.id.rb_false, 18);
        sViewsWithIds.put(R.id.rb_yes, 19);
        sViewsWithIds.put(R.id.layout_construct, 20);
        sViewsWithIds.put(R.id.btn_edit, 21);
        sViewsWithIds.put(R.id.add_car_btn, 22);
        sViewsWithIds.put(R.id.rv_car, 23);
        sViewsWithIds.put(R.id.visitor_list_title_layout, 24);
        sViewsWithIds.put(R.id.add_visitor_btn, 25);
        sViewsWithIds.put(R.id.rv_person, 26);
        sViewsWithIds.put(R.id.visitor_list_bottom_layout, 27);
        sViewsWithIds.put(R.id.appointment_confirm_btn, 28);
        sViewsWithIds.put(R.id.appointment_cancle_btn, 29);
    }

    /**
     * Expects a root already inflated from fragment_input. The 0 passed to super is the number of
     * observed local fields, and this binding observes none.
     */
    public FragmentInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 30 is one more than the highest slot, 29, which leaves index 0 for the root.
        Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.aBuildingChkItem = (CheckBox) bindings[6];
        this.addCarBtn = (Button) bindings[22];
        this.addVisitorBtn = (Button) bindings[25];
        this.appointmentCancleBtn = (Button) bindings[29];
        this.appointmentConfirmBtn = (Button) bindings[28];
        this.bBuildingChkItem = (CheckBox) bindings[7];
        this.btnEdit = (Button) bindings[21];
        this.cBuildingChkItem = (CheckBox) bindings[8];
        this.createrCardNumberTv = (EditText) bindings[13];
        this.createrCompanyTv = (EditText) bindings[16];
        this.createrNameTv = (EditText) bindings[11];
        this.createrPhonenumberTv = (EditText) bindings[14];
        this.layoutConstruct = (LinearLayout) bindings[20];
        this.llFloor = (LinearLayout) bindings[9];
        // Slot 0 holds the root view that was passed in.
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clears the layout tag that bind tested. Once it is cleared, a second bind on the same
        // view fails that test and throws.
        this.mboundView0.setTag(null);
        this.rbFalse = (RadioButton) bindings[18];
        this.rbYes = (RadioButton) bindings[19];
        this.rg = (RadioGroup) bindings[17];
        this.rvCar = (SwipeMenuRecyclerView) bindings[23];
        this.rvPerson = (SwipeMenuRecyclerView) bindings[26];
        this.spBuild = (Spinner) bindings[5];
        this.targetNameTv = (EditText) bindings[2];
        this.textView5 = (TextView) bindings[15];
        this.textView7 = (TextView) bindings[12];
        this.tvBuildFloor = (TextView) bindings[10];
        this.visitorEndTimeTv = (TextView) bindings[4];
        this.visitorEntryAppointmentMainLayout = (LinearLayout) bindings[1];
        this.visitorListBottomLayout = (RelativeLayout) bindings[27];
        this.visitorListTitleLayout = (RelativeLayout) bindings[24];
        this.visitorStartTimeTv = (TextView) bindings[3];
        // Links this binding to the root view so that DataBindingUtil lookups on that view can
        // return it.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so each of them sees a
        // consistent flag value.
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        // Called outside the lock. It schedules a later pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so both the initial -1 and the 1 written by invalidateAll report
            // true until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes any id and value without storing either, and always reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no change callback leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags to 0 under the lock is what makes hasPendingBindings return false
            // after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the app-wide default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_input, attaches it to root only when attachToRoot is
        // true, and builds this class from the result.
        return (FragmentInputBinding)DataBindingUtil.<FragmentInputBinding>inflate(inflater, com.rensaza.wangan.R.layout.fragment_input, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload below, but with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params are not resolved against any
        // container. The result then goes through bind, which makes the tag check.
        return bind(inflater.inflate(com.rensaza.wangan.R.layout.fragment_input, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this exact tag string is accepted. A view from another layout, or
        // one whose tag was already cleared by an earlier binding, throws here; for example, a
        // null tag gives a message ending in "null".
        if (!"layout/fragment_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInputBinding(bindingComponent, view);
    }
}
