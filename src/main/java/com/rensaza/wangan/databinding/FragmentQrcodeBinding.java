/*
 * Wraps the inflated QR code list layout so callers get typed references to its search box,
 * swipe-to-refresh container and swipe-menu recycler view without looking views up by id. The
 * static factories either inflate the layout or take an already inflated view, check its layout
 * tag, and hand it to the constructor, which maps the marked views into fields once. A long of
 * dirty bits, guarded by the instance lock, records whether a rebind is pending. Because the
 * layout binds no expressions, a rebind just clears those bits.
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

/**
 * The binding of fragment_qrcode (the QR code list). The layout declares no variables.
 */
public class FragmentQrcodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root, so the three ids take slots 1 to 3 and the array is sized 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.search, 1);
        sViewsWithIds.put(R.id.swipeRefresh, 2);
        sViewsWithIds.put(R.id.rv_qr_code, 3);
    }
    // views
    @NonNull
    public final com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView rvQrCode;
    @NonNull
    public final android.support.v7.widget.SearchView search;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with all 64 bits set, so the binding counts as pending even before invalidateAll
     * narrows it to the single bit this layout uses.
     */
    private long mDirtyFlags = -1L;

    public FragmentQrcodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills the 4-slot array. For example, the view with id
        // rv_qr_code lands in bindings[3] because it is mapped to 3, and it becomes rvQrCode. If a
        // view's type in the layout stops matching its field, the cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is cleared after mapping, so calling the static bind again on this same
        // view fails the tag check.
        this.mboundView0.setTag(null);
        this.rvQrCode = (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) bindings[3];
        this.search = (android.support.v7.widget.SearchView) bindings[1];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        // Stores this binding on the root so DataBindingUtil.getBinding can recover it from the
        // view later.
        setRootTag(root);
        // Leaves the flags nonzero and schedules a pass, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; only the flag write needs it.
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
        // No variables exist, so true comes back for every id and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and zeroes the flags under the lock, which is what makes hasPendingBindings
            // turn false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentQrcodeBinding)DataBindingUtil.<FragmentQrcodeBinding>inflate(inflater, R.layout.fragment_qrcode, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout params are not resolved against a
        // container, then validates the view through bind.
        return bind(inflater.inflate(R.layout.fragment_qrcode, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentQrcodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentQrcodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The literal comes first, so a view with a null tag is rejected with this exception
        // rather than a NullPointerException.
        if (!"layout/fragment_qrcode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQrcodeBinding(bindingComponent, view);
    }

}
