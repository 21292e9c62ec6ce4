/*
 * Collects the views of one inflated layout into typed final fields, so callers need no lookups of
 * their own. The inflate methods create the tree and pass it to bind. bind finds each required
 * child by id in sequence and throws a NullPointerException naming the first one it cannot find.
 * bind can also be used alone on an existing tree; on every path the private constructor runs only
 * after all lookups succeed.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class PendingPaymentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnDeclinePayment;

  @NonNull
  public final Button btnGoBack;

  @NonNull
  public final CardView cvPaymentCodeContainer;

  @NonNull
  public final RecyclerView rvNotificationDetails;

  /**
   * This field is bound as a CollapsingToolbarLayout, so the view with this id must be of that
   * type, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CollapsingToolbarLayout tbTitle;

  @NonNull
  public final TextView tvPaymentCode;

  @NonNull
  public final TextView tvPendingPaymentDescription;

  private PendingPaymentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnDeclinePayment, @NonNull Button btnGoBack,
      @NonNull CardView cvPaymentCodeContainer, @NonNull RecyclerView rvNotificationDetails,
      @NonNull CollapsingToolbarLayout tbTitle, @NonNull TextView tvPaymentCode,
      @NonNull TextView tvPendingPaymentDescription) {
    this.rootView = rootView;
    this.btnDeclinePayment = btnDeclinePayment;
    this.btnGoBack = btnGoBack;
    this.cvPaymentCodeContainer = cvPaymentCodeContainer;
    this.rvNotificationDetails = rvNotificationDetails;
    this.tbTitle = tbTitle;
    this.tvPaymentCode = tvPaymentCode;
    this.tvPendingPaymentDescription = tvPendingPaymentDescription;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attaching, so the XML layout_ attributes on the
    // root have no parent to produce layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching turned off, so the returned view is the new root, which bind wraps.
    // Attaching is done below, and only on request.
    View root = inflater.inflate(2131492968, parent, false);
    // A null parent here throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingPaymentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Setting id before each search keeps the absent view's id at the break. For example, if
      // btnDeclinePayment is missing, the error names it even when later views are missing too.
      id = R.id.btnDeclinePayment;
      Button btnDeclinePayment = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDeclinePayment == null) {
        break missingId;
      }

      id = R.id.btnGoBack;
      Button btnGoBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.cvPaymentCodeContainer;
      CardView cvPaymentCodeContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvPaymentCodeContainer == null) {
        break missingId;
      }

      id = R.id.rvNotificationDetails;
      RecyclerView rvNotificationDetails = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvNotificationDetails == null) {
        break missingId;
      }

      id = R.id.tbTitle;
      CollapsingToolbarLayout tbTitle = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (tbTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentCode;
      TextView tvPaymentCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCode == null) {
        break missingId;
      }

      id = R.id.tvPendingPaymentDescription;
      TextView tvPendingPaymentDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPendingPaymentDescription == null) {
        break missingId;
      }

      return new PendingPaymentBinding((CoordinatorLayout) rootView, btnDeclinePayment,
          btnGoBack, cvPaymentCodeContainer, rvNotificationDetails, tbTitle, tvPaymentCode,
          tvPendingPaymentDescription);
    }
    // Resolves the id to its full package:id/entry name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
