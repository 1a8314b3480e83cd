/*
 * Gives the profile page typed access to its eight views that have ids, among them a QMUI top bar
 * and a badge text view, found in one mapBindings pass. A binding is built through bind, which
 * checks the root's layout tag, or through the inflate overloads. Because the layout binds no
 * data, no field is observed and executeBindings only resets the dirty flag.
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
import android.widget.TextView;

import com.rensaza.wangan.R;

/**
 * The binding of fragment_myself (the profile page). The layout declares no variables.
 */
public class FragmentMyselfBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to a slot index, and mapBindings places each matching view in its slot,
     * with index 0 kept for the root. For example, top_bar maps to 1, so bindings[1] is cast to
     * QMUITopBar.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.bg_head, 2);
        sViewsWithIds.put(R.id.user_name_prefix_tv, 3);
        sViewsWithIds.put(R.id.about_software_tv, 4);
        sViewsWithIds.put(R.id.about_update_tv, 5);
        sViewsWithIds.put(R.id.software_update_tv, 6);
        sViewsWithIds.put(R.id.feedbak_tv, 7);
        sViewsWithIds.put(R.id.download_tv, 8);
    }
    // views
    @NonNull
    public final TextView aboutSoftwareTv;
    @NonNull
    public final TextView aboutUpdateTv;
    @NonNull
    public final LinearLayout bgHead;
    @NonNull
    public final TextView downloadTv;
    @NonNull
    public final TextView feedbakTv;
    @NonNull
    public final cn.bingoogolapple.badgeview.BGABadgeTextView softwareUpdateTv;
    @NonNull
    public final com.qmuiteam.qmui.widget.QMUITopBar topBar;
    @NonNull
    public final TextView userNamePrefixTv;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * A nonzero value means a rebind is pending: -1 after construction, 1 after invalidateAll, and
     * 0 once executeBindings has run.
     */
    private long mDirtyFlags = -1L;

    public FragmentMyselfBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus the eight mapped ids. If a view under one of those ids is not
        // of its field's type, the cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.aboutSoftwareTv = (TextView) bindings[4];
        this.aboutUpdateTv = (TextView) bindings[5];
        this.bgHead = (LinearLayout) bindings[2];
        this.downloadTv = (TextView) bindings[8];
        this.feedbakTv = (TextView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Custom widgets named in full are cast like platform ones, so the layout must hold these
        // classes or their subclasses at these ids.
        this.softwareUpdateTv = (cn.bingoogolapple.badgeview.BGABadgeTextView) bindings[6];
        this.topBar = (com.qmuiteam.qmui.widget.QMUITopBar) bindings[1];
        this.userNamePrefixTv = (TextView) bindings[3];
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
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
        // The flag is read and reset together under the lock, since invalidateAll may set it from
        // another thread at the same time.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which asks the app's mapper for the binding class of this
        // layout id.
        return (FragmentMyselfBinding)DataBindingUtil.<FragmentMyselfBinding>inflate(inflater, R.layout.fragment_myself, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so the inflated root gets no layout params from one, and the view
        // is bound directly without the mapper.
        return bind(inflater.inflate(R.layout.fragment_myself, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyselfBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyselfBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's root tag, including a view with no tag, is
        // rejected before any cast.
        if (!"layout/fragment_myself_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyselfBinding(bindingComponent, view);
    }

}
