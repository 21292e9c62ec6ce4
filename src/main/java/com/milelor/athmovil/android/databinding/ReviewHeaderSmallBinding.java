/*
 * Binds a smaller RelativeLayout-rooted header and exposes one icon, two texts and one
 * ShimmerLayout by ID, plus the root under a second field name. inflate produces the tree and
 * hands it to bind, and bind can also be called directly on an existing tree. Lookups run in a
 * fixed order and stop at the first missing view, which is named in the thrown exception.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ReviewHeaderSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSmallReviewIcon;

  /**
   * Refers to the same RelativeLayout as rootView; it is not looked up by ID.
   */
  @NonNull
  public final RelativeLayout reviewHeaderSmallFullContainer;

  @NonNull
  public final ShimmerLayout smallReviewTitleShimmer;

  @NonNull
  public final TextView tvSmallReviewAmount;

  @NonNull
  public final TextView tvSmallReviewTitle;

  private ReviewHeaderSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSmallReviewIcon, @NonNull RelativeLayout reviewHeaderSmallFullContainer,
      @NonNull ShimmerLayout smallReviewTitleShimmer, @NonNull TextView tvSmallReviewAmount,
      @NonNull TextView tvSmallReviewTitle) {
    this.rootView = rootView;
    this.ivSmallReviewIcon = ivSmallReviewIcon;
    this.reviewHeaderSmallFullContainer = reviewHeaderSmallFullContainer;
    this.smallReviewTitleShimmer = smallReviewTitleShimmer;
    this.tvSmallReviewAmount = tvSmallReviewAmount;
    this.tvSmallReviewTitle = tvSmallReviewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewHeaderSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewHeaderSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument is passed only for layout parameters. Attaching with a null parent
    // throws at parent.addView.
    View root = inflater.inflate(2131493049, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewHeaderSmallBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned just before each lookup, the value left after a break is always the
    // failed ID. For example, when only tv_small_review_title is missing, three lookups succeed
    // and id ends as R.id.tv_small_review_title.
    missingId: {
      id = R.id.iv_small_review_icon;
      ImageView ivSmallReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSmallReviewIcon == null) {
        break missingId;
      }

      // The root cast comes right after the first lookup. A root that is not a RelativeLayout
      // therefore throws a ClassCastException before the shimmer and text lookups run.
      RelativeLayout reviewHeaderSmallFullContainer = (RelativeLayout) rootView;

      id = R.id.small_review_title_shimmer;
      ShimmerLayout smallReviewTitleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (smallReviewTitleShimmer == null) {
        break missingId;
      }

      id = R.id.tv_small_review_amount;
      TextView tvSmallReviewAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallReviewAmount == null) {
        break missingId;
      }

      id = R.id.tv_small_review_title;
      TextView tvSmallReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallReviewTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as reviewHeaderSmallFullContainer.
      return new ReviewHeaderSmallBinding((RelativeLayout) rootView, ivSmallReviewIcon,
          reviewHeaderSmallFullContainer, smallReviewTitleShimmer, tvSmallReviewAmount,
          tvSmallReviewTitle);
    }
    // Builds the message from the fixed prefix and the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
