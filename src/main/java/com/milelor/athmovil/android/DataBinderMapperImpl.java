/*
 * Maps data binding layout resource ids and view tags to generated binding classes for a fixed set
 * of layouts. getDataBinder first turns a layout id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names the expected layout
 * before it builds the binding. getLayoutId runs the other way, from tag string to resource id,
 * through LayoutIdLookup. collectDependencies adds the base adapters mapper, and
 * convertBrIdToString names the two bindable ids.
 */
package com.milelor.athmovil.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.databinding.AuthorizedDeviceItemBindingImpl;
import com.milelor.athmovil.android.databinding.CardSummaryBindingImpl;
import com.milelor.athmovil.android.databinding.CheckInSummaryBinding;
import com.milelor.athmovil.android.databinding.ContactItemBindingImpl;
import com.milelor.athmovil.android.databinding.LanguageBottomSheetBindingImpl;
import com.milelor.athmovil.android.databinding.LayoutBindingImpl;
import com.milelor.athmovil.android.databinding.NestedScrollViewBindingImpl;
import com.milelor.athmovil.android.databinding.ScrollContentBinding;
import com.milelor.athmovil.android.databinding.ScrollViewBindingImpl;
import com.milelor.athmovil.android.databinding.ThemeSelectorBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 10 and start at 1 because 0 is what SparseIntArray.get returns for a
   * missing key, and getDataBinder reads 0 as an unknown layout.
   */
  private static final int LAYOUT_CHECKINACTIVITY = 1;

  private static final int LAYOUT_ITEMAUTHORIZEDDEVICE = 2;

  private static final int LAYOUT_ITEMCARDSKELETON = 3;

  private static final int LAYOUT_ITEMCONTACTTANGO = 4;

  private static final int LAYOUT_ITEMSKELETONCARRIER = 5;

  private static final int LAYOUT_ITEMSKELETONPLAN = 6;

  private static final int LAYOUT_LAYOUTCARDBIG = 7;

  private static final int LAYOUT_LAYOUTDYNAMICTUTORIALCONTENT = 8;

  private static final int LAYOUT_LAYOUTLANGUAGESELECTIONBOTTOMSHEET = 9;

  private static final int LAYOUT_LAYOUTTHEMESELECTIONBOTTOMSHEET = 10;

  /**
   * Sized for ten entries but filled with eleven; SparseIntArray grows as it needs to.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_in_activity, LAYOUT_CHECKINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_authorized_device, LAYOUT_ITEMAUTHORIZEDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_card_skeleton, LAYOUT_ITEMCARDSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_tango, LAYOUT_ITEMCONTACTTANGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_skeleton_carrier, LAYOUT_ITEMSKELETONCARRIER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_skeleton_plan, LAYOUT_ITEMSKELETONPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_big, LAYOUT_LAYOUTCARDBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_dynamic_tutorial_content, LAYOUT_LAYOUTDYNAMICTUTORIALCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_language_selection_bottomsheet, LAYOUT_LAYOUTLANGUAGESELECTIONBOTTOMSHEET);
    // language_bottom_sheet shares code 9 with layout_language_selection_bottomsheet. A view from
    // it gets a LanguageBottomSheetBindingImpl only when its tag is
    // "layout/layout_language_selection_bottomsheet_0"; any other non-null tag throws
    // IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.language_bottom_sheet, LAYOUT_LAYOUTLANGUAGESELECTIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_theme_selection_bottomsheet, LAYOUT_LAYOUTTHEMESELECTIONBOTTOMSHEET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0 here, skips the switch and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout this mapper knows, a root view without a tag is treated as an error, not as a
      // miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag "layout/<layout name>_0". A match builds the binding on
      // this single view; a mismatch throws with the layout name and the tag received. Binding
      // class names do not follow layout names (item_card_skeleton gives LayoutBindingImpl,
      // item_skeleton_carrier gives NestedScrollViewBindingImpl), so this switch is where each
      // pairing is set.
      switch(localizedLayoutId) {
        case  LAYOUT_CHECKINACTIVITY: {
          if ("layout/check_in_activity_0".equals(tag)) {
            return new CheckInSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for check_in_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUTHORIZEDDEVICE: {
          if ("layout/item_authorized_device_0".equals(tag)) {
            return new AuthorizedDeviceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_authorized_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDSKELETON: {
          if ("layout/item_card_skeleton_0".equals(tag)) {
            return new LayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_card_skeleton is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACTTANGO: {
          if ("layout/item_contact_tango_0".equals(tag)) {
            return new ContactItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_tango is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSKELETONCARRIER: {
          if ("layout/item_skeleton_carrier_0".equals(tag)) {
            return new NestedScrollViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_skeleton_carrier is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSKELETONPLAN: {
          if ("layout/item_skeleton_plan_0".equals(tag)) {
            return new ScrollViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_skeleton_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARDBIG: {
          if ("layout/layout_card_big_0".equals(tag)) {
            return new CardSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_card_big is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDYNAMICTUTORIALCONTENT: {
          if ("layout/layout_dynamic_tutorial_content_0".equals(tag)) {
            return new ScrollContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_dynamic_tutorial_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLANGUAGESELECTIONBOTTOMSHEET: {
          if ("layout/layout_language_selection_bottomsheet_0".equals(tag)) {
            return new LanguageBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_language_selection_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTHEMESELECTIONBOTTOMSHEET: {
          if ("layout/layout_theme_selection_bottomsheet_0".equals(tag)) {
            return new ThemeSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_theme_selection_bottomsheet is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is never read from an
    // empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked, and a missing tag throws. Every
    // path that returns gives null, so no binding is built here for a multi-view root.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A one-element list holding the base adapters mapper, so the data binding framework also
    // consults it for layouts and ids this class does not map.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all" and id 1 gives "viewModel"; SparseArray.get returns null for any other id.
    return BrIdLookup.sKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map lookup. Tags with no entry also give 0, because get
    // returns a null Integer for them.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class BrIdLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class LayoutIdLookup {
    /**
     * The inverse of the tag checks in getDataBinder, keyed by the same "layout/<name>_0" strings.
     * It has no entry for language_bottom_sheet, so that layout's id cannot be reached from a tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/check_in_activity_0", R.layout.check_in_activity);
      sKeys.put("layout/item_authorized_device_0", R.layout.item_authorized_device);
      sKeys.put("layout/item_card_skeleton_0", R.layout.item_card_skeleton);
      sKeys.put("layout/item_contact_tango_0", R.layout.item_contact_tango);
      sKeys.put("layout/item_skeleton_carrier_0", R.layout.item_skeleton_carrier);
      sKeys.put("layout/item_skeleton_plan_0", R.layout.item_skeleton_plan);
      sKeys.put("layout/layout_card_big_0", R.layout.layout_card_big);
      sKeys.put("layout/layout_dynamic_tutorial_content_0", R.layout.layout_dynamic_tutorial_content);
      sKeys.put("layout/layout_language_selection_bottomsheet_0", R.layout.layout_language_selection_bottomsheet);
      sKeys.put("layout/layout_theme_selection_bottomsheet_0", R.layout.layout_theme_selection_bottomsheet);
    }
  }
}
