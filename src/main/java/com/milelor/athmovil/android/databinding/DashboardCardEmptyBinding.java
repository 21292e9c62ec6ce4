/*
 * Binds the dashboard card empty layout: a LinearLayoutCompat root holding a Lottie animation view
 * and a disclaimer text. inflate creates the layout and passes its root to bind, which finds the
 * two children by id and reuses the root as llDashboardCardEmptyView. DashboardBinding also calls
 * this bind on the included empty view it finds.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class DashboardCardEmptyBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LottieAnimationView ivArrowsAnimation;

  @NonNull
  public final LinearLayoutCompat llDashboardCardEmptyView;

  @NonNull
  public final TextView tvNoCardsDisclaimer;

  private DashboardCardEmptyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LottieAnimationView ivArrowsAnimation,
      @NonNull LinearLayoutCompat llDashboardCardEmptyView, @NonNull TextView tvNoCardsDisclaimer) {
    this.rootView = rootView;
    this.ivArrowsAnimation = ivArrowsAnimation;
    this.llDashboardCardEmptyView = llDashboardCardEmptyView;
    this.tvNoCardsDisclaimer = tvNoCardsDisclaimer;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCardEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardCardEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it, while false keeps the returned view as
    // the layout root; the manual addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_card_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardCardEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If ivArrowsAnimation is missing, the block ends at once with id still holding its id, and
      // tvNoCardsDisclaimer is never looked up.
      id = R.id.ivArrowsAnimation;
      LottieAnimationView ivArrowsAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowsAnimation == null) {
        break missingId;
      }

      // The root is this view, so it is cast, not searched; the cast comes after the animation
      // lookup, so a missing animation is reported before a wrong root type.
      LinearLayoutCompat llDashboardCardEmptyView = (LinearLayoutCompat) rootView;

      id = R.id.tvNoCardsDisclaimer;
      TextView tvNoCardsDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoCardsDisclaimer == null) {
        break missingId;
      }

      // The same root object fills both the root and the llDashboardCardEmptyView field.
      return new DashboardCardEmptyBinding(llDashboardCardEmptyView, ivArrowsAnimation,
          llDashboardCardEmptyView, tvNoCardsDisclaimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
