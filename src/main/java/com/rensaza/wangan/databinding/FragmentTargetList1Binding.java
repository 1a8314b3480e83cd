/*
 * Wraps an inflated fragment_target_list1 view tree and exposes its search box, two buttons and
 * frame container as final fields. The static id table tells mapBindings which array slot each
 * view goes into, and the constructor casts those slots into fields. The static inflate and bind
 * methods are the only ways shown to build an instance. No variables or observable fields feed
 * these views, so invalidateAll, requestRebind and executeBindings only set and clear one dirty
 * flag.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensaza.wangan.R;

public class FragmentTargetList1Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnApprovalTypeAppoint;
    @NonNull
    public final Button btnApprovalTypeVip;
    @NonNull
    public final FrameLayout fragmentContainerStub;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final SearchView search;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for
        // the root view, so ids start at 1, and the array size passed in the constructor (5) is
        // one more than the highest slot (4).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search, 1);
        sViewsWithIds.put(R.id.btn_approval_type_appoint, 2);
        sViewsWithIds.put(R.id.btn_approval_type_vip, 3);
        sViewsWithIds.put(R.id.fragment_container_stub, 4);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentTargetList1Binding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once. For example, the view with R.id.search lands at index 1 and is
        // cast to SearchView; if the layout used another view class for an id, its cast below
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnApprovalTypeAppoint = (Button) bindings[2];
        this.btnApprovalTypeVip = (Button) bindings[3];
        this.fragmentContainerStub = (FrameLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout marker tag once the views are mapped, so the tag is not left on
        // the view after binding.
        this.mboundView0.setTag(null);
        this.search = (SearchView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag in use. Writing it under the same lock that executeBindings
            // uses to read and reset it keeps the two from interleaving across threads.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as accepted and keeps nothing, because nothing here reads a
        // variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentTargetList1Binding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetList1Binding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (FragmentTargetList1Binding) DataBindingUtil.<FragmentTargetList1Binding>inflate(inflater, R.layout.fragment_target_list1, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTargetList1Binding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetList1Binding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_target_list1, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTargetList1Binding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetList1Binding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a view carrying this exact marker tag is accepted. A view with any other tag, or
        // with a null tag, fails with RuntimeException before any casting happens.
        if (!"layout/fragment_target_list1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTargetList1Binding(bindingComponent, view);
    }
}
