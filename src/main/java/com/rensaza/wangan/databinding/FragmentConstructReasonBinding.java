/*
 * Gives code direct references to the views of the fragment_construct_reason layout: a label, a
 * text input, a divider line and confirm and cancel buttons. A five-entry id table sets each
 * view's slot. The constructor has mapBindings fill six slots, with the root in slot 0, then casts
 * them into fields and tags the root with this binding. The inflate and bind factories lead to
 * that constructor, either through DataBindingUtil or after checking the root's layout tag. The
 * dirty flag only records a pending rebind, and executeBindings clears it without touching any
 * view.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensaza.wangan.R;

public class FragmentConstructReasonBinding extends ViewDataBinding {

	@Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv1, 1);
        sViewsWithIds.put(R.id.et_construct_reason, 2);
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.btn_confirm, 4);
        sViewsWithIds.put(R.id.btn_cancel, 5);
    }
    // views
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final EditText etConstructReason;
    @NonNull
    public final View line;
    @NonNull
    public final TextView tv1;
    /**
     * Non-zero means a rebind is pending. invalidateAll sets 0x1 and executeBindings resets it to
     * 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public FragmentConstructReasonBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the five listed views and the root into an array indexed by the table. A view
        // whose class differs from its cast below makes construction throw a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnCancel = (Button) bindings[5];
        this.btnConfirm = (Button) bindings[4];
        this.etConstructReason = (EditText) bindings[2];
        this.line = (View) bindings[3];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the root's layout tag, so passing this same root to bind again finds null and
        // throws.
        this.mboundView0.setTag(null);
        this.tv1 = (TextView) bindings[1];
        // Records this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set under the same lock that executeBindings uses to clear the flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports success for any id, but this binding stores no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered zero observed fields, so this never requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flags atomically with the read, so a rebind requested afterwards is still
            // seen as pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentConstructReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentConstructReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation through DataBindingUtil applies the parent's layout params, and the root is
        // added to the parent only when attachToRoot is true.
        return (FragmentConstructReasonBinding)DataBindingUtil.<FragmentConstructReasonBinding>inflate(inflater, com.rensaza.wangan.R.layout.fragment_construct_reason, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentConstructReasonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentConstructReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent, and relies on bind to verify the root's tag.
        return bind(inflater.inflate(com.rensaza.wangan.R.layout.fragment_construct_reason, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentConstructReasonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentConstructReasonBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root still tagged "layout/fragment_construct_reason_0" passes. Any other tag,
        // including the null left by an earlier bind, throws an exception that quotes the tag
        // found.
        if (!"layout/fragment_construct_reason_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentConstructReasonBinding(bindingComponent, view);
    }

}
