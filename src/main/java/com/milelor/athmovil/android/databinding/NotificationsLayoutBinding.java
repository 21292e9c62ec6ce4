/*
 * Binds notifications_layout, whose root is a CoordinatorLayout, to six typed child views,
 * including an AppBarLayout, a ShimmerRecyclerView, a RecyclerView and a SwipeRefreshLayout. The
 * inflate overloads build the tree and delegate to bind. bind resolves each child by ID in a fixed
 * order and builds the binding only when all are present. A missing child aborts with a
 * NullPointerException naming the first absent ID, so a returned binding has no null fields.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public final class NotificationsLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abNotificationsHeader;

  @NonNull
  public final Button btnGoBack;

  @NonNull
  public final LinearLayout llNotificationsEmptyView;

  @NonNull
  public final ShimmerRecyclerView notificationsShimmer;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final SwipeRefreshLayout srNotificationsRefresh;

  /**
   * Private, so bindings come only from bind; it stores what it receives.
   */
  private NotificationsLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abNotificationsHeader, @NonNull Button btnGoBack,
      @NonNull LinearLayout llNotificationsEmptyView,
      @NonNull ShimmerRecyclerView notificationsShimmer, @NonNull RecyclerView rvNotifications,
      @NonNull SwipeRefreshLayout srNotificationsRefresh) {
    this.rootView = rootView;
    this.abNotificationsHeader = abNotificationsHeader;
    this.btnGoBack = btnGoBack;
    this.llNotificationsEmptyView = llNotificationsEmptyView;
    this.notificationsShimmer = notificationsShimmer;
    this.rvNotifications = rvNotifications;
    this.srNotificationsRefresh = srNotificationsRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; the parent, if any, only shapes the layout params. When
    // attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.notifications_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsLayoutBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, which on failure is the one that returned null.
    int id;
    // Any null lookup breaks out here and skips the rest; falling past the block is the error
    // path.
    missingId: {
      id = R.id.ab_notifications_header;
      AppBarLayout abNotificationsHeader = ViewBindings.findChildViewById(rootView, id);
      if (abNotificationsHeader == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      Button btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.ll_notifications_empty_view;
      LinearLayout llNotificationsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llNotificationsEmptyView == null) {
        break missingId;
      }

      id = R.id.notifications_shimmer;
      // The found view must really be a ShimmerRecyclerView; the generic lookup takes its type
      // from this variable, so a view of another class with this ID throws ClassCastException.
      ShimmerRecyclerView notificationsShimmer = ViewBindings.findChildViewById(rootView, id);
      if (notificationsShimmer == null) {
        break missingId;
      }

      id = R.id.rv_notifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.sr_notifications_refresh;
      SwipeRefreshLayout srNotificationsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srNotificationsRefresh == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the child lookups do not match the root
      // itself; a root that is not a CoordinatorLayout fails this cast.
      return new NotificationsLayoutBinding((CoordinatorLayout) rootView, abNotificationsHeader,
          btnGoBack, llNotificationsEmptyView, notificationsShimmer, rvNotifications,
          srNotificationsRefresh);
    }
    // Example: if the first four lookups succeed and rv_notifications is absent, id is
    // R.id.rv_notifications, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
