/*
 * Gives code direct references to the views of the fragment_add_cars layout. The static id table
 * assigns each view a slot. The constructor has mapBindings fill a 16-slot array from the inflated
 * tree, with the root in slot 0, and casts each slot into a public field. The static factories
 * either hand inflation to DataBindingUtil or check the root's layout tag and then call the
 * constructor. The dirty flag only records whether a rebind is pending, because executeBindings
 * has no values to apply and just clears it.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensaza.wangan.R;

public class FragmentAddCarsBinding extends ViewDataBinding {

	@Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rv_car_primary, 1);
        sViewsWithIds.put(R.id.rv_car_special, 2);
        sViewsWithIds.put(R.id.layout_bottom, 3);
        sViewsWithIds.put(R.id.input, 4);
        sViewsWithIds.put(R.id.rg_car, 5);
        sViewsWithIds.put(R.id.rb_ordinary_car, 6);
        sViewsWithIds.put(R.id.rb_special_car, 7);
        sViewsWithIds.put(R.id.tv_top, 8);
        sViewsWithIds.put(R.id.et_top, 9);
        sViewsWithIds.put(R.id.spinner_car, 10);
        sViewsWithIds.put(R.id.ll_bottom, 11);
        sViewsWithIds.put(R.id.tv_bottom, 12);
        sViewsWithIds.put(R.id.et_bottom, 13);
        sViewsWithIds.put(R.id.btn_confirm, 14);
        sViewsWithIds.put(R.id.btn_add, 15);
    }
    // views
    @NonNull
    public final Button btnAdd;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final EditText etBottom;
    @NonNull
    public final EditText etTop;
    @NonNull
    public final LinearLayout input;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final RadioButton rbOrdinaryCar;
    @NonNull
    public final RadioButton rbSpecialCar;
    @NonNull
    public final RadioGroup rgCar;
    @NonNull
    public final RecyclerView rvCarPrimary;
    @NonNull
    public final RecyclerView rvCarSpecial;
    @NonNull
    public final AppCompatSpinner spinnerCar;
    @NonNull
    public final TextView tvBottom;
    @NonNull
    public final TextView tvTop;
    /**
     * Any non-zero value means a rebind is pending. The constructor's call to invalidateAll
     * replaces the starting -1 with 0x1, and executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentAddCarsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The trailing 0 is the number of observable fields this binding watches, which is why
        // onFieldChange below has nothing to handle.
        super(bindingComponent, root, 0);
        // Walks the tree under root and returns the views indexed by sViewsWithIds, with root at
        // index 0. Each cast below must match the view's type in the layout, or construction fails
        // with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnAdd = (Button) bindings[15];
        this.btnConfirm = (Button) bindings[14];
        this.etBottom = (EditText) bindings[13];
        this.etTop = (EditText) bindings[9];
        this.input = (LinearLayout) bindings[4];
        this.layoutBottom = (LinearLayout) bindings[3];
        this.llBottom = (LinearLayout) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag once its slot is filled. If bind is called again on the
        // same view, it sees a null tag and throws.
        this.mboundView0.setTag(null);
        this.rbOrdinaryCar = (RadioButton) bindings[6];
        this.rbSpecialCar = (RadioButton) bindings[7];
        this.rgCar = (RadioGroup) bindings[5];
        this.rvCarPrimary = (RecyclerView) bindings[1];
        this.rvCarSpecial = (RecyclerView) bindings[2];
        this.spinnerCar = (AppCompatSpinner) bindings[10];
        this.tvBottom = (TextView) bindings[12];
        this.tvTop = (TextView) bindings[8];
        // Stores this binding on the root view so the view can be mapped back to its binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same monitor guards hasPendingBindings and executeBindings, so setting the flag here
        // cannot interleave with a clear.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings has zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id and ignores the value; this binding holds no variable fields.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags in one locked step, so a flag raised after this point
            // marks a new pending rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentAddCarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddCarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes the parent so the root gets proper layout params, and attaches it only when
        // attachToRoot is true.
        return (FragmentAddCarsBinding)DataBindingUtil.<FragmentAddCarsBinding>inflate(inflater, com.rensaza.wangan.R.layout.fragment_add_cars, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAddCarsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddCarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then sends the view through bind's tag check.
        return bind(inflater.inflate(com.rensaza.wangan.R.layout.fragment_add_cars, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAddCarsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddCarsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. For example, a root from
        // fragment_car_add has the tag "layout/fragment_car_add_0", which fails the check and
        // raises the exception.
        if (!"layout/fragment_add_cars_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddCarsBinding(bindingComponent, view);
    }

}
