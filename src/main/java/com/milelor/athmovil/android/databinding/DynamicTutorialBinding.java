/*
 * Binds the dynamic tutorial layout, whose LinearLayout root holds a ViewPager and its navigation
 * controls. inflate inflates R.layout.dynamic_tutorial and forwards the root to bind. bind checks
 * five required child ids in order and builds the binding only when all are present. A missing id
 * ends in a NullPointerException that names it; otherwise the fields stay fixed for the life of
 * the object.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DynamicTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager dynamicTutorialViewPager;

  @NonNull
  public final CustomSmallImageButton ibBottomSheetClose;

  @NonNull
  public final FloatingActionButton ibDynamicTutorialNext;

  @NonNull
  public final LinearLayout llDynamicTutorialDotsContainer;

  @NonNull
  public final RelativeLayout rlNavigationContainer;

  /**
   * Private; bind is its only caller.
   */
  private DynamicTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager dynamicTutorialViewPager,
      @NonNull CustomSmallImageButton ibBottomSheetClose,
      @NonNull FloatingActionButton ibDynamicTutorialNext,
      @NonNull LinearLayout llDynamicTutorialDotsContainer,
      @NonNull RelativeLayout rlNavigationContainer) {
    this.rootView = rootView;
    this.dynamicTutorialViewPager = dynamicTutorialViewPager;
    this.ibBottomSheetClose = ibBottomSheetClose;
    this.ibDynamicTutorialNext = ibDynamicTutorialNext;
    this.llDynamicTutorialDotsContainer = llDynamicTutorialDotsContainer;
    this.rlNavigationContainer = rlNavigationContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails with NullPointerException at addView.
   */
  @NonNull
  public static DynamicTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the view is added below, while the parent still supplies
    // matching layout params during inflation.
    View root = inflater.inflate(R.layout.dynamic_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. The cast on return checks this only after all five lookups
   * succeed.
   */
  @NonNull
  public static DynamicTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Each id is set just before its lookup so a break reports it. If the view pager is absent,
      // the message names R.id.dynamic_tutorial_view_pager and no later id is tried.
      id = R.id.dynamic_tutorial_view_pager;
      ViewPager dynamicTutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTutorialViewPager == null) {
        break missingId;
      }

      id = R.id.ib_bottom_sheet_close;
      CustomSmallImageButton ibBottomSheetClose = ViewBindings.findChildViewById(rootView, id);
      if (ibBottomSheetClose == null) {
        break missingId;
      }

      id = R.id.ib_dynamic_tutorial_next;
      FloatingActionButton ibDynamicTutorialNext = ViewBindings.findChildViewById(rootView, id);
      if (ibDynamicTutorialNext == null) {
        break missingId;
      }

      id = R.id.ll_dynamic_tutorial_dots_container;
      LinearLayout llDynamicTutorialDotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDynamicTutorialDotsContainer == null) {
        break missingId;
      }

      id = R.id.rl_navigation_container;
      RelativeLayout rlNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlNavigationContainer == null) {
        break missingId;
      }

      return new DynamicTutorialBinding((LinearLayout) rootView, dynamicTutorialViewPager,
          ibBottomSheetClose, ibDynamicTutorialNext, llDynamicTutorialDotsContainer,
          rlNavigationContainer);
    }
    // Reached only through a break, so id is the last one assigned, which is the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
