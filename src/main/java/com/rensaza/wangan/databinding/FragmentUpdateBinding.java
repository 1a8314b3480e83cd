/*
 * Binds the fragment_update view tree, whose only named view is a RecyclerView exposed as
 * rvUpdateInfo. mapBindings fills a two-slot array, with the root at 0 and the list at 1, and the
 * constructor casts those slots into fields. Instances come from the static inflate and bind
 * methods, which verify the root's layout tag. With no variables or observed fields, the rebind
 * cycle only sets and clears one dirty flag.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rensaza.wangan.R;

public class FragmentUpdateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvUpdateInfo;

    static {
        sIncludes = null;
        // The single entry puts rv_update_info in slot 1. Slot 0 is the root, so mapBindings is
        // asked for an array of 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_update_info, 1);
    }

    /**
     * Every bit set at first, so hasPendingBindings reports true until the first executeBindings
     * pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentUpdateBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // bindings[1] is the view with id rv_update_info. If the layout placed a different class
        // there, the cast to RecyclerView throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout marker from the root once it has been found, so it does not stay on
        // the view.
        this.mboundView0.setTag(null);
        this.rvUpdateInfo = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag. It is written under the same lock that executeBindings uses
            // to read and reset it.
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
        // Reports every variable id as accepted and keeps nothing.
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
            // Reads and clears the flags in one locked step, and then writes nothing to the views.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentUpdateBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUpdateBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (FragmentUpdateBinding) DataBindingUtil.<FragmentUpdateBinding>inflate(inflater, R.layout.fragment_update, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentUpdateBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUpdateBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates without a parent, then calls bind, so the marker tag is checked here too.
        return bind(inflater.inflate(R.layout.fragment_update, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentUpdateBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUpdateBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Any view without this exact tag, including a null tag, makes bind throw
        // RuntimeException.
        if (!"layout/fragment_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUpdateBinding(bindingComponent, view);
    }
}
