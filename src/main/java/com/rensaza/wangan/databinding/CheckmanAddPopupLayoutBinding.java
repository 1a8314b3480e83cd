/*
 * Binding class for checkman_add_popup_layout: it exposes the root LinearLayout, an EditText and a
 * confirm and a cancel Button as fields. The bind path rejects a view without this layout's tag
 * and then calls the constructor. The constructor fills the fields from the array mapBindings
 * builds with the static id-to-slot table, then marks the binding dirty. executeBindings only
 * clears that mark, because the layout has no variables or expressions.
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

public class CheckmanAddPopupLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button addCheckmanCancleBtn;
    @NonNull
    public final Button addCheckmanConfirmBtn;
    @NonNull
    public final LinearLayout addCheckmanMainLayout;
    @NonNull
    public final EditText addedCheckManTv;

    /**
     * All bits start set, so a new instance counts as having pending bindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This order fixes the casts in the constructor: slot 1 is the EditText, 2 the confirm
        // button and 3 the cancel button. The root LinearLayout takes slot 0.
        sViewsWithIds.put(R.id.added_check_man_tv, 1);
        sViewsWithIds.put(R.id.add_checkman_confirm_btn, 2);
        sViewsWithIds.put(R.id.add_checkman_cancle_btn, 3);
    }

    @NonNull
    public static CheckmanAddPopupLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static CheckmanAddPopupLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a non-null root and attachToRoot true, the popup view is added to that parent. The
        // cast assumes this layout id gives this binding type.
        return (CheckmanAddPopupLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.checkman_add_popup_layout, root, attachToRoot, bindingComponent);
    }


    @NonNull
    public static CheckmanAddPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static CheckmanAddPopupLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then run through bind, so the tag check guards
        // this path too.
        return CheckmanAddPopupLayoutBinding.bind(inflater.inflate(R.layout.checkman_add_popup_layout, null, false), bindingComponent);
    }


    @NonNull
    public static CheckmanAddPopupLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static CheckmanAddPopupLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or any other layout's tag fails this equals and throws, showing the tag it
        // found.
        if (!"layout/checkman_add_popup_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CheckmanAddPopupLayoutBinding(bindingComponent, view);
        }
    }

    public CheckmanAddPopupLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root and the three mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.addCheckmanCancleBtn = (Button) bindings[3];
        this.addCheckmanConfirmBtn = (Button) bindings[2];
        this.addCheckmanMainLayout = (LinearLayout) bindings[0];
        // The root is both the addCheckmanMainLayout field and the view carrying the marker tag,
        // so its tag is cleared after mapping.
        this.addCheckmanMainLayout.setTag(null);
        this.addedCheckManTv = (EditText) bindings[1];
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting flag 1 under the lock before requestRebind lets the pending pass see the
            // binding as dirty.
            mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            // The flags are only read and reset, because no views depend on binding expressions.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and ignored, since the popup layout declares no variables.
        return true;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }

}
