/*
 * Binds the fragment_target_list view tree: a search box, a tab strip holding three buttons, a
 * swipe-to-refresh wrapper and a swipe-menu list, each exposed as a final field. The static id
 * table fixes the slot each view takes in the array from mapBindings, and the constructor turns
 * those slots into typed fields. Instances come from the static inflate and bind methods. The
 * dirty-flag cycle carries no data, because the class holds no variables and observes no fields.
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

public class FragmentTargetListBinding extends ViewDataBinding {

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
        sIncludes = null;
        // Slots 1 to 7 follow the order of the puts: search is 1, v_tab is 2, btn1 to btn3 are 3
        // to 5, swipeRefresh is 6 and rv_list is 7. With slot 0 as the root, mapBindings needs an
        // array of 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search, 1);
        sViewsWithIds.put(R.id.v_tab, 2);
        sViewsWithIds.put(R.id.btn1, 3);
        sViewsWithIds.put(R.id.btn2, 4);
        sViewsWithIds.put(R.id.btn3, 5);
        sViewsWithIds.put(R.id.swipeRefresh, 6);
        sViewsWithIds.put(R.id.rv_list, 7);
    }

    /**
     * All ones until invalidateAll sets it to 0x1, so a binding is never seen as clean before its
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentTargetListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // For example, bindings[7] holds the view with id rv_list and is cast to
        // SwipeMenuRecyclerView. A layout that puts another class at that id throws
        // ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btn1 = (Button) bindings[3];
        this.btn2 = (Button) bindings[4];
        this.btn3 = (Button) bindings[5];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root tag was only needed to find this layout, so it is cleared once the root has
        // been captured.
        this.mboundView0.setTag(null);
        this.rvList = (SwipeMenuRecyclerView) bindings[7];
        this.search = (SearchView) bindings[1];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[6];
        this.vTab = (ConstraintLayout) bindings[2];
        // Stores this binding on the root view so DataBindingUtil can look it up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now, so several invalidations before
        // the next pass lead to one pass.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags as one step under the lock. With no expressions to evaluate,
        // nothing is then written to the views.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentTargetListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (FragmentTargetListBinding) DataBindingUtil.<FragmentTargetListBinding>inflate(inflater, R.layout.fragment_target_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTargetListBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then goes through bind so the layout marker
        // is checked.
        return bind(inflater.inflate(R.layout.fragment_target_list, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTargetListBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTargetListBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this marker, including a null tag, is refused with
        // RuntimeException instead of being mapped.
        if (!"layout/fragment_target_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTargetListBinding(bindingComponent, view);
    }
}
