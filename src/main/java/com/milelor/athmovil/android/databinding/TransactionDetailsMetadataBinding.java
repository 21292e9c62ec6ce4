/*
 * Holds typed references to the label text, value text and divider of
 * R.layout.transaction_details_metadata, whose root is a LinearLayout. inflate builds the layout
 * and passes its root to bind. bind takes the container from the root itself and finds the other
 * three views by id. It returns a binding only when all of them are present and otherwise throws.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class TransactionDetailsMetadataBinding {
  private final LinearLayout rootView;

  public final LinearLayout llTransactionDetailsItemContainer;

  public final TextView tvMetadataLabel;

  public final TextView tvMetadataValue;

  public final View vMetadataItemDivider;

  /**
   * The same root view arrives here as both rootView and llTransactionDetailsItemContainer.
   */
  private TransactionDetailsMetadataBinding(LinearLayout rootView,
      LinearLayout llTransactionDetailsItemContainer, TextView tvMetadataLabel,
      TextView tvMetadataValue, View vMetadataItemDivider) {
    this.rootView = rootView;
    this.llTransactionDetailsItemContainer = llTransactionDetailsItemContainer;
    this.tvMetadataLabel = tvMetadataLabel;
    this.tvMetadataValue = tvMetadataValue;
    this.vMetadataItemDivider = vMetadataItemDivider;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TransactionDetailsMetadataBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TransactionDetailsMetadataBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's root; it is added to parent afterwards
    // only on request.
    View root = inflater.inflate(R.layout.transaction_details_metadata, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TransactionDetailsMetadataBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup and cannot be missing; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llTransactionDetailsItemContainer = (LinearLayout) rootView;

      id = R.id.tv_metadata_label;
      // findChildViewById searches below rootView and returns null when the id is absent.
      TextView tvMetadataLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetadataLabel == null) {
        break missingId;
      }

      id = R.id.tv_metadata_value;
      TextView tvMetadataValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetadataValue == null) {
        break missingId;
      }

      id = R.id.v_metadata_item_divider;
      // The divider is kept as a plain View, so any view type with this id is accepted.
      View vMetadataItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vMetadataItemDivider == null) {
        break missingId;
      }

      return new TransactionDetailsMetadataBinding((LinearLayout) rootView, llTransactionDetailsItemContainer, tvMetadataLabel, tvMetadataValue, vMetadataItemDivider);
    }
    // Example: if the label is found but tv_metadata_value is not, id names tv_metadata_value here
    // and the divider is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
