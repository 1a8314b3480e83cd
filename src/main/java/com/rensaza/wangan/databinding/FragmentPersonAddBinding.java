/*
 * Binds the fellow visitor dialog's layout to typed fields, filled once in a single mapBindings
 * pass. The layout is a scroll view holding a swipe-menu list, two text fields and two buttons.
 * bind checks the root tag before building the binding, and the inflate overloads either use
 * DataBindingUtil or inflate without a parent and bind directly. There are no variables, observed
 * fields or expressions, so a rebind only clears mDirtyFlags.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.rensaza.wangan.R;

/**
 * The binding of fragment_person_add (the fellow visitor dialog). The layout declares no variables.
 */
public class FragmentPersonAddBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The id-to-slot table for mapBindings: rv_person goes to slot 1 and slot 0 holds the root,
     * which gives the six slots the constructor asks for.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rv_person, 1);
        sViewsWithIds.put(R.id.et_visitor_name, 2);
        sViewsWithIds.put(R.id.et_visitor_id_card, 3);
        sViewsWithIds.put(R.id.btn_add, 4);
        sViewsWithIds.put(R.id.btn_confirm, 5);
    }
    // views
    @NonNull
    public final Button btnAdd;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final EditText etVisitorIdCard;
    @NonNull
    public final EditText etVisitorName;
    @NonNull
    public final com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView rvPerson;
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Set to -1 at construction. The constructor's invalidateAll sets it to 1, so a binding stays
     * pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentPersonAddBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No local fields are tracked, which matches onFieldChange returning false for every
        // change.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnAdd = (Button) bindings[4];
        this.btnConfirm = (Button) bindings[5];
        this.etVisitorIdCard = (EditText) bindings[3];
        this.etVisitorName = (EditText) bindings[2];
        // In this layout the root must be a ScrollView or the cast throws; its layout tag is
        // cleared once it has matched.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rvPerson = (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, though the rebind has nothing to set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        long dirtyFlags = 0;
        // Takes the flags out under the same lock that invalidateAll and hasPendingBindings use.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentPersonAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPersonAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Routes through DataBindingUtil, which looks up the binding class for this layout id
        // through the app's mapper.
        return (FragmentPersonAddBinding)DataBindingUtil.<FragmentPersonAddBinding>inflate(inflater, R.layout.fragment_person_add, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPersonAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPersonAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds directly; the mapper is not consulted.
        return bind(inflater.inflate(R.layout.fragment_person_add, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPersonAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPersonAddBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/fragment_person_add_0 is accepted. Any other tag, or no tag,
        // throws with the tag in the message.
        if (!"layout/fragment_person_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPersonAddBinding(bindingComponent, view);
    }

}
