/*
 * Holds typed references to the card item layout's views, so callers read fields instead of
 * repeating id lookups. inflate builds the layout and delegates to bind, which resolves each
 * required view by id in a fixed order. bind either returns a fully populated binding or throws,
 * naming the first absent id. The root LinearLayout doubles as llCardItemMain, so getRoot and that
 * field return the same object.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import androidx.viewbinding.ViewBindings;

public final class CardItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShimmerLayout cardShimmer;

  @NonNull
  public final FrameLayout flPrimaryCardIndicatorContainer;

  @NonNull
  public final ImageView ivCardLogo;

  @NonNull
  public final ImageView ivCardOptions;

  @NonNull
  public final ImageView ivPrimaryCardIndicator;

  @NonNull
  public final LinearLayout llCardItemMain;

  @NonNull
  public final RelativeLayout rlCardImageContainer;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemDetails;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final View vItemDivider;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument reaching it is null.
   */
  private CardItemBinding(@NonNull LinearLayout rootView, @NonNull ShimmerLayout cardShimmer,
      @NonNull FrameLayout flPrimaryCardIndicatorContainer, @NonNull ImageView ivCardLogo,
      @NonNull ImageView ivCardOptions, @NonNull ImageView ivPrimaryCardIndicator,
      @NonNull LinearLayout llCardItemMain, @NonNull RelativeLayout rlCardImageContainer,
      @NonNull TextView tvItemDescription, @NonNull TextView tvItemDetails,
      @NonNull TextView tvItemTitle, @NonNull View vItemDivider) {
    this.rootView = rootView;
    this.cardShimmer = cardShimmer;
    this.flPrimaryCardIndicatorContainer = flPrimaryCardIndicatorContainer;
    this.ivCardLogo = ivCardLogo;
    this.ivCardOptions = ivCardOptions;
    this.ivPrimaryCardIndicator = ivPrimaryCardIndicator;
    this.llCardItemMain = llCardItemMain;
    this.rlCardImageContainer = rlCardImageContainer;
    this.tvItemDescription = tvItemDescription;
    this.tvItemDetails = tvItemDetails;
    this.tvItemTitle = tvItemTitle;
    this.vItemDivider = vItemDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false makes it
    // return the layout root itself; attaching is done afterwards by hand, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so after a break id still names the view that
      // failed; for example, if ivCardLogo is absent the message names that id, and ivCardOptions
      // and every later view are never looked up.
      id = R.id.cardShimmer;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing matches.
      ShimmerLayout cardShimmer = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardShimmer == null) {
        break missingId;
      }

      id = R.id.flPrimaryCardIndicatorContainer;
      FrameLayout flPrimaryCardIndicatorContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPrimaryCardIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.ivCardLogo;
      ImageView ivCardLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCardLogo == null) {
        break missingId;
      }

      id = R.id.ivCardOptions;
      ImageView ivCardOptions = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCardOptions == null) {
        break missingId;
      }

      id = R.id.ivPrimaryCardIndicator;
      ImageView ivPrimaryCardIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPrimaryCardIndicator == null) {
        break missingId;
      }

      // No lookup here: the root itself carries this id, so it is cast and reused, and a root that
      // is not a LinearLayout throws ClassCastException instead of the missing-view error.
      LinearLayout llCardItemMain = (LinearLayout) rootView;

      id = R.id.rlCardImageContainer;
      RelativeLayout rlCardImageContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlCardImageContainer == null) {
        break missingId;
      }

      id = R.id.tvItemDescription;
      TextView tvItemDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tvItemDetails;
      TextView tvItemDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemDetails == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.vItemDivider;
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vItemDivider == null) {
        break missingId;
      }

      // llCardItemMain is passed twice, once as the root and once as its own field.
      return new CardItemBinding(llCardItemMain, cardShimmer,
          flPrimaryCardIndicatorContainer, ivCardLogo, ivCardOptions, ivPrimaryCardIndicator,
          llCardItemMain, rlCardImageContainer, tvItemDescription, tvItemDetails, tvItemTitle,
          vItemDivider);
    }
    // Reached only through a break; the stored id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
