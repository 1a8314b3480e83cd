/*
 * Connects the visitor_confirm_popup_layout to three views: the root LinearLayout, exposed
 * publicly as addVisitorMainLayout, and the confirm and cancel buttons. There are no data
 * variables, so the bind cycle started by the constructor only resets a single dirty flag. Click
 * handling is left to callers through the button fields. The inflate overloads and bind create
 * instances, and bind throws for a view lacking this layout's root tag.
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

import com.rensaza.wangan.R;

public class VisitorConfirmPopupLayoutBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both buttons are located by id: confirm in slot 1 and cancel in slot 2.
        sViewsWithIds.put(R.id.visitor_confirm_btn, 1);
        sViewsWithIds.put(R.id.visitor_cancle_btn, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout addVisitorMainLayout;
    /**
     * Filled from slot 2 in the constructor, while the confirm button comes from slot 1. These
     * indices must stay in step with sViewsWithIds for the casts to hold.
     */
    @NonNull
    public final android.widget.Button visitorCancleBtn;
    @NonNull
    public final android.widget.Button visitorConfirmBtn;

    // state
    private long mDirtyFlags = 0xffffffffffffffffL;

    public VisitorConfirmPopupLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 and the two buttons at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.addVisitorMainLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root has a binding marker to clear; the buttons were resolved by id.
        this.addVisitorMainLayout.setTag(null);
        this.visitorCancleBtn = (android.widget.Button) bindings[2];
        this.visitorConfirmBtn = (android.widget.Button) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag 0x1, replacing the all-ones start value after construction.
                mDirtyFlags = 0x1L;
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

    /**
     * There are no variables; the method stores nothing and returns true for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags under the lock. Nothing else happens, because no view is
        // bound to data.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static VisitorConfirmPopupLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VisitorConfirmPopupLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (VisitorConfirmPopupLayoutBinding)DataBindingUtil.<VisitorConfirmPopupLayoutBinding>inflate(inflater, R.layout.visitor_confirm_popup_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static VisitorConfirmPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VisitorConfirmPopupLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and no attachment gives a view with no layout parameters
        // from a parent. bind then checks the tag.
        return bind(inflater.inflate(R.layout.visitor_confirm_popup_layout, null, false), bindingComponent);
    }
    @NonNull
    public static VisitorConfirmPopupLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VisitorConfirmPopupLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view other than this layout's root, including one with no tag, ends in a
        // RuntimeException that carries the tag seen.
        if (!"layout/visitor_confirm_popup_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VisitorConfirmPopupLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
