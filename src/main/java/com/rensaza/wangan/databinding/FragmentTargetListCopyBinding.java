/*
 * Binds the fragment_target_list_copy view tree and exposes its search box, tab strip, three
 * buttons, refresh wrapper and swipe-menu list as final fields. mapBindings fills an eight-slot
 * array using the static id table, and the constructor casts each slot into its field. Callers get
 * instances through the static inflate and bind overloads, which share one tag check. Because no
 * variables or observable fields exist, the rebind cycle only sets and clears one flag.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rensaza.wangan.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FragmentTargetListCopyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btn1;
    @NonNull
    public final Button btn2;
    @NonNull
    public final Button btn3;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final SwipeMenuRecyclerView rvList;
    @NonNull
    public final SearchView search;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final ConstraintLayout vTab;

    static {
        // No included layouts are declared, so null is passed on to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put fixes an array index: search goes to 1, v_tab to 2, btn1 to btn3 to 3 to 5,
        // swipeRefresh to 6 and rv_list to 7. Index 0 belongs to the root, which gives the array
        // size of 8 used below.
        sViewsWithIds.put(R.id.search, 1);
        sViewsWithIds.put(R.id.v_tab, 2);
        sViewsWithIds.put(R.id.btn1, 3);
        sViewsWithIds.put(R.id.btn2, 4);
        sViewsWithIds.put(R.id.btn3, 5);
        sViewsWithIds.put(R.id.swipeRefresh, 6);
        sViewsWithIds.put(R.id.rv_list, 7);
    }

    /**
     * Every bit set at first, so hasPendingBindings is true until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public FragmentTargetListCopyBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // For example, bindings[6] holds the view with id swipeRefresh. Each cast below throws
        // ClassCastException if the layout used a different class at that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btn1 = (Button) bindings[3];
        this.btn2 = (Button) bindings[4];
        this.btn3 = (Button) bindings[5];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the marker tag from the root after mapping, so it does not stay on the view.
        this.mboundView0.setTag(null);
        this.rvList = (SwipeMenuRecyclerView) bindings[7];
        this.search = (SearchView) bindings[1];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[6];
        this.vTab = (ConstraintLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag in use under the lock that executeBindings also takes, then
            // asks for a rebind outside the lock.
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
        // Any variable id is reported as accepted, and nothing is kept.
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
            // The flags are taken and reset together. With nothing to evaluate, the pass only
            // leaves the binding clean.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentTargetListCopyBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Fills in the default binding component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetListCopyBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the layout into root when attachToRoot is true and
        // returns the binding for it.
        return (FragmentTargetListCopyBinding) DataBindingUtil.<FragmentTargetListCopyBinding>inflate(inflater, R.layout.fragment_target_list_copy, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTargetListCopyBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetListCopyBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // With no parent, the result goes through bind, so the same tag check applies.
        return bind(inflater.inflate(R.layout.fragment_target_list_copy, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTargetListCopyBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetListCopyBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A view whose tag is not this marker, including a null tag, is refused with
        // RuntimeException before any cast.
        if (!"layout/fragment_target_list_copy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTargetListCopyBinding(bindingComponent, view);
    }
}
