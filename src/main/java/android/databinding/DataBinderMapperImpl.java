/*
 * Maps layout resource ids to binding classes and back, for the data binding library's
 * DataBinderMapper contract. getDataBinder takes a layout id and an inflated root view, checks
 * that the view's tag is the exact string listed for that layout, and builds the matching binding
 * class around the view. getLayoutId goes the other way, turning such a tag string into its layout
 * id, and both switches list the same layouts with the same tag strings. A layout added to only
 * one switch resolves in one direction only. convertBrIdToString turns a small integer id into a
 * property name from a fixed array, and since no instance state is kept, calls can come in any
 * order.
 */
package android.databinding;

import android.view.View;

import com.rensaza.wangan.databinding.ActivityBase1Binding;
import com.rensaza.wangan.databinding.ActivityBaseBinding;
import com.rensaza.wangan.databinding.CheckmanAddPopupLayoutBinding;
import com.rensaza.wangan.databinding.FragmentAddCarsBinding;
import com.rensaza.wangan.databinding.FragmentCarAddBinding;
import com.rensaza.wangan.databinding.FragmentConstructReasonBinding;
import com.rensaza.wangan.databinding.FragmentDetailElevatorBinding;
import com.rensaza.wangan.databinding.FragmentDialogBuildBinding;
import com.rensaza.wangan.databinding.FragmentEditBinding;
import com.rensaza.wangan.databinding.FragmentFeedBinding;
import com.rensaza.wangan.databinding.FragmentGlideBinding;
import com.rensaza.wangan.databinding.FragmentInputBinding;
import com.rensaza.wangan.databinding.FragmentInputElevatorBinding;
import com.rensaza.wangan.databinding.FragmentInputVipBinding;
import com.rensaza.wangan.databinding.FragmentMainBinding;
import com.rensaza.wangan.databinding.FragmentMyselfBinding;
import com.rensaza.wangan.databinding.FragmentPersonAddBinding;
import com.rensaza.wangan.databinding.FragmentQrcodeBinding;
import com.rensaza.wangan.databinding.FragmentQrcodeDetailBinding;
import com.rensaza.wangan.databinding.FragmentQueryBinding;
import com.rensaza.wangan.databinding.FragmentQueryVipBinding;
import com.rensaza.wangan.databinding.FragmentRegisterBinding;
import com.rensaza.wangan.databinding.FragmentReservationSelelctBinding;
import com.rensaza.wangan.databinding.FragmentSearchBinding;
import com.rensaza.wangan.databinding.FragmentSecurityBinding;
import com.rensaza.wangan.databinding.FragmentSoftInfoBinding;
import com.rensaza.wangan.databinding.FragmentTargetCheckBinding;
import com.rensaza.wangan.databinding.FragmentTargetCheckVipBinding;
import com.rensaza.wangan.databinding.FragmentTargetDetailBinding;
import com.rensaza.wangan.databinding.FragmentTargetInputBinding;
import com.rensaza.wangan.databinding.FragmentTargetList1Binding;
import com.rensaza.wangan.databinding.FragmentTargetListBinding;
import com.rensaza.wangan.databinding.FragmentTargetListCopyBinding;
import com.rensaza.wangan.databinding.FragmentUpdateBinding;
import com.rensaza.wangan.databinding.FragmentVipDetailBinding;
import com.rensaza.wangan.databinding.ItemUpdateContentBinding;
import com.rensaza.wangan.databinding.QrPopupLayoutBinding;
import com.rensaza.wangan.databinding.VisitorConfirmPopupLayoutBinding;

