/*
 * Binding class for the activity_base1 layout: a root LinearLayout holding a QMUITopBar, with no
 * binding variables. The bind path checks the root's tag and then calls the constructor, which
 * takes the views from the array mapBindings builds, clears the root tag and marks the binding
 * dirty. The dirty flag is the only mutable state, guarded by the instance lock. executeBindings
 * just resets it because there are no expressions to evaluate.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rensaza.wangan.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ActivityBase1Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final QMUITopBar topBar;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // The top_bar id goes to slot 1 of the bindings array, which must match the cast in the
        // constructor. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 1);
    }

    @NonNull
    public static ActivityBase1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ActivityBase1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBase1Binding) DataBindingUtil.inflate(inflater, R.layout.activity_base1, root, attachToRoot, bindingComponent);
    }


    @NonNull
    public static ActivityBase1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ActivityBase1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // This inflates with no parent, then goes through bind, so the tag check below still
        // applies.
        return ActivityBase1Binding.bind(inflater.inflate(R.layout.activity_base1, null, false), bindingComponent);
    }


    @NonNull
    public static ActivityBase1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ActivityBase1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with no tag, or with another layout's tag such as "layout/activity_base_0",
        // throws here instead of being cast to the wrong views.
        if (!"layout/activity_base1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityBase1Binding(bindingComponent, view);
        }
    }

    public ActivityBase1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 2 is the slot count: the root at 0 and the top bar at 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        mboundView0 = (LinearLayout) bindings[0];
        // The root's marker tag is cleared once the view is mapped. setRootTag then ties this
        // binding to the root view.
        mboundView0.setTag(null);
        this.topBar = (QMUITopBar) bindings[1];
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag and stands for a full rebind. It is set under the lock before
            // the rebind request, so that request sees it.
            mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction or invalidateAll until executeBindings sets the flags
            // to zero.
            if (mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to apply, so reading and zeroing the flags under the lock
            // is all that executing does.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id and value is accepted and ignored, and reported as set.
        return true;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

}
