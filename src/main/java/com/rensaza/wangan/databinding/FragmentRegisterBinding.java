/*
 * Exposes the registration form as typed fields: the user name field, the password and
 * confirmation fields, and the register button. The factories inflate fragment_register or accept
 * an inflated view. They check the root's layout tag and then construct, which maps the four
 * marked views once and schedules a pass. A long of dirty bits under the instance lock tracks
 * pending work. Because nothing is bound, a pass only resets it.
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
import android.widget.LinearLayout;

import com.rensaza.wangan.R;

/**
 * The binding of fragment_register. The layout declares no variables.
 */
public class FragmentRegisterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table for mapBindings: user name 1, password 2, confirmation 3, button 4. Slot 0 holds
     * the root, so 5 slots are requested.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.et_register_user_name, 1);
        sViewsWithIds.put(R.id.et_register_pwd, 2);
        sViewsWithIds.put(R.id.et_register_pwd_confirm, 3);
        sViewsWithIds.put(R.id.register_btn, 4);
    }
    // views
    @NonNull
    public final EditText etRegisterPwd;
    @NonNull
    public final EditText etRegisterPwdConfirm;
    @NonNull
    public final EditText etRegisterUserName;
    @NonNull
    public final Button registerBtn;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Begins with every bit set, so the binding is pending from construction.
     */
    private long mDirtyFlags = -1L;

    public FragmentRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fields are filled by index, not in slot order. For example, bindings[3] is the view with
        // id et_register_pwd_confirm and becomes etRegisterPwdConfirm. A view of another type
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.etRegisterPwd = (EditText) bindings[2];
        this.etRegisterPwdConfirm = (EditText) bindings[3];
        this.etRegisterUserName = (EditText) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // After mapping, the layout tag is removed, so bind cannot be repeated on this root.
        this.mboundView0.setTag(null);
        this.registerBtn = (Button) bindings[4];
        // Lets DataBindingUtil.getBinding return this instance from the root view.
        setRootTag(root);
        // Schedules the first pass; hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock, which guards only the flag write.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending whenever any bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id yields true and nothing is stored, as no variables exist.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step keeps a concurrent invalidateAll
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentRegisterBinding)DataBindingUtil.<FragmentRegisterBinding>inflate(inflater, R.layout.fragment_register, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent skips resolving the root's layout params, then bind
        // validates the tag.
        return bind(inflater.inflate(R.layout.fragment_register, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails for a null tag as well, because the literal is the receiver of equals.
        if (!"layout/fragment_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegisterBinding(bindingComponent, view);
    }

}