/**
 * Answers lookups only from the two switch statements and the static key array. Nothing is cached,
 * so each getDataBinder call repeats the tag check and constructs a new binding object.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Takes no arguments and sets nothing, so any two instances behave identically.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Returns a new binding for a single root view. The switch picks the case for layoutId, and that
   * case accepts the view only if its tag equals the one string listed for the layout. A null tag
   * throws RuntimeException, and any other tag throws IllegalArgumentException naming the layout
   * and the tag received. A layoutId matching no case falls out of the switch and returns null, so
   * null means an unknown layout rather than a bad view. For example, fragment_main with tag
   * "layout/fragment_main_0" yields a FragmentMainBinding, while the same id with
   * "layout/fragment_main_1" throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Java requires case labels to be compile-time constants, so this switch depends on the
    // R.layout fields being constant ints. The order of the cases has no effect on which one
    // matches.
    switch(layoutId) {
      // Every case below takes the same three steps as this one: read the tag, reject null, then
      // compare against a single expected string before constructing the binding.
      case  com.rensaza.wangan.R.layout.checkman_add_popup_layout: {
        // The tag is read as a plain Object and never cast to String, so the comparison below has
        // to work for a tag of any type.
        final Object tag = view.getTag();
        // Checked first so that a missing tag gets its own message, separate from a tag that is
        // present but wrong.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The literal is the receiver of equals, so a tag of another type, such as an Integer,
        // simply compares unequal and reaches the throw below instead of failing with a cast
        // error.
        if ("layout/checkman_add_popup_layout_0".equals(tag)) {
          // The binding receives both the component passed in and the view; this method reads
          // nothing from either beyond the view's tag.
          return new CheckmanAddPopupLayoutBinding(bindingComponent, view);
        }
        // The message includes the received tag. For example, a view tagged
        // "layout/qr_popup_layout_0" arriving under this layout id shows that tag in the error.
        throw new IllegalArgumentException("The tag for checkman_add_popup_layout is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.item_update_content: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_update_content_0".equals(tag)) {
          return new ItemUpdateContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_update_content is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.qr_popup_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/qr_popup_layout_0".equals(tag)) {
          return new QrPopupLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for qr_popup_layout is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.visitor_confirm_popup_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/visitor_confirm_popup_layout_0".equals(tag)) {
          return new VisitorConfirmPopupLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for visitor_confirm_popup_layout is invalid. Received: " + tag);
      }
      // activity_base and activity_base1 are separate layout ids with separate tags, so a view
      // tagged for one is rejected under the other.
      case  com.rensaza.wangan.R.layout.activity_base: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_base_0".equals(tag)) {
          return new ActivityBaseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.activity_base1: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_base1_0".equals(tag)) {
          return new ActivityBase1Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_base1 is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_add_cars: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_add_cars_0".equals(tag)) {
          return new FragmentAddCarsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_cars is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_car_add: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_car_add_0".equals(tag)) {
          return new FragmentCarAddBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_car_add is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_construct_reason: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_construct_reason_0".equals(tag)) {
          return new FragmentConstructReasonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_construct_reason is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_detail_elevator: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_detail_elevator_0".equals(tag)) {
          return new FragmentDetailElevatorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_elevator is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_dialog_build: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_dialog_build_0".equals(tag)) {
          return new FragmentDialogBuildBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_build is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_edit: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_edit_0".equals(tag)) {
          return new FragmentEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_feed: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_feed_0".equals(tag)) {
          return new FragmentFeedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_glide: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_glide_0".equals(tag)) {
          return new FragmentGlideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_glide is invalid. Received: " + tag);
      }
      // fragment_input, fragment_input_elevator and fragment_input_vip each have their own case
      // and tag. Exact matching keeps a view tagged for one of them from binding under another.
      case  com.rensaza.wangan.R.layout.fragment_input: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_input_0".equals(tag)) {
          return new FragmentInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_input_elevator: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_input_elevator_0".equals(tag)) {
          return new FragmentInputElevatorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_elevator is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_input_vip: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_input_vip_0".equals(tag)) {
          return new FragmentInputVipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_vip is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_main: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_main_0".equals(tag)) {
          return new FragmentMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_myself: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_myself_0".equals(tag)) {
          return new FragmentMyselfBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_myself is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_person_add: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_person_add_0".equals(tag)) {
          return new FragmentPersonAddBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_person_add is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_qrcode: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_qrcode_0".equals(tag)) {
          return new FragmentQrcodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_qrcode is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_qrcode_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_qrcode_detail_0".equals(tag)) {
          return new FragmentQrcodeDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_qrcode_detail is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_query: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_query_0".equals(tag)) {
          return new FragmentQueryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_query is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_query_vip: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_query_vip_0".equals(tag)) {
          return new FragmentQueryVipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_query_vip is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_register: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_register_0".equals(tag)) {
          return new FragmentRegisterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
      }
      // The tag string repeats the layout name character for character, and getLayoutId below uses
      // the identical string. Renaming the layout means changing both places, or the round trip
      // breaks.
      case  com.rensaza.wangan.R.layout.fragment_reservation_selelct: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_reservation_selelct_0".equals(tag)) {
          return new FragmentReservationSelelctBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reservation_selelct is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_search: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_search_0".equals(tag)) {
          return new FragmentSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_security: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_security_0".equals(tag)) {
          return new FragmentSecurityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_security is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_soft_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_soft_info_0".equals(tag)) {
          return new FragmentSoftInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_soft_info is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_target_check: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_target_check_0".equals(tag)) {
          return new FragmentTargetCheckBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_target_check is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_target_check_vip: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_target_check_vip_0".equals(tag)) {
          return new FragmentTargetCheckVipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_target_check_vip is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_target_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_target_detail_0".equals(tag)) {
          return new FragmentTargetDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_target_detail is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_target_input: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_target_input_0".equals(tag)) {
          return new FragmentTargetInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_target_input is invalid. Received: " + tag);
      }
      // Matching is exact equality, not prefix matching. "layout/fragment_target_list1_0" and
      // "layout/fragment_target_list_copy_0" share the start of this tag, yet they are rejected
      // here and handled by their own cases.
      case  com.rensaza.wangan.R.layout.fragment_target_list: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_target_list_0".equals(tag)) {
          return new FragmentTargetListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_target_list is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_target_list1: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_target_list1_0".equals(tag)) {
          return new FragmentTargetList1Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_target_list1 is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_target_list_copy: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_target_list_copy_0".equals(tag)) {
          return new FragmentTargetListCopyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_target_list_copy is invalid. Received: " + tag);
      }
      case  com.rensaza.wangan.R.layout.fragment_update: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_update_0".equals(tag)) {
          return new FragmentUpdateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_update is invalid. Received: " + tag);
      }
      // The switch ends after this case; any other layoutId runs past it to the null return.
      case  com.rensaza.wangan.R.layout.fragment_vip_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_vip_detail_0".equals(tag)) {
          return new FragmentVipDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vip_detail is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId matched no case, since every case either returns a binding or
    // throws. Callers must check for null to detect an unmapped layout.
    return null;
  }

  /**
   * Multi-root variant. It returns null for every input and ignores both the array and the layout
   * id, so this mapper binds none of the layouts above from an array of root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Inverse of the tag check above: it turns a tag string into its layout id. A null tag and any
   * unlisted string both return 0, so 0 is the single not-found value. For example,
   * "layout/activity_base1_0" returns R.layout.activity_base1, while "layout/activity_base1"
   * without the suffix returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Guarded before the switch because switching on a null String throws NullPointerException in
    // Java.
    if (tag == null) {
      return 0;
    }
    // A String switch compares with equals, so only an exact, case-sensitive match selects a
    // layout, and the order of the cases does not matter.
    switch(tag) {
      // Each entry pairs the tag that getDataBinder accepts for a layout with that layout's id.
      // This list must mirror the cases above for the two directions to agree.
      case "layout/fragment_qrcode_0":
        return com.rensaza.wangan.R.layout.fragment_qrcode;
      case "layout/visitor_confirm_popup_layout_0":
        return com.rensaza.wangan.R.layout.visitor_confirm_popup_layout;
      case "layout/fragment_car_add_0":
        return com.rensaza.wangan.R.layout.fragment_car_add;
      case "layout/fragment_target_list1_0":
        return com.rensaza.wangan.R.layout.fragment_target_list1;
      case "layout/fragment_target_detail_0":
        return com.rensaza.wangan.R.layout.fragment_target_detail;
      case "layout/fragment_search_0":
        return com.rensaza.wangan.R.layout.fragment_search;
      case "layout/fragment_security_0":
        return com.rensaza.wangan.R.layout.fragment_security;
      case "layout/fragment_add_cars_0":
        return com.rensaza.wangan.R.layout.fragment_add_cars;
      case "layout/item_update_content_0":
        return com.rensaza.wangan.R.layout.item_update_content;
      case "layout/fragment_update_0":
        return com.rensaza.wangan.R.layout.fragment_update;
      case "layout/fragment_glide_0":
        return com.rensaza.wangan.R.layout.fragment_glide;
      case "layout/fragment_edit_0":
        return com.rensaza.wangan.R.layout.fragment_edit;
      case "layout/fragment_feed_0":
        return com.rensaza.wangan.R.layout.fragment_feed;
      case "layout/fragment_target_check_0":
        return com.rensaza.wangan.R.layout.fragment_target_check;
      case "layout/fragment_vip_detail_0":
        return com.rensaza.wangan.R.layout.fragment_vip_detail;
      case "layout/fragment_main_0":
        return com.rensaza.wangan.R.layout.fragment_main;
      // activity_base1 and activity_base further down have distinct strings, which keeps the two
      // layouts apart even though one name is a prefix of the other.
      case "layout/activity_base1_0":
        return com.rensaza.wangan.R.layout.activity_base1;
      case "layout/fragment_register_0":
        return com.rensaza.wangan.R.layout.fragment_register;
      case "layout/fragment_query_0":
        return com.rensaza.wangan.R.layout.fragment_query;
      case "layout/fragment_reservation_selelct_0":
        return com.rensaza.wangan.R.layout.fragment_reservation_selelct;
      case "layout/fragment_query_vip_0":
        return com.rensaza.wangan.R.layout.fragment_query_vip;
      case "layout/fragment_input_elevator_0":
        return com.rensaza.wangan.R.layout.fragment_input_elevator;
      case "layout/fragment_person_add_0":
        return com.rensaza.wangan.R.layout.fragment_person_add;
      case "layout/fragment_qrcode_detail_0":
        return com.rensaza.wangan.R.layout.fragment_qrcode_detail;
      case "layout/fragment_target_list_copy_0":
        return com.rensaza.wangan.R.layout.fragment_target_list_copy;
      case "layout/fragment_target_input_0":
        return com.rensaza.wangan.R.layout.fragment_target_input;
      case "layout/fragment_target_list_0":
        return com.rensaza.wangan.R.layout.fragment_target_list;
      case "layout/activity_base_0":
        return com.rensaza.wangan.R.layout.activity_base;
      case "layout/fragment_construct_reason_0":
        return com.rensaza.wangan.R.layout.fragment_construct_reason;
      case "layout/fragment_input_vip_0":
        return com.rensaza.wangan.R.layout.fragment_input_vip;
      case "layout/fragment_input_0":
        return com.rensaza.wangan.R.layout.fragment_input;
      case "layout/fragment_target_check_vip_0":
        return com.rensaza.wangan.R.layout.fragment_target_check_vip;
      case "layout/qr_popup_layout_0":
        return com.rensaza.wangan.R.layout.qr_popup_layout;
      case "layout/checkman_add_popup_layout_0":
        return com.rensaza.wangan.R.layout.checkman_add_popup_layout;
      case "layout/fragment_detail_elevator_0":
        return com.rensaza.wangan.R.layout.fragment_detail_elevator;
      case "layout/fragment_dialog_build_0":
        return com.rensaza.wangan.R.layout.fragment_dialog_build;
      case "layout/fragment_soft_info_0":
        return com.rensaza.wangan.R.layout.fragment_soft_info;
      case "layout/fragment_myself_0":
        return com.rensaza.wangan.R.layout.fragment_myself;
      // Any tag not listed, including one for a layout with no binding here, leaves the switch and
      // reaches the shared 0 return.
      default:
        break;
    }
    return 0;
  }

  /**
   * Looks up a property name by its numeric id. Ids from 0 through sKeys.length - 1 index straight
   * into the array, and anything else returns null. With the four names present, id 1 gives "data"
   * and id 3 gives "user", while id 4 or -1 gives null.
   */
  @Override
  public String convertBrIdToString(int id) {
    // Both bounds are checked before indexing, so an out-of-range id returns null instead of
    // throwing ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Keeps the id-to-name table in its own nested class. The array is therefore created when this
   * class is first initialized, on the first access to sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * An entry's position is its id, so the names must keep this order; inserting or reordering
     * one shifts every later id onto a different name. Index 0 holds "_all".
     */
    static String[] sKeys = new String[]{
      "_all",
      "data",
      "hint",
      "user"};
  }
}
