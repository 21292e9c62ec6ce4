/*
 * Holds typed references to the ten views of R.layout.transaction_item: a LinearLayout root, an
 * inner container, an icon, four text views, two Space views and a divider. inflate creates the
 * layout and sends its root to bind. bind resolves the nine children in a fixed order and
 * constructs the binding only when every one is found. When one is absent it throws with that
 * resource's name.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class TransactionItemBinding {
  private final LinearLayout rootView;

  public final Space bottomSpace;

  public final ImageView ivTransactionItemIcon;

  public final LinearLayout llTransactionItemContainer;

  public final Space topSpace;

  public final TextView tvTransactionItemAmount;

  public final TextView tvTransactionItemDate;

  public final TextView tvTransactionItemDescription;

  public final TextView tvTransactionItemName;

  public final View vTransactionItemDivider;

  /**
   * Private; bind supplies every argument after checking each for null.
   */
  private TransactionItemBinding(LinearLayout rootView, Space bottomSpace,
      ImageView ivTransactionItemIcon, LinearLayout llTransactionItemContainer,
      Space topSpace, TextView tvTransactionItemAmount, TextView tvTransactionItemDate,
      TextView tvTransactionItemDescription, TextView tvTransactionItemName,
      View vTransactionItemDivider) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.ivTransactionItemIcon = ivTransactionItemIcon;
    this.llTransactionItemContainer = llTransactionItemContainer;
    this.topSpace = topSpace;
    this.tvTransactionItemAmount = tvTransactionItemAmount;
    this.tvTransactionItemDate = tvTransactionItemDate;
    this.tvTransactionItemDescription = tvTransactionItemDescription;
    this.tvTransactionItemName = tvTransactionItemName;
    this.vTransactionItemDivider = vTransactionItemDivider;
  }

  /**
   * Returns the outer LinearLayout, the view a list adapter or parent would hold.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TransactionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TransactionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // inflate returns the layout's own root because attachToRoot is false; parent only provides
    // layout parameters.
    View root = inflater.inflate(R.layout.transaction_item, parent, false);
    // When attachToParent is true, parent must be non-null since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TransactionItemBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Every lookup breaks out of this block on null, so the return is reached only if all nine
    // views exist.
    missingId: {
      id = R.id.bottom_space;
      // findChildViewById searches only below rootView, returning null when no child carries the
      // id.
      Space bottomSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.iv_transaction_item_icon;
      ImageView ivTransactionItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTransactionItemIcon == null) {
        break missingId;
      }

      id = R.id.ll_transaction_item_container;
      // Unlike the metadata binding, this container is a child found by id, not the root itself.
      LinearLayout llTransactionItemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTransactionItemContainer == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_transaction_item_amount;
      // Each cast assumes the found view has the declared type; a mismatch throws
      // ClassCastException instead of being reported as missing.
      TextView tvTransactionItemAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionItemAmount == null) {
        break missingId;
      }

      id = R.id.tv_transaction_item_date;
      TextView tvTransactionItemDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionItemDate == null) {
        break missingId;
      }

      id = R.id.tv_transaction_item_description;
      TextView tvTransactionItemDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionItemDescription == null) {
        break missingId;
      }

      id = R.id.tv_transaction_item_name;
      TextView tvTransactionItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionItemName == null) {
        break missingId;
      }

      id = R.id.v_transaction_item_divider;
      // Stored as a plain View, so the divider may be any view type.
      View vTransactionItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vTransactionItemDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TransactionItemBinding((LinearLayout) rootView, bottomSpace,
          ivTransactionItemIcon, llTransactionItemContainer, topSpace, tvTransactionItemAmount,
          tvTransactionItemDate, tvTransactionItemDescription, tvTransactionItemName,
          vTransactionItemDivider);
    }
    // Example: if bottom_space and iv_transaction_item_icon are found but
    // ll_transaction_item_container is not, id holds that third id and the message ends with
    // id/ll_transaction_item_container.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means a layout missing any of these ids cannot yield a binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
