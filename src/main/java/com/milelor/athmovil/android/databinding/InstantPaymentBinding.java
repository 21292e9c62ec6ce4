/*
 * Binds the instant payment layout, whose FrameLayout root contains a CardView and a
 * MaterialSwitch. inflate creates the layout and hands its root to bind, which resolves the switch
 * and then the card by id. bind returns a binding only when both exist; otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.milelor.athmovil.android.R;
import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.viewbinding.ViewBindings;

public final class InstantPaymentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialSwitch instantPaymentSwitch;

  @NonNull
  public final CardView instantPaymentView;

  private InstantPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialSwitch instantPaymentSwitch, @NonNull CardView instantPaymentView) {
    this.rootView = rootView;
    this.instantPaymentSwitch = instantPaymentSwitch;
    this.instantPaymentView = instantPaymentView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstantPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstantPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params, while false keeps the returned view as the
    // layout root; the later addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.instant_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstantPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The switch is looked up before the card, so if both are absent the error names
      // instant_payment_switch.
      id = R.id.instant_payment_switch;
      MaterialSwitch instantPaymentSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (instantPaymentSwitch == null) {
        break missingId;
      }

      id = R.id.instant_payment_view;
      CardView instantPaymentView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (instantPaymentView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed, so a wrong root type throws
      // ClassCastException, not the missing-view error.
      return new InstantPaymentBinding((FrameLayout) rootView, instantPaymentSwitch,
          instantPaymentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
