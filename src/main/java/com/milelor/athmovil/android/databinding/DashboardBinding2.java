/*
 * Gives typed access to the views of the dashboard layout, whose root is a CoordinatorLayout.
 * inflate inflates R.layout.dashboard, optionally attaches it, and passes the root to bind; bind
 * can also be called on an existing tree. bind looks up each required child id in turn and either
 * returns a fully populated binding or throws, naming the first id it could not find. The root is
 * exposed twice: as the private rootView returned by getRoot and as the public
 * llDashboardNavigation field.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DashboardBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Separate from mainBottomAppBar. Each is found by its own id, R.id.dummy and
   * R.id.main_bottom_app_bar, and both must be present.
   */
  @NonNull
  public final BottomAppBar dummy;

  @NonNull
  public final FloatingActionButton fabOpenQrScanner;

  @NonNull
  public final ImageView ivActivity;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final LinearLayout llActivityTab;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final CoordinatorLayout llDashboardNavigation;

  @NonNull
  public final LinearLayout llHomeTab;

  @NonNull
  public final BottomAppBar mainBottomAppBar;

  @NonNull
  public final FrameLayout mainFragmentContainer;

  @NonNull
  public final ProgressBar pbDashboardLoading;

  @NonNull
  public final TextView tvActivity;

  @NonNull
  public final TextView tvHome;

  /**
   * Private; only bind calls it, after every argument has been found.
   */
  private DashboardBinding2(@NonNull CoordinatorLayout rootView, @NonNull BottomAppBar dummy,
      @NonNull FloatingActionButton fabOpenQrScanner, @NonNull ImageView ivActivity,
      @NonNull ImageView ivHome, @NonNull LinearLayout llActivityTab,
      @NonNull CoordinatorLayout llDashboardNavigation, @NonNull LinearLayout llHomeTab,
      @NonNull BottomAppBar mainBottomAppBar, @NonNull FrameLayout mainFragmentContainer,
      @NonNull ProgressBar pbDashboardLoading, @NonNull TextView tvActivity,
      @NonNull TextView tvHome) {
    this.rootView = rootView;
    this.dummy = dummy;
    this.fabOpenQrScanner = fabOpenQrScanner;
    this.ivActivity = ivActivity;
    this.ivHome = ivHome;
    this.llActivityTab = llActivityTab;
    this.llDashboardNavigation = llDashboardNavigation;
    this.llHomeTab = llHomeTab;
    this.mainBottomAppBar = mainBottomAppBar;
    this.mainFragmentContainer = mainFragmentContainer;
    this.pbDashboardLoading = pbDashboardLoading;
    this.tvActivity = tvActivity;
    this.tvHome = tvHome;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static DashboardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only to derive layout params; attach is forced to false and
    // done by addView below.
    View root = inflater.inflate(R.layout.dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, or the casts throw ClassCastException. The first cast
   * runs only after the five lookups before it succeed, so a missing early id is reported ahead of
   * a wrong root type.
   */
  @NonNull
  public static DashboardBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are absent: with both tv_activity
      // and tv_home missing, only tv_activity is named.
      id = R.id.dummy;
      BottomAppBar dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.fab_open_qr_scanner;
      FloatingActionButton fabOpenQrScanner = ViewBindings.findChildViewById(rootView, id);
      if (fabOpenQrScanner == null) {
        break missingId;
      }

      id = R.id.iv_activity;
      ImageView ivActivity = ViewBindings.findChildViewById(rootView, id);
      if (ivActivity == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ll_activity_tab;
      LinearLayout llActivityTab = ViewBindings.findChildViewById(rootView, id);
      if (llActivityTab == null) {
        break missingId;
      }

      // No id is set before this step because nothing here can be missing; id still holds
      // R.id.ll_activity_tab, which was found.
      CoordinatorLayout llDashboardNavigation = (CoordinatorLayout) rootView;

      id = R.id.ll_home_tab;
      LinearLayout llHomeTab = ViewBindings.findChildViewById(rootView, id);
      if (llHomeTab == null) {
        break missingId;
      }

      id = R.id.main_bottom_app_bar;
      BottomAppBar mainBottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomAppBar == null) {
        break missingId;
      }

      id = R.id.main_fragment_container;
      FrameLayout mainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.pb_dashboard_loading;
      ProgressBar pbDashboardLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbDashboardLoading == null) {
        break missingId;
      }

      id = R.id.tv_activity;
      TextView tvActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups succeeded.
      return new DashboardBinding2((CoordinatorLayout) rootView, dummy, fabOpenQrScanner, ivActivity,
          ivHome, llActivityTab, llDashboardNavigation, llHomeTab, mainBottomAppBar,
          mainFragmentContainer, pbDashboardLoading, tvActivity, tvHome);
    }
    // Turns the numeric id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
