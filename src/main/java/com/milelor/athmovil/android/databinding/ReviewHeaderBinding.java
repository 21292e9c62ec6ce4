/*
 * Binds a RelativeLayout-rooted header tree and exposes its images, texts and two ShimmerLayout
 * wrappers as typed fields. The inflate methods and bind share one path: the layout is inflated,
 * optionally attached to a parent, and then passed to bind. Seven of the eight fields come from ID
 * lookups, while reviewHeaderFullContainer is the root itself. A lookup that returns null stops
 * binding and raises an exception naming that ID.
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

public final class ReviewHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGustitosGoRewards;

  @NonNull
  public final ImageView ivReviewIcon;

  /**
   * The same object as the root returned by getRoot, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final RelativeLayout reviewHeaderFullContainer;

  @NonNull
  public final ShimmerLayout reviewSubtitleShimmer;

  @NonNull
  public final ShimmerLayout reviewTitleShimmer;

  @NonNull
  public final TextView tvReviewAmount;

  @NonNull
  public final TextView tvReviewSubtitle;

  @NonNull
  public final TextView tvReviewTitle;

  private ReviewHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivGustitosGoRewards, @NonNull ImageView ivReviewIcon,
      @NonNull RelativeLayout reviewHeaderFullContainer,
      @NonNull ShimmerLayout reviewSubtitleShimmer, @NonNull ShimmerLayout reviewTitleShimmer,
      @NonNull TextView tvReviewAmount, @NonNull TextView tvReviewSubtitle,
      @NonNull TextView tvReviewTitle) {
    this.rootView = rootView;
    this.ivGustitosGoRewards = ivGustitosGoRewards;
    this.ivReviewIcon = ivReviewIcon;
    this.reviewHeaderFullContainer = reviewHeaderFullContainer;
    this.reviewSubtitleShimmer = reviewSubtitleShimmer;
    this.reviewTitleShimmer = reviewTitleShimmer;
    this.tvReviewAmount = tvReviewAmount;
    this.tvReviewSubtitle = tvReviewSubtitle;
    this.tvReviewTitle = tvReviewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; attaching is done by the flag below, which requires a
    // non-null parent when true.
    View root = inflater.inflate(2131493048, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block allows any failed lookup to jump straight to the error path, carrying the
    // most recently assigned id.
    missingId: {
      id = R.id.iv_gustitos_go_rewards;
      ImageView ivGustitosGoRewards = ViewBindings.findChildViewById(rootView, id);
      if (ivGustitosGoRewards == null) {
        break missingId;
      }

      id = R.id.iv_review_icon;
      ImageView ivReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewIcon == null) {
        break missingId;
      }

      // No lookup happens for this field; the root is cast directly. Because the cast sits between
      // lookups, a non-RelativeLayout root throws a ClassCastException here, before the shimmer
      // and text IDs are checked.
      RelativeLayout reviewHeaderFullContainer = (RelativeLayout) rootView;

      id = R.id.review_subtitle_shimmer;
      ShimmerLayout reviewSubtitleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (reviewSubtitleShimmer == null) {
        break missingId;
      }

      id = R.id.review_title_shimmer;
      ShimmerLayout reviewTitleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitleShimmer == null) {
        break missingId;
      }

      // The amount, subtitle and title views are checked in this order. If both the amount and the
      // title views are absent, the exception names tv_review_amount because it fails first.
      id = R.id.tv_review_amount;
      TextView tvReviewAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewAmount == null) {
        break missingId;
      }

      id = R.id.tv_review_subtitle;
      TextView tvReviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_review_title;
      TextView tvReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewTitle == null) {
        break missingId;
      }

      // At this point rootView is already known to be a RelativeLayout because of the earlier
      // cast, so this second cast cannot fail.
      return new ReviewHeaderBinding((RelativeLayout) rootView, ivGustitosGoRewards, ivReviewIcon,
          reviewHeaderFullContainer, reviewSubtitleShimmer, reviewTitleShimmer, tvReviewAmount,
          tvReviewSubtitle, tvReviewTitle);
    }
    // id holds the last ID assigned before the break, which is the missing one, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
