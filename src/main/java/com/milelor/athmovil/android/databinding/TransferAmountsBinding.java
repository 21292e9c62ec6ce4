/*
 * Binds the transfer_amounts layout, exposing its fee and transfer amount text views as typed
 * fields under a LinearLayout root. inflate creates the view and passes it to bind, which checks
 * both children before calling the private constructor, so neither field is null on a returned
 * instance.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class TransferAmountsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFeeAmount;

  @NonNull
  public final TextView tvTransferAmount;

  private TransferAmountsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFeeAmount,
      @NonNull TextView tvTransferAmount) {
    this.rootView = rootView;
    this.tvFeeAmount = tvFeeAmount;
    this.tvTransferAmount = tvTransferAmount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferAmountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferAmountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transfer_amounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root comes from R.layout.transfer_amounts, so bind succeeds here only if that layout
    // holds views with ids tv_fee_amount and tv_transfer_amount under a LinearLayout root.
    return bind(root);
  }

  @NonNull
  public static TransferAmountsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing ends in the exception below.
    int id;
    missingId: {
      id = R.id.tv_fee_amount;
      TextView tvFeeAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeeAmount == null) {
        break missingId;
      }

      id = R.id.tv_transfer_amount;
      TextView tvTransferAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransferAmount == null) {
        break missingId;
      }

      return new TransferAmountsBinding((LinearLayout) rootView, tvFeeAmount, tvTransferAmount);
    }
    // id still holds tv_fee_amount or tv_transfer_amount, whichever lookup came back null first,
    // and its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
