/*
 * Binds a LinearLayout-rooted layout with six child views: a button, a CardView, a close button
 * and three text views. Each is exposed as a public final field. Both inflate overloads end in
 * bind, which resolves the views in field order. It returns a binding only when all six exist and
 * otherwise throws with the first missing id's resource name.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class PaymentCodeBinding implements ViewBinding {
  @NonNull
  public final Button btnTransactionDetails;

  @NonNull
  public final CardView cvPaymentCodeContainer;

  @NonNull
  public final CustomSmallImageButton ibClose;

  @NonNull
  public final TextView tvPaymentCode;

  @NonNull
  public final TextView tvPaymentCodeDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  private final LinearLayout rootView;

  private PaymentCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnTransactionDetails, @NonNull CardView cvPaymentCodeContainer,
      @NonNull CustomSmallImageButton ibClose, @NonNull TextView tvPaymentCode,
      @NonNull TextView tvPaymentCodeDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTransactionDetails = btnTransactionDetails;
    this.cvPaymentCodeContainer = cvPaymentCodeContainer;
    this.ibClose = ibClose;
    this.tvPaymentCode = tvPaymentCode;
    this.tvPaymentCodeDescription = tvPaymentCodeDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent reaches the inflater only so it can supply layout params. Attachment is done
    // separately by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131493045, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentCodeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_transaction_details;
      Button btnTransactionDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnTransactionDetails == null) {
        break missingId;
      }

      id = R.id.cv_payment_code_container;
      // The CardView is a descendant view and is distinct from the LinearLayout root that getRoot
      // returns.
      CardView cvPaymentCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvPaymentCodeContainer == null) {
        break missingId;
      }

      // The same R.id.ib_close constant is used by LoginNotificationBinding. Each binding searches
      // only its own root, so there is no clash between them.
      id = R.id.ib_close;
      CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.tv_payment_code;
      TextView tvPaymentCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCode == null) {
        break missingId;
      }

      id = R.id.tv_payment_code_description;
      TextView tvPaymentCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCodeDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException here, after
      // every lookup has already passed.
      return new PaymentCodeBinding((LinearLayout) rootView, btnTransactionDetails,
          cvPaymentCodeContainer, ibClose, tvPaymentCode, tvPaymentCodeDescription, tvTitle);
    }
    // Only the id that failed is reported. Later ids are never checked, so a layout missing
    // several views reveals them one at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
