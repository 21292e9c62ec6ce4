/*
 * Binds the list item layout into typed fields for its spacers, beta chip, switch, image,
 * container, texts and divider. inflate creates the layout and passes the root to bind, which
 * looks up eleven views by id in alphabetical field order. It stops at the first missing one and
 * throws a NullPointerException with that view's resource name. Unlike the card item binding, the
 * container here is found among the root's descendants, so llItemContainer and getRoot are
 * different objects.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.viewbinding.ViewBindings;

public final class ListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final Chip itemBetaChip;

  @NonNull
  public final MaterialSwitch itemSwitch;

  @NonNull
  public final ImageView ivItemImage;

  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvItemCharacter;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemDetails;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final View vItemDivider;

  /**
   * Called only from bind once every lookup has succeeded, so each argument is non-null.
   */
  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull Space bottomSpace,
      @NonNull Chip itemBetaChip, @NonNull MaterialSwitch itemSwitch, @NonNull ImageView ivItemImage,
      @NonNull LinearLayout llItemContainer, @NonNull Space topSpace,
      @NonNull TextView tvItemCharacter, @NonNull TextView tvItemDescription,
      @NonNull TextView tvItemDetails, @NonNull TextView tvItemTitle, @NonNull View vItemDivider) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.itemBetaChip = itemBetaChip;
    this.itemSwitch = itemSwitch;
    this.ivItemImage = ivItemImage;
    this.llItemContainer = llItemContainer;
    this.topSpace = topSpace;
    this.tvItemCharacter = tvItemCharacter;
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
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params, while false keeps the returned
    // view as the layout root; attaching happens by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id tracks the current lookup, so the message after a break names exactly the view that was
      // absent; for example, a missing topSpace stops before tvItemCharacter and reports topSpace
      // even if later views are missing too.
      id = R.id.bottomSpace;
      Space bottomSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.itemBetaChip;
      Chip itemBetaChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (itemBetaChip == null) {
        break missingId;
      }

      id = R.id.itemSwitch;
      MaterialSwitch itemSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.ivItemImage;
      ImageView ivItemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.llItemContainer;
      // Found as a descendant of the root, not the root itself, so this container is a separate
      // LinearLayout inside the item.
      LinearLayout llItemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llItemContainer == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tvItemCharacter;
      TextView tvItemCharacter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemCharacter == null) {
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
      // Looked up as a plain View, so a view of any type with this id passes the check.
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vItemDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eleven lookups; a root of another type
      // fails here with ClassCastException.
      return new ListItemBinding((LinearLayout) rootView, bottomSpace, itemBetaChip, itemSwitch,
          ivItemImage, llItemContainer, topSpace, tvItemCharacter, tvItemDescription, tvItemDetails,
          tvItemTitle, vItemDivider);
    }
    // Reached only by a break; the stored id becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
