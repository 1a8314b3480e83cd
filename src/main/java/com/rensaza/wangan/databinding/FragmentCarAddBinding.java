/*
 * Gives code direct references to the views of the fragment_car_add layout, including a swipe-menu
 * list, a photo list and several info and warning texts. A static table gives each of 22 view ids
 * a slot from 1 to 22. The constructor has mapBindings build a 23-slot array from the inflated
 * tree, with the root ConstraintLayout in slot 0, and casts every slot into a public field. The
 * inflate overloads reach the view either through DataBindingUtil or through bind, which checks
 * the root's layout tag before constructing. The dirty flag only tracks a pending rebind, and
 * executeBindings just clears it.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensaza.wangan.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FragmentCarAddBinding extends ViewDataBinding {

	@Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rv_car, 1);
        sViewsWithIds.put(R.id.fellow_msg, 2);
        sViewsWithIds.put(R.id.view, 3);
        sViewsWithIds.put(R.id.rg_car, 4);
        sViewsWithIds.put(R.id.rb_ordinary_car, 5);
        sViewsWithIds.put(R.id.rb_special_car, 6);
        sViewsWithIds.put(R.id.tv01, 7);
        sViewsWithIds.put(R.id.et_car_top, 8);
        sViewsWithIds.put(R.id.spinner_car, 9);
        sViewsWithIds.put(R.id.tv02, 10);
        sViewsWithIds.put(R.id.et_car_bottom, 11);
        sViewsWithIds.put(R.id.tv03, 12);
        sViewsWithIds.put(R.id.rv_car_photo, 13);
        sViewsWithIds.put(R.id.tv_warn, 14);
        sViewsWithIds.put(R.id.tv_info, 15);
        sViewsWithIds.put(R.id.tv_warn1, 16);
        sViewsWithIds.put(R.id.tv_delete_info, 17);
        sViewsWithIds.put(R.id.tv_warn2, 18);
        sViewsWithIds.put(R.id.tv_info1, 19);
        sViewsWithIds.put(R.id.btn_confirm, 20);
        sViewsWithIds.put(R.id.btn_add, 21);
        sViewsWithIds.put(R.id.guideline, 22);
    }
    // views
    @NonNull
    public final Button btnAdd;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final EditText etCarBottom;
    @NonNull
    public final EditText etCarTop;
    @NonNull
    public final TextView fellowMsg;
    @NonNull
    public final Guideline guideline;
    /**
     * Unlike the other two bindings, the root here is public. It is filled from slot 0 even though
     * it has no entry in the id table.
     */
    @NonNull
    public final ConstraintLayout linearLayout;
    @NonNull
    public final RadioButton rbOrdinaryCar;
    @NonNull
    public final RadioButton rbSpecialCar;
    @NonNull
    public final RadioGroup rgCar;
    /**
     * SwipeMenuRecyclerView comes from the yanzhenjie recyclerview library, so the layout must
     * declare that class at this id or the cast in the constructor fails.
     */
    @NonNull
    public final SwipeMenuRecyclerView rvCar;
    @NonNull
    public final RecyclerView rvCarPhoto;
    @NonNull
    public final AppCompatSpinner spinnerCar;
    @NonNull
    public final TextView tv01;
    @NonNull
    public final TextView tv02;
    @NonNull
    public final TextView tv03;
    @NonNull
    public final TextView tvDeleteInfo;
    @NonNull
    public final TextView tvInfo;
    @NonNull
    public final TextView tvInfo1;
    @NonNull
    public final TextView tvWarn;
    @NonNull
    public final TextView tvWarn1;
    @NonNull
    public final TextView tvWarn2;
    @NonNull
    public final View view;
    /**
     * Starts non-zero, so a rebind is pending from construction. invalidateAll sets it to 0x1 and
     * executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentCarAddBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes zero observable fields, so onFieldChange is never given anything to react to.
        super(bindingComponent, root, 0);
        // Returns a 23-element array filled by walking the view tree under root. Each view lands
        // at its index from sViewsWithIds and the root lands at 0. Every cast below depends on the
        // layout using the matching view class.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.btnAdd = (Button) bindings[21];
        this.btnConfirm = (Button) bindings[20];
        this.etCarBottom = (EditText) bindings[11];
        this.etCarTop = (EditText) bindings[8];
        this.fellowMsg = (TextView) bindings[2];
        this.guideline = (Guideline) bindings[22];
        this.linearLayout = (ConstraintLayout) bindings[0];
        // Removes the root's layout tag after mapping. A second bind on the same root would then
        // compare against null and throw.
        this.linearLayout.setTag(null);
        this.rbOrdinaryCar = (RadioButton) bindings[5];
        this.rbSpecialCar = (RadioButton) bindings[6];
        this.rgCar = (RadioGroup) bindings[4];
        // Slot 1 holds the swipe-menu list, cast to the library type rather than to the plain
        // RecyclerView used for the photo list in slot 13.
        this.rvCar = (SwipeMenuRecyclerView) bindings[1];
        this.rvCarPhoto = (RecyclerView) bindings[13];
        this.spinnerCar = (AppCompatSpinner) bindings[9];
        this.tv01 = (TextView) bindings[7];
        this.tv02 = (TextView) bindings[10];
        this.tv03 = (TextView) bindings[12];
        this.tvDeleteInfo = (TextView) bindings[17];
        this.tvInfo = (TextView) bindings[15];
        this.tvInfo1 = (TextView) bindings[19];
        this.tvWarn = (TextView) bindings[14];
        this.tvWarn1 = (TextView) bindings[16];
        this.tvWarn2 = (TextView) bindings[18];
        // Slot 3 is kept as a plain View, so only View methods are available without a further
        // cast.
        this.view = (View) bindings[3];
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 under the lock and then calling requestRebind schedules a pass in
                // which executeBindings will clear the flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and discards the value, because the class keeps no variable fields.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no watched fields, this always declines to mark the binding dirty.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock means a flag set after this
            // point marks a new pending rebind instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentCarAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component as the binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate into the given parent, which is needed for correct layout
        // params. The root is attached only if attachToRoot is set.
        return (FragmentCarAddBinding)DataBindingUtil.<FragmentCarAddBinding>inflate(inflater, com.rensaza.wangan.R.layout.fragment_car_add, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCarAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, inflation uses a null root and no attachment, and the result must pass
        // bind's tag check.
        return bind(inflater.inflate(com.rensaza.wangan.R.layout.fragment_car_add, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCarAddBinding bind(@NonNull View view) {
        // Uses the default component when the caller supplies none.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarAddBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag must read exactly "layout/fragment_car_add_0". A root from another layout, or
        // one already bound here with its tag cleared, fails and throws an exception that includes
        // the tag it found.
        if (!"layout/fragment_car_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCarAddBinding(bindingComponent, view);
    }

}
