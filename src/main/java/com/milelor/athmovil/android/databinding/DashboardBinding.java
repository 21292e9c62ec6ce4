/*
 * Binds the dashboard home layout into typed fields, including three included sub-layouts that are
 * each wrapped in their own binding class. inflate builds the layout and hands the root to bind,
 * which looks up each required view by id in a fixed order. For each include it first finds the
 * include's root, then calls the nested class's bind on it. The result is either a binding with
 * every field set and nested bindings ready to use, or a NullPointerException naming the first id
 * not found.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.milelor.athmovil.android.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class DashboardBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnViewAllCard;

  @NonNull
  public final FrameLayout flDashboardCardsEmptyView;

  /**
   * Nested binding whose root is the included view that bind finds under
   * iDashboardAccountEmptyViewLayout.
   */
  @NonNull
  public final AccountEmptyViewBinding iDashboardAccountEmptyViewLayout;

  @NonNull
  public final DashboardCardEmptyBinding iDashboardEmptyViewLayout;

  @NonNull
  public final NotificationsBannerBinding iNotificationsBannerLayout;

  @NonNull
  public final Button ibConfigIcon;

  @NonNull
  public final ImageView ibLogoutIcon;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final LinearLayout rlNavigationContainer;

  @NonNull
  public final RecyclerView rvTransferTypeGrid;

  @NonNull
  public final TabLayout tlCardsIndicator;

  @NonNull
  public final ViewPager2 vpDashboardCards;

  private DashboardBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btnViewAllCard,
      @NonNull FrameLayout flDashboardCardsEmptyView,
      @NonNull AccountEmptyViewBinding iDashboardAccountEmptyViewLayout,
      @NonNull DashboardCardEmptyBinding iDashboardEmptyViewLayout,
      @NonNull NotificationsBannerBinding iNotificationsBannerLayout, @NonNull Button ibConfigIcon,
      @NonNull ImageView ibLogoutIcon, @NonNull ImageView ivAppLogo,
      @NonNull LinearLayout rlNavigationContainer, @NonNull RecyclerView rvTransferTypeGrid,
      @NonNull TabLayout tlCardsIndicator, @NonNull ViewPager2 vpDashboardCards) {
    this.rootView = rootView;
    this.btnViewAllCard = btnViewAllCard;
    this.flDashboardCardsEmptyView = flDashboardCardsEmptyView;
    this.iDashboardAccountEmptyViewLayout = iDashboardAccountEmptyViewLayout;
    this.iDashboardEmptyViewLayout = iDashboardEmptyViewLayout;
    this.iNotificationsBannerLayout = iNotificationsBannerLayout;
    this.ibConfigIcon = ibConfigIcon;
    this.ibLogoutIcon = ibLogoutIcon;
    this.ivAppLogo = ivAppLogo;
    this.rlNavigationContainer = rlNavigationContainer;
    this.rvTransferTypeGrid = rvTransferTypeGrid;
    this.tlCardsIndicator = tlCardsIndicator;
    this.vpDashboardCards = vpDashboardCards;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params during inflation, but false keeps the returned
    // view as the layout root; attaching is done by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // For example, a missing rvTransferTypeGrid skips the lookups for tlCardsIndicator and
      // vpDashboardCards and the message reports rvTransferTypeGrid, because id is overwritten
      // just before each lookup.
      id = R.id.btnViewAllCard;
      Button btnViewAllCard = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnViewAllCard == null) {
        break missingId;
      }

      id = R.id.flDashboardCardsEmptyView;
      FrameLayout flDashboardCardsEmptyView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flDashboardCardsEmptyView == null) {
        break missingId;
      }

      id = R.id.iDashboardAccountEmptyViewLayout;
      // Looked up as a plain View because only the include's root is needed here;
      // AccountEmptyViewBinding.bind then casts it to LinearLayoutCompat.
      View iDashboardAccountEmptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (iDashboardAccountEmptyViewLayout == null) {
        break missingId;
      }
      // An exception inside a nested bind comes from that class, not from this block's missing-id
      // path; AccountEmptyViewBinding.bind does no child lookups, so it fails only on a root of
      // the wrong type.
      AccountEmptyViewBinding binding_iDashboardAccountEmptyViewLayout = AccountEmptyViewBinding.bind(iDashboardAccountEmptyViewLayout);

      id = R.id.iDashboardEmptyViewLayout;
      View iDashboardEmptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (iDashboardEmptyViewLayout == null) {
        break missingId;
      }
      // DashboardCardEmptyBinding.bind searches inside this included view for its animation and
      // disclaimer views, so a missing child there fails with that child's id.
      DashboardCardEmptyBinding binding_iDashboardEmptyViewLayout = DashboardCardEmptyBinding.bind(iDashboardEmptyViewLayout);

      id = R.id.iNotificationsBannerLayout;
      View iNotificationsBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (iNotificationsBannerLayout == null) {
        break missingId;
      }
      // Bound the same way as the other includes; what its bind requires is decided by
      // NotificationsBannerBinding.
      NotificationsBannerBinding binding_iNotificationsBannerLayout = NotificationsBannerBinding.bind(iNotificationsBannerLayout);

      id = R.id.ibConfigIcon;
      Button ibConfigIcon = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ibConfigIcon == null) {
        break missingId;
      }

      id = R.id.ibLogoutIcon;
      ImageView ibLogoutIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ibLogoutIcon == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      ImageView ivAppLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.rlNavigationContainer;
      LinearLayout rlNavigationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlNavigationContainer == null) {
        break missingId;
      }

      id = R.id.rvTransferTypeGrid;
      RecyclerView rvTransferTypeGrid = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTransferTypeGrid == null) {
        break missingId;
      }

      id = R.id.tlCardsIndicator;
      TabLayout tlCardsIndicator = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tlCardsIndicator == null) {
        break missingId;
      }

      id = R.id.vpDashboardCards;
      ViewPager2 vpDashboardCards = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (vpDashboardCards == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only here, after every lookup has succeeded, so a
      // wrong root type surfaces as ClassCastException after all lookups instead of as a
      // missing-view error.
      return new DashboardBinding((LinearLayoutCompat) rootView, btnViewAllCard,
          flDashboardCardsEmptyView, binding_iDashboardAccountEmptyViewLayout,
          binding_iDashboardEmptyViewLayout, binding_iNotificationsBannerLayout, ibConfigIcon,
          ibLogoutIcon, ivAppLogo, rlNavigationContainer, rvTransferTypeGrid, tlCardsIndicator,
          vpDashboardCards);
    }
    // Only reached through a break; getResourceName turns the stored id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
