/*
 * Binds a view tree rooted at a RelativeLayout, exposing eleven descendants as typed fields. Three
 * of those fields are themselves binding objects for included sub-trees. Inflating, or passing an
 * existing root to bind, leads to a single pass of ID lookups in a fixed order. Each of the three
 * sub-tree views is handed to the matching bind method as soon as it is found, before the next ID
 * is checked. The first absent view aborts the pass with an exception that names its ID.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ReviewBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnReviewDecline;

  @NonNull
  public final Button btnReviewSubmit;

  @NonNull
  public final FrameLayout flReviewHeadersContainer;

  @NonNull
  public final Button ivReviewAppBarBack;

  @NonNull
  public final Button ivReviewAppBarClose;

  @NonNull
  public final LinearLayout llReviewButtons;

  @NonNull
  public final ProgressBar pbReview;

  /**
   * Unlike the plain view fields, this holds a ReviewBinding built from the view with ID
   * review_body, so callers reach that sub-tree's children through it.
   */
  @NonNull
  public final ReviewBinding reviewBody;

  /**
   * Binding for the view with ID review_header, built by ReviewHeaderBinding.bind.
   */
  @NonNull
  public final ReviewHeaderBinding reviewHeader;

  /**
   * Binding for the view with ID review_header_small, built by ReviewHeaderSmallBinding.bind.
   */
  @NonNull
  public final ReviewHeaderSmallBinding reviewHeaderSmall;

  /**
   * Holds an AppBarLayout despite the field's name; callers must treat it as that type.
   */
  @NonNull
  public final AppBarLayout tvReviewAppBarTitle;

  private ReviewBinding2(@NonNull RelativeLayout rootView, @NonNull Button btnReviewDecline,
      @NonNull Button btnReviewSubmit, @NonNull FrameLayout flReviewHeadersContainer,
      @NonNull Button ivReviewAppBarBack, @NonNull Button ivReviewAppBarClose,
      @NonNull LinearLayout llReviewButtons, @NonNull ProgressBar pbReview,
      @NonNull ReviewBinding reviewBody, @NonNull ReviewHeaderBinding reviewHeader,
      @NonNull ReviewHeaderSmallBinding reviewHeaderSmall,
      @NonNull AppBarLayout tvReviewAppBarTitle) {
    this.rootView = rootView;
    this.btnReviewDecline = btnReviewDecline;
    this.btnReviewSubmit = btnReviewSubmit;
    this.flReviewHeadersContainer = flReviewHeadersContainer;
    this.ivReviewAppBarBack = ivReviewAppBarBack;
    this.ivReviewAppBarClose = ivReviewAppBarClose;
    this.llReviewButtons = llReviewButtons;
    this.pbReview = pbReview;
    this.reviewBody = reviewBody;
    this.reviewHeader = reviewHeader;
    this.reviewHeaderSmall = reviewHeaderSmall;
    this.tvReviewAppBarTitle = tvReviewAppBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here. Attaching is decided by the
    // flag below, and attaching with a null parent fails at parent.addView.
    View root = inflater.inflate(2131492983, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewBinding2 bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that, after a break, it still holds the ID whose view
    // was not found. The error path below depends on this.
    missingId: {
      id = R.id.btn_review_decline;
      Button btnReviewDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewDecline == null) {
        break missingId;
      }

      id = R.id.btn_review_submit;
      Button btnReviewSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewSubmit == null) {
        break missingId;
      }

      id = R.id.fl_review_headers_container;
      FrameLayout flReviewHeadersContainer = ViewBindings.findChildViewById(rootView, id);
      if (flReviewHeadersContainer == null) {
        break missingId;
      }

      id = R.id.iv_review_app_bar_back;
      Button ivReviewAppBarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewAppBarBack == null) {
        break missingId;
      }

      id = R.id.iv_review_app_bar_close;
      Button ivReviewAppBarClose = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewAppBarClose == null) {
        break missingId;
      }

      id = R.id.ll_review_buttons;
      LinearLayout llReviewButtons = ViewBindings.findChildViewById(rootView, id);
      if (llReviewButtons == null) {
        break missingId;
      }

      id = R.id.pb_review;
      ProgressBar pbReview = ViewBindings.findChildViewById(rootView, id);
      if (pbReview == null) {
        break missingId;
      }

      id = R.id.review_body;
      // This lookup asks only for a plain View because the found view is wrapped in its own
      // binding rather than stored directly.
      View reviewBody = ViewBindings.findChildViewById(rootView, id);
      if (reviewBody == null) {
        break missingId;
      }
      // The nested bind runs immediately, before review_header is looked up. Any exception it
      // throws therefore surfaces ahead of later lookups in this method.
      ReviewBinding binding_reviewBody = ReviewBinding.bind(reviewBody);

      id = R.id.review_header;
      View reviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (reviewHeader == null) {
        break missingId;
      }
      // Bound in order after review_body and before review_header_small, following the same
      // immediate-bind pattern.
      ReviewHeaderBinding binding_reviewHeader = ReviewHeaderBinding.bind(reviewHeader);

      id = R.id.review_header_small;
      View reviewHeaderSmall = ViewBindings.findChildViewById(rootView, id);
      if (reviewHeaderSmall == null) {
        break missingId;
      }
      // This is the last nested binding. Only tv_review_app_bar_title remains to be checked after
      // it.
      ReviewHeaderSmallBinding binding_reviewHeaderSmall = ReviewHeaderSmallBinding.bind(reviewHeaderSmall);

      id = R.id.tv_review_app_bar_title;
      AppBarLayout tvReviewAppBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewAppBarTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup and nested bind has succeeded.
      // A root of another type throws a ClassCastException at this point.
      return new ReviewBinding2((RelativeLayout) rootView, btnReviewDecline, btnReviewSubmit,
          flReviewHeadersContainer, ivReviewAppBarBack, ivReviewAppBarClose, llReviewButtons,
          pbReview, binding_reviewBody, binding_reviewHeader, binding_reviewHeaderSmall,
          tvReviewAppBarTitle);
    }
    // Reached only through a break, with id naming the first missing view. The message is the
    // fixed prefix followed by that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
