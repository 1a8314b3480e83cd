/*
 * Gives typed access to the user edit layout: a login name field, two password fields and a save
 * button, all found by id. A User can be stored through setUser, or through setVariable with id 3,
 * but executeBindings writes nothing to the views. The fields therefore show only what is typed
 * into them or what calling code sets on them directly. Static inflate and bind methods create an
 * instance from the layout resource or from an inflated view.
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
import com.rensaza.wangan.model.User;

public class FragmentEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final Button saveBtn;
    @NonNull

    public final EditText userConfirmPassTv;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull

    public final EditText userLoginNameTv;
    /**
     * Holds the last User passed in; null is accepted, and only getUser reads it back.
     */
    @Nullable
    private User mUser;
    @NonNull

    public final EditText userPassTv;
    /**
     * -1L leaves every bit set until invalidateAll and then executeBindings reset it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.user_login_name_tv, 1);
        sViewsWithIds.put(R.id.user_pass_tv, 2);
        sViewsWithIds.put(R.id.user_confirm_pass_tv, 3);
        sViewsWithIds.put(R.id.save_btn, 4);
    }

    public FragmentEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Uses five slots; only the root's tag is cleared, since the children were found by id
        // rather than by a binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveBtn = (Button) bindings[4];
        this.userConfirmPassTv = (EditText) bindings[3];
        this.userLoginNameTv = (EditText) bindings[1];
        this.userPassTv = (EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2; executeBindings then clears whatever bits are set.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 3 is the only accepted variable; other ids return false, and a value that is not a
        // User would fail the cast.
        if (3 == variableId) {
            setUser((User) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUser(@Nullable User User) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mUser = User;
    }

    @Nullable
    public User getUser() {
        return mUser;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; no view is updated afterwards, so this step only ends
        // the pending state.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentEditBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates and wraps the root through
        // bind.
        return bind(inflater.inflate(R.layout.fragment_edit, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries the fragment_edit layout tag, so a view from another
        // layout is never wrapped.
        if (!"layout/fragment_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FragmentEditBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
