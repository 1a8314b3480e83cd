/*
 * Holds typed references to the views of the fragment_target_input layout without binding any data
 * into them. The constructor maps the view tree into public fields, and callers read or configure
 * those widgets directly. The dirty flag only records that a pass is pending; executeBindings
 * clears it and writes no view. The static inflate and bind methods create instances, and bind
 * rejects a view that lacks this layout's tag.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensaza.wangan.R;

public class FragmentTargetInputBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Lists every slot from 1 to 22 by view id; only slot 0, the root, is absent.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.visitor_entry_appointment_main_layout, 1);
    sViewsWithIds.put(R.id.entry_layout1, 2);
    sViewsWithIds.put(R.id.target_name_tv, 3);
    sViewsWithIds.put(R.id.vip_start_time_tv, 4);
    sViewsWithIds.put(R.id.vip_end_time_tv, 5);
    sViewsWithIds.put(R.id.vip_name_tv, 6);
    sViewsWithIds.put(R.id.vip_count_tv, 7);
    sViewsWithIds.put(R.id.entry_layout2, 8);
    sViewsWithIds.put(R.id.vip_building_name_tv, 9);
    sViewsWithIds.put(R.id.vip_floor_num_tv, 10);
    sViewsWithIds.put(R.id.vip_car_card_tv, 11);
    sViewsWithIds.put(R.id.cb_false, 12);
    sViewsWithIds.put(R.id.cb_yes, 13);
    sViewsWithIds.put(R.id.rv_car, 14);
    sViewsWithIds.put(R.id.rl_construct, 15);
    sViewsWithIds.put(R.id.add_car_btn, 16);
    sViewsWithIds.put(R.id.vip_company_name_tv, 17);
    sViewsWithIds.put(R.id.checkman_name_layout, 18);
    sViewsWithIds.put(R.id.checkman_name_tv, 19);
    sViewsWithIds.put(R.id.visitor_list_bottom_layout, 20);
    sViewsWithIds.put(R.id.invitation_comfirm_btn, 21);
    sViewsWithIds.put(R.id.invitation_cancle_btn, 22);
  }
  @NonNull
  public final Button addCarBtn;
  @NonNull
  public final CheckBox cbFalse;
  @NonNull
  public final CheckBox cbYes;
  @NonNull
  public final LinearLayout checkmanNameLayout;
  @NonNull
  public final EditText checkmanNameTv;
  @NonNull
  public final LinearLayout entryLayout1;
  @NonNull
  public final LinearLayout entryLayout2;
  @NonNull
  public final Button invitationCancleBtn;
  @NonNull
  public final Button invitationComfirmBtn;
  @NonNull
  private final NestedScrollView mboundView0;
  @NonNull
  public final RelativeLayout rlConstruct;
  @NonNull
  public final RecyclerView rvCar;
  @NonNull
  public final TextView targetNameTv;
  @NonNull
  public final EditText vipBuildingNameTv;
  @NonNull
  public final EditText vipCarCardTv;
  @NonNull
  public final EditText vipCompanyNameTv;
  @NonNull
  public final EditText vipCountTv;
  @NonNull
  public final EditText vipEndTimeTv;
  @NonNull
  public final EditText vipFloorNumTv;
  @NonNull
  public final EditText vipNameTv;
  @NonNull
  public final EditText vipStartTimeTv;
  @NonNull
  public final LinearLayout visitorEntryAppointmentMainLayout;
  @NonNull
  public final RelativeLayout visitorListBottomLayout;

  public FragmentTargetInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 23 covers slots 0 to 22.
    final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
    this.addCarBtn = (Button) bindings[16];
    this.cbFalse = (CheckBox) bindings[12];
    this.cbYes = (CheckBox) bindings[13];
    this.checkmanNameLayout = (LinearLayout) bindings[18];
    this.checkmanNameTv = (EditText) bindings[19];
    this.entryLayout1 = (LinearLayout) bindings[2];
    this.entryLayout2 = (LinearLayout) bindings[8];
    this.invitationCancleBtn = (Button) bindings[22];
    this.invitationComfirmBtn = (Button) bindings[21];
    this.mboundView0 = (NestedScrollView) bindings[0];
    // The root is the only mapped view whose tag is cleared.
    this.mboundView0.setTag(null);
    this.rlConstruct = (RelativeLayout) bindings[15];
    this.rvCar = (RecyclerView) bindings[14];
    this.targetNameTv = (TextView) bindings[3];
    this.vipBuildingNameTv = (EditText) bindings[9];
    this.vipCarCardTv = (EditText) bindings[11];
    this.vipCompanyNameTv = (EditText) bindings[17];
    this.vipCountTv = (EditText) bindings[7];
    this.vipEndTimeTv = (EditText) bindings[5];
    this.vipFloorNumTv = (EditText) bindings[10];
    this.vipNameTv = (EditText) bindings[6];
    this.vipStartTimeTv = (EditText) bindings[4];
    this.visitorEntryAppointmentMainLayout = (LinearLayout) bindings[1];
    this.visitorListBottomLayout = (RelativeLayout) bindings[20];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag in the table below; the next executeBindings clears it without
        // writing any view.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True only between invalidateAll and the following executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id and ignores the value; no field here holds a variable.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Clearing the flags is the whole pass, so the views keep whatever the layout or the caller
    // put in them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  /**
   * Overloads without a component use DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static FragmentTargetInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentTargetInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentTargetInputBinding>inflate(inflater, R.layout.fragment_target_input, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentTargetInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentTargetInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached from any parent and routes through bind for the tag check.
    return bind(inflater.inflate(R.layout.fragment_target_input, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentTargetInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentTargetInputBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A view not inflated from fragment_target_input throws RuntimeException that includes its
    // actual tag.
    if (!"layout/fragment_target_input_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentTargetInputBinding(bindingComponent, view);
  }
  /**
   * Replaced by 0x1 when the constructor calls invalidateAll.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
