/*
 * Binds the plans_list layout, with a CoordinatorLayout root, to five typed child views: a back
 * button, a RecyclerView, a ShimmerRecyclerView and two app bar views. inflate builds the tree and
 * passes its root to bind. bind looks up each id in order and either returns a fully filled
 * binding or throws a NullPointerException naming the first id it could not find.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBindings;

public final class PlansListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A Button, not an ImageView, despite its image prefix; bind casts to Button.
   */
  @NonNull
  public final Button imageBack;

  @NonNull
  public final RecyclerView rvPlansList;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  /**
   * An AppBarLayout despite its tv prefix; the cast in bind needs that type at this id.
   */
  @NonNull
  public final AppBarLayout tvReviewAppBarTitle;

  @NonNull
  public final CollapsingToolbarLayout txtBarTitle;

  private PlansListBinding(@NonNull CoordinatorLayout rootView, @NonNull Button imageBack,
      @NonNull RecyclerView rvPlansList, @NonNull ShimmerRecyclerView shimmerRecyclerView,
      @NonNull AppBarLayout tvReviewAppBarTitle,
      @NonNull CollapsingToolbarLayout txtBarTitle) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.rvPlansList = rvPlansList;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.tvReviewAppBarTitle = tvReviewAppBarTitle;
    this.txtBarTitle = txtBarTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlansListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.plans_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlansListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A failed check breaks out here with id still set to the view that was missing, skipping the
    // return.
    missingId: {
      id = R.id.image_back;
      Button imageBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.rv_plans_list;
      RecyclerView rvPlansList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPlansList == null) {
        break missingId;
      }

      id = R.id.shimmer_recycler_view;
      // The cast needs the view at this id to be the app's ShimmerRecyclerView or a subclass.
      ShimmerRecyclerView shimmerRecyclerView = (ShimmerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_review_appBar_title;
      AppBarLayout tvReviewAppBarTitle = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvReviewAppBarTitle == null) {
        break missingId;
      }

      id = R.id.txt_bar_title;
      CollapsingToolbarLayout txtBarTitle = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtBarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new PlansListBinding((CoordinatorLayout) rootView, imageBack, rvPlansList,
          shimmerRecyclerView, tvReviewAppBarTitle, txtBarTitle);
    }
    // For example, a layout without txt_bar_title passes the first four checks, leaves id at
    // R.id.txt_bar_title and throws with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
