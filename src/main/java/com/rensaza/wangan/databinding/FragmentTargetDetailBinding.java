/*
 * Binds the fragment_target_detail layout to an OrdinaryReservation. The constructor maps the
 * inflated view tree into typed fields. setData stores the reservation, marks flag 0x1 dirty and
 * requests a rebind, and executeBindings later copies the reservation's strings into the EditTexts
 * and text views. It also hides the construct-reason row when reasons is empty. Pending work is
 * kept in mDirtyFlags, which is only touched under synchronized(this). The static inflate and bind
 * methods are the entry points, and setUser only stores its argument without scheduling any view
 * update.
 */
package com.rensaza.wangan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensaza.wangan.R;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.model.User;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FragmentTargetDetailBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.visitor_entry_appointment_main_layout, 11);
    sViewsWithIds.put(R.id.buidling_layout, 12);
    sViewsWithIds.put(R.id.a_buidling_layout, 13);
    sViewsWithIds.put(R.id.a_building_chkItem, 14);
    sViewsWithIds.put(R.id.b_buidling_layout, 15);
    sViewsWithIds.put(R.id.b_building_chkItem, 16);
    sViewsWithIds.put(R.id.c_buidling_layout, 17);
    sViewsWithIds.put(R.id.c_building_chkItem, 18);
    sViewsWithIds.put(R.id.ll_floor, 19);
    sViewsWithIds.put(R.id.tv_build_floor, 20);
    sViewsWithIds.put(R.id.creater_name_layout, 21);
    sViewsWithIds.put(R.id.creater_card_number_layout, 22);
    sViewsWithIds.put(R.id.creater_phone_number_layout, 23);
    sViewsWithIds.put(R.id.creater_company_name_layout, 24);
    sViewsWithIds.put(R.id.rg, 25);
    sViewsWithIds.put(R.id.rb_false, 26);
    sViewsWithIds.put(R.id.rb_yes, 27);
    sViewsWithIds.put(R.id.car_list_title_layout, 28);
    sViewsWithIds.put(R.id.btn_edit, 29);
    sViewsWithIds.put(R.id.visitor_car_list, 30);
    sViewsWithIds.put(R.id.tv_show, 31);
    sViewsWithIds.put(R.id.line, 32);
    sViewsWithIds.put(R.id.visitor_list_title_layout, 33);
    sViewsWithIds.put(R.id.textView6, 34);
    sViewsWithIds.put(R.id.visitor_person_list, 35);
    sViewsWithIds.put(R.id.approve_bottom_layout, 36);
    sViewsWithIds.put(R.id.approve_comfirm_btn, 37);
    sViewsWithIds.put(R.id.approve_cancle_btn, 38);
  }
  @NonNull
  public final LinearLayout aBuidlingLayout;
  @NonNull
  public final CheckBox aBuildingChkItem;
  @NonNull
  public final RelativeLayout approveBottomLayout;
  @NonNull
  public final Button approveCancleBtn;
  @NonNull
  public final Button approveComfirmBtn;
  @NonNull
  public final LinearLayout bBuidlingLayout;
  @NonNull
  public final CheckBox bBuildingChkItem;
  @NonNull
  public final Button btnEdit;
  @NonNull
  public final LinearLayout buidlingLayout;
  @NonNull
  public final LinearLayout cBuidlingLayout;
  @NonNull
  public final CheckBox cBuildingChkItem;
  @NonNull
  public final RelativeLayout carListTitleLayout;
  @NonNull
  public final LinearLayout createrCardNumberLayout;
  @NonNull
  public final EditText createrCardNumberTv;
  @NonNull
  public final LinearLayout createrCompanyNameLayout;
  @NonNull
  public final EditText createrCompanyTv;
  @NonNull
  public final LinearLayout createrNameLayout;
  @NonNull
  public final EditText createrNameTv;
  @NonNull
  public final LinearLayout createrPhoneNumberLayout;
  @NonNull
  public final QMUILinkTextView createrPhonenumberTv;
  @NonNull
  public final View line;
  @NonNull
  public final LinearLayout llConstructReason;
  @NonNull
  public final LinearLayout llFloor;
  /**
   * Slot 0 is the root scroll view and slot 4 is the EditText that shows buildName; neither has a
   * public field.
   */
  @NonNull
  private final NestedScrollView mboundView0;
  @NonNull
  private final EditText mboundView4;
  @NonNull
  public final RadioButton rbFalse;
  @NonNull
  public final RadioButton rbYes;
  @NonNull
  public final RadioGroup rg;
  @NonNull
  public final EditText targetNameTv;
  @NonNull
  public final TextView textView6;
  @NonNull
  public final TextView tvBuildFloor;
  @NonNull
  public final TextView tvConstructReason;
  @NonNull
  public final TextView tvShow;
  @NonNull
  public final SwipeMenuRecyclerView visitorCarList;
  @NonNull
  public final EditText visitorEndTimeTv;
  @NonNull
  public final LinearLayout visitorEntryAppointmentMainLayout;
  @NonNull
  public final RelativeLayout visitorListTitleLayout;
  @NonNull
  public final SwipeMenuRecyclerView visitorPersonList;
  @NonNull
  public final EditText visitorStartTimeTv;
  /**
   * Read once per pass in executeBindings; null is allowed and leaves every bound text null.
   */
  @Nullable
  private OrdinaryReservation mData;
  /**
   * Stored by setUser and returned by getUser; executeBindings never reads it.
   */
  @Nullable
  private User mUser;

  public FragmentTargetDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // 39 is one more than the highest slot, 38, so a view added with slot 39 or above would need
    // this count raised.
    final Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
    this.aBuidlingLayout = (LinearLayout) bindings[13];
    this.aBuildingChkItem = (CheckBox) bindings[14];
    this.approveBottomLayout = (RelativeLayout) bindings[36];
    this.approveCancleBtn = (Button) bindings[38];
    this.approveComfirmBtn = (Button) bindings[37];
    this.bBuidlingLayout = (LinearLayout) bindings[15];
    this.bBuildingChkItem = (CheckBox) bindings[16];
    this.btnEdit = (Button) bindings[29];
    this.buidlingLayout = (LinearLayout) bindings[12];
    this.cBuidlingLayout = (LinearLayout) bindings[17];
    this.cBuildingChkItem = (CheckBox) bindings[18];
    this.carListTitleLayout = (RelativeLayout) bindings[28];
    this.createrCardNumberLayout = (LinearLayout) bindings[22];
    this.createrCardNumberTv = (EditText) bindings[6];
    this.createrCardNumberTv.setTag(null);
    this.createrCompanyNameLayout = (LinearLayout) bindings[24];
    this.createrCompanyTv = (EditText) bindings[8];
    this.createrCompanyTv.setTag(null);
    this.createrNameLayout = (LinearLayout) bindings[21];
    this.createrNameTv = (EditText) bindings[5];
    this.createrNameTv.setTag(null);
    this.createrPhoneNumberLayout = (LinearLayout) bindings[23];
    this.createrPhonenumberTv = (QMUILinkTextView) bindings[7];
    this.createrPhonenumberTv.setTag(null);
    this.line = (View) bindings[32];
    this.llConstructReason = (LinearLayout) bindings[9];
    this.llConstructReason.setTag(null);
    this.llFloor = (LinearLayout) bindings[19];
    this.mboundView0 = (NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (EditText) bindings[4];
    this.mboundView4.setTag(null);
    this.rbFalse = (RadioButton) bindings[26];
    this.rbYes = (RadioButton) bindings[27];
    this.rg = (RadioGroup) bindings[25];
    this.targetNameTv = (EditText) bindings[1];
    this.targetNameTv.setTag(null);
    this.textView6 = (TextView) bindings[34];
    this.tvBuildFloor = (TextView) bindings[20];
    this.tvConstructReason = (TextView) bindings[10];
    this.tvConstructReason.setTag(null);
    this.tvShow = (TextView) bindings[31];
    this.visitorCarList = (SwipeMenuRecyclerView) bindings[30];
    this.visitorEndTimeTv = (EditText) bindings[3];
    this.visitorEndTimeTv.setTag(null);
    this.visitorEntryAppointmentMainLayout = (LinearLayout) bindings[11];
    this.visitorListTitleLayout = (RelativeLayout) bindings[33];
    this.visitorPersonList = (SwipeMenuRecyclerView) bindings[35];
    this.visitorStartTimeTv = (EditText) bindings[2];
    this.visitorStartTimeTv.setTag(null);
    // Associates this binding with the root view; invalidateAll then schedules the first pass that
    // fills the views.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the "null" flag in the table below, and 0x4 & 0x5 is nonzero, so the first pass
        // writes every view even if mData is still null. In that case every text is set to null,
        // and because TextUtils.isEmpty(null) is true the reason row becomes GONE.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit, including the 0x2 user bit that nothing here sets, counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 is data and id 3 is user; any other id returns false so the caller knows it was not
    // handled. A value of the wrong type throws ClassCastException from the cast.
    if (1 == variableId) {
      setData((OrdinaryReservation) variable);
    }
    else if (3 == variableId) {
      setUser((User) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Setting the flag under the lock before requestRebind means a pass already running keeps the
   * new bit for the next pass instead of losing it.
   */
  public void setData(@Nullable OrdinaryReservation data) {
    this.mData = data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 1 is the binding id of the "data" variable
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Nullable
  public OrdinaryReservation getData() {
    return mData;
  }

  /**
   * Sets no dirty flag and requests no rebind, so calling it alone never changes what the views
   * show.
   */
  public void setUser(@Nullable User user) {
    this.mUser = user;
  }
  @Nullable
  public User getUser() {
    return mUser;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The super call registers zero observed fields, so no field change ever triggers a rebind and
    // this always returns false.
    switch (localFieldId) {
      default:
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshots and clears the flags atomically: a setData arriving mid-pass sets a fresh bit and
    // schedules another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String dataVisitorName = null;
    java.lang.String dataBuildName = null;
    int dataReasonsEmptyIntVisibilityGone = 0;
    java.lang.String dataCreateCardnumber = null;
    java.lang.String dataInterview = null;
    java.lang.String dataReasons = null;
    boolean dataReasonsEmpty0 = false;
    java.lang.String dataCreateCompanyname = null;
    java.lang.String dataVisitEndTime = null;
    java.lang.String dataVisitStartTime = null;
    java.lang.String dataCreatePhonenumber = null;
    com.rensaza.wangan.model.OrdinaryReservation data = mData;

    // 0x5 is data (0x1) plus invalidate-all (0x4). For example, after only setData the flags are
    // 0x1, 0x1 & 0x5 = 1, and the getters are read.
    if ((dirtyFlags & 0x5L) != 0) {



        // With null data every string stays null, and the checks and setText calls below still run
        // with those nulls.
        if (data != null) {
          // read data.visitorName
          dataVisitorName = data.getVisitorName();
          // read data.buildName
          dataBuildName = data.getBuildName();
          // read data.createCardnumber
          dataCreateCardnumber = data.getCreateCardnumber();
          // read data.interview
          dataInterview = data.getInterview();
          // read data.reasons
          dataReasons = data.getReasons();
          // read data.createCompanyname
          dataCreateCompanyname = data.getCreateCompanyname();
          // read data.visitEndTime
          dataVisitEndTime = data.getVisitEndTime();
          // read data.visitStartTime
          dataVisitStartTime = data.getVisitStartTime();
          // read data.createPhonenumber
          dataCreatePhonenumber = data.getCreatePhonenumber();
        }


        // read TextUtils.isEmpty(data.reasons)
        dataReasonsEmpty0 = android.text.TextUtils.isEmpty(dataReasons);
      // Records which branch of the isEmpty test was taken as bit 0x10 (empty) or 0x8 (not empty);
      // these bits live only in the local copy and nothing reads them afterwards.
      if((dirtyFlags & 0x5L) != 0) {
        if(dataReasonsEmpty0) {
                dirtyFlags |= 0x10L;
        }
        else {
                dirtyFlags |= 0x8L;
        }
      }


        // read TextUtils.isEmpty(data.reasons) ? View.GONE : View.VISIBLE
        dataReasonsEmptyIntVisibilityGone = ((dataReasonsEmpty0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // Uses the same 0x5 mask as the read block, so every view is written only when its value was
    // just computed.
    if ((dirtyFlags & 0x5L) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setText(this.createrCardNumberTv, dataCreateCardnumber);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.createrCompanyTv, dataCreateCompanyname);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.createrNameTv, dataVisitorName);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.createrPhonenumberTv, dataCreatePhonenumber);
      // Hides the whole reason row, while tvConstructReason below still receives the text, even
      // when it is empty.
      this.llConstructReason.setVisibility(dataReasonsEmptyIntVisibilityGone);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataBuildName);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.targetNameTv, dataInterview);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.tvConstructReason, dataReasons);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.visitorEndTimeTv, dataVisitEndTime);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.visitorStartTimeTv, dataVisitStartTime);
    }
  }

  /**
   * Overloads that take no component fall back to DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static FragmentTargetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentTargetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Lets DataBindingUtil inflate fragment_target_detail under the optional parent and construct
    // this class for it.
    return DataBindingUtil.<FragmentTargetDetailBinding>inflate(inflater, R.layout.fragment_target_detail, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentTargetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentTargetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and unattached, then goes through bind so the tag check still
    // applies.
    return bind(inflater.inflate(R.layout.fragment_target_detail, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentTargetDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentTargetDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root inflated from this layout carries this tag; any other view throws
    // RuntimeException naming the tag it found.
    if (!"layout/fragment_target_detail_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentTargetDetailBinding(bindingComponent, view);
  }
  /**
   * All bits set at first; the constructor's invalidateAll overwrites this with 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): user
      flag 2 (0x4L): null
      flag 3 (0x8L): TextUtils.isEmpty(data.reasons) is false
      flag 4 (0x10L): TextUtils.isEmpty(data.reasons) is true
    flag mapping end*/
}
