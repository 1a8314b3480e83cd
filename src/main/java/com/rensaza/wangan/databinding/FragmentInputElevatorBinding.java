/*
 * Exposes typed fields for the twelve identified views of the fragment_input_elevator layout and
 * keeps its scroll-view root private. The static block numbers those views 1 to 12, and the
 * constructor turns the 13-slot array from mapBindings into fields. It clears the root's layout
 * tag, links the binding to the root, and marks it dirty. State lives in one lock-guarded flag
 * word that invalidateAll sets, hasPendingBindings tests and executeBindings clears. The flag is
 * the only state a binding pass changes.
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

public class FragmentInputElevatorBinding extends ViewDataBinding {
    /**
     * No include table, so null goes to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot. The largest slot is 12, which fixes the array size at 13.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout checkmanNameLayout;
    @NonNull
    public final EditText checkmanNameTv;
    @NonNull
    public final LinearLayout entryLayout1;
    @NonNull
    public final TextView etLocation;
    @NonNull
    public final Button invitationCancleBtn;
    @NonNull
    public final Button invitationComfirmBtn;
    @NonNull
    public final TextView spBuild;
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
    /**
     * Initial -1 counts as pending until the first executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final NestedScrollView mboundView0;

    // Maps layout view ids to their index in the bindings array
    static {
        // Each number here must match the index the constructor reads. For instance, slot 6 is
        // cast to TextView for spBuild, so the view with that id must be a TextView or a subclass
        // of it.
        sViewsWithIds.put(R.id.visitor_entry_appointment_main_layout, 1);
        sViewsWithIds.put(R.id.entry_layout1, 2);
        sViewsWithIds.put(R.id.target_name_tv, 3);
        sViewsWithIds.put(R.id.vip_start_time_tv, 4);
        sViewsWithIds.put(R.id.vip_end_time_tv, 5);
        sViewsWithIds.put(R.id.sp_build, 6);
        sViewsWithIds.put(R.id.et_location, 7);
        sViewsWithIds.put(R.id.checkman_name_layout, 8);
        sViewsWithIds.put(R.id.checkman_name_tv, 9);
        sViewsWithIds.put(R.id.visitor_list_bottom_layout, 10);
        sViewsWithIds.put(R.id.invitation_comfirm_btn, 11);
        sViewsWithIds.put(R.id.invitation_cancle_btn, 12);
    }

    /**
     * The 0 passed to super means no observable local fields are tracked.
     */
    public FragmentInputElevatorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 13 slots: index 0 for the root and 1 to 12 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.checkmanNameLayout = (LinearLayout) bindings[8];
        this.checkmanNameTv = (EditText) bindings[9];
        this.entryLayout1 = (LinearLayout) bindings[2];
        this.etLocation = (TextView) bindings[7];
        this.invitationCancleBtn = (Button) bindings[12];
        this.invitationComfirmBtn = (Button) bindings[11];
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Removes the fragment_input_elevator tag from the root. Running bind on this view again
        // would then fail the tag test.
        this.mboundView0.setTag(null);
        this.spBuild = (TextView) bindings[6];
        this.targetNameTv = (TextView) bindings[3];
        this.vipEndTimeTv = (TextView) bindings[5];
        this.vipStartTimeTv = (TextView) bindings[4];
        this.visitorEntryAppointmentMainLayout = (LinearLayout) bindings[1];
        this.visitorListBottomLayout = (RelativeLayout) bindings[10];
        // Stores this binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock shared with hasPendingBindings and executeBindings.
                mDirtyFlags = 1L;
        }
        // Schedules a pass that will call executeBindings later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any nonzero flags, including the starting -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field was registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset together under the lock, so a concurrent invalidateAll either lands
            // before the reset or leaves the flag dirty for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentInputElevatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputElevatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation and optional attachment to root are left to DataBindingUtil, which returns
        // this binding type.
        return (FragmentInputElevatorBinding)DataBindingUtil.<FragmentInputElevatorBinding>inflate(inflater, com.rensaza.wangan.R.layout.fragment_input_elevator, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentInputElevatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputElevatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Parentless inflation followed by bind, which enforces the layout tag.
        return bind(inflater.inflate(com.rensaza.wangan.R.layout.fragment_input_elevator, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentInputElevatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInputElevatorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, including null. A view already
        // bound once has a null tag and ends up here.
        if (!"layout/fragment_input_elevator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInputElevatorBinding(bindingComponent, view);
    }
}
