/*
 * Binds the views of one inflated layout, whose root is a CardView, to typed final fields: an
 * icon, a container and four text views. The inflate methods build the tree and pass it to bind.
 * bind looks up each child by id in a fixed order and throws a NullPointerException naming the
 * first one missing. bind also works alone on a tree inflated elsewhere.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.milelor.athmovil.android.R;

public final class TransactionItemBinding2 {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivTransactionItemIcon;

  @NonNull
  public final LinearLayout llTransactionItemContainer;

  @NonNull
  public final TextView tvTransactionItemAmount;

  @NonNull
  public final TextView tvTransactionItemDate;

  @NonNull
  public final TextView tvTransactionItemDescription;

  @NonNull
  public final TextView tvTransactionItemName;

  /**
   * The four TextView parameters share a type, so reordering them still compiles but binds the
   * wrong text views.
   */
  private TransactionItemBinding2(@NonNull CardView rootView,
      @NonNull ImageView ivTransactionItemIcon,
      @NonNull LinearLayout llTransactionItemContainer, @NonNull TextView tvTransactionItemAmount,
      @NonNull TextView tvTransactionItemDate, @NonNull TextView tvTransactionItemDescription,
      @NonNull TextView tvTransactionItemName) {
    this.rootView = rootView;
    this.ivTransactionItemIcon = ivTransactionItemIcon;
    this.llTransactionItemContainer = llTransactionItemContainer;
    this.tvTransactionItemAmount = tvTransactionItemAmount;
    this.tvTransactionItemDate = tvTransactionItemDate;
    this.tvTransactionItemDescription = tvTransactionItemDescription;
    this.tvTransactionItemName = tvTransactionItemName;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout_ attributes on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the new CardView root is what bind receives. The parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(2131493033, parent, false);
    // Requesting attachment with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionItemBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the absent view's id.
      // If both the date and the name are missing, only the date is reported, because it is looked
      // up first.
      id = R.id.iv_transaction_item_icon;
      ImageView ivTransactionItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTransactionItemIcon == null) {
        break missingId;
      }

      id = R.id.ll_transaction_item_container;
      LinearLayout llTransactionItemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTransactionItemContainer == null) {
        break missingId;
      }

      id = R.id.tv_transaction_item_amount;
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

      return new TransactionItemBinding2((CardView) rootView, ivTransactionItemIcon,
          llTransactionItemContainer, tvTransactionItemAmount, tvTransactionItemDate,
          tvTransactionItemDescription, tvTransactionItemName);
    }
    // Resolves the id to its package:id/entry name, so the message identifies the view and not
    // just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
