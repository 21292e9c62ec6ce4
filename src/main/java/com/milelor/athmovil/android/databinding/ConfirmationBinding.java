/*
 * Wraps the views of the confirmation layout in one object so callers reach them through typed
 * fields instead of repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up seventeen child views in a fixed order, casts each to its declared
 * type and passes them all to the private constructor. If any lookup fails, bind stops at that
 * view and throws instead of returning a partly filled binding, so every field of a returned
 * instance is non-null. The binding holds no other state and does not change the views it holds.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind, since the constructor is private, and each field is final and
 * set once.
 */
public final class ConfirmationBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot is its only accessor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirmationCompleted;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final Button btnViewDetails;

  @NonNull
  public final FrameLayout flConfirmationLabelContainer;

  @NonNull
  public final FrameLayout flVisaImageContainer;

  @NonNull
  public final ImageView ivConfirmationIcon;

  @NonNull
  public final LinearLayout llConfirmationContainer;

  @NonNull
  public final LinearLayout llDateContainer;

  @NonNull
  public final LinearLayout llDfaultConfirmationContainer;

  @NonNull
  public final LinearLayout llFooterContainer;

  @NonNull
  public final LinearLayout llPayAtPumpConfirmationContainer;

  @NonNull
  public final TextView tvConfirmationDate;

  /**
   * Declared as a Button although its prefix suggests a text view; bind casts to Button, so the
   * layout must give this id a Button or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Button tvConfirmationLabel;

  @NonNull
  public final TextView tvConfirmationMessage;

  @NonNull
  public final TextView tvConfirmationTitle;

  @NonNull
  public final TextView tvPayAtPumpConfirmationMessage;

  /**
   * Typed as plain View, so bind applies no cast and any widget with this id is accepted.
   */
  @NonNull
  public final View vDivider;

  /**
   * Only stores the arguments; bind has already checked that none is null.
   */
  private ConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirmationCompleted, @NonNull ImageButton btnShare,
      @NonNull Button btnViewDetails, @NonNull FrameLayout flConfirmationLabelContainer,
      @NonNull FrameLayout flVisaImageContainer, @NonNull ImageView ivConfirmationIcon,
      @NonNull LinearLayout llConfirmationContainer, @NonNull LinearLayout llDateContainer,
      @NonNull LinearLayout llDfaultConfirmationContainer,
      @NonNull LinearLayout llFooterContainer,
      @NonNull LinearLayout llPayAtPumpConfirmationContainer, @NonNull TextView tvConfirmationDate,
      @NonNull Button tvConfirmationLabel, @NonNull TextView tvConfirmationMessage,
      @NonNull TextView tvConfirmationTitle, @NonNull TextView tvPayAtPumpConfirmationMessage,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnConfirmationCompleted = btnConfirmationCompleted;
    this.btnShare = btnShare;
    this.btnViewDetails = btnViewDetails;
    this.flConfirmationLabelContainer = flConfirmationLabelContainer;
    this.flVisaImageContainer = flVisaImageContainer;
    this.ivConfirmationIcon = ivConfirmationIcon;
    this.llConfirmationContainer = llConfirmationContainer;
    this.llDateContainer = llDateContainer;
    this.llDfaultConfirmationContainer = llDfaultConfirmationContainer;
    this.llFooterContainer = llFooterContainer;
    this.llPayAtPumpConfirmationContainer = llPayAtPumpConfirmationContainer;
    this.tvConfirmationDate = tvConfirmationDate;
    this.tvConfirmationLabel = tvConfirmationLabel;
    this.tvConfirmationMessage = tvConfirmationMessage;
    this.tvConfirmationTitle = tvConfirmationTitle;
    this.tvPayAtPumpConfirmationMessage = tvPayAtPumpConfirmationMessage;
    this.vDivider = vDivider;
  }

  /**
   * Returns the same root on every call; this is the view to attach to a window or parent to show
   * the bound views.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: no parent is used for layout params and nothing is attached.
   */
  @NonNull
  public static ConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it, so the attach step below stays under this method's control.
    View root = inflater.inflate(R.layout.confirmation, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the listed ids, not only one made by inflate; the root must
   * be a RelativeLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static ConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and leaving id set
    // to the view that was missing.
    missingId: {
      id = R.id.btnConfirmationCompleted;
      Button btnConfirmationCompleted = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmationCompleted == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnViewDetails;
      Button btnViewDetails = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnViewDetails == null) {
        break missingId;
      }

      id = R.id.fl_confirmation_label_container;
      FrameLayout flConfirmationLabelContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flConfirmationLabelContainer == null) {
        break missingId;
      }

      id = R.id.fl_visa_image_container;
      FrameLayout flVisaImageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flVisaImageContainer == null) {
        break missingId;
      }

      id = R.id.ivConfirmationIcon;
      ImageView ivConfirmationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConfirmationIcon == null) {
        break missingId;
      }

      id = R.id.llConfirmationContainer;
      LinearLayout llConfirmationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfirmationContainer == null) {
        break missingId;
      }

      id = R.id.ll_date_container;
      LinearLayout llDateContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDateContainer == null) {
        break missingId;
      }

      id = R.id.ll_dfault_confirmation_container;
      LinearLayout llDfaultConfirmationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDfaultConfirmationContainer == null) {
        break missingId;
      }

      id = R.id.ll_footer_container;
      LinearLayout llFooterContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFooterContainer == null) {
        break missingId;
      }

      id = R.id.ll_pay_at_pump_confirmation_container;
      LinearLayout llPayAtPumpConfirmationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPayAtPumpConfirmationContainer == null) {
        break missingId;
      }

      id = R.id.tv_confirmation_date;
      TextView tvConfirmationDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationDate == null) {
        break missingId;
      }

      id = R.id.tvConfirmationLabel;
      Button tvConfirmationLabel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationLabel == null) {
        break missingId;
      }

      id = R.id.tvConfirmationMessage;
      TextView tvConfirmationMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationMessage == null) {
        break missingId;
      }

      id = R.id.tvConfirmationTitle;
      TextView tvConfirmationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_at_pump_confirmation_message;
      TextView tvPayAtPumpConfirmationMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPayAtPumpConfirmationMessage == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new ConfirmationBinding((RelativeLayout) rootView, btnConfirmationCompleted, btnShare,
          btnViewDetails, flConfirmationLabelContainer, flVisaImageContainer, ivConfirmationIcon,
          llConfirmationContainer, llDateContainer, llDfaultConfirmationContainer,
          llFooterContainer, llPayAtPumpConfirmationContainer, tvConfirmationDate,
          tvConfirmationLabel, tvConfirmationMessage, tvConfirmationTitle,
          tvPayAtPumpConfirmationMessage, vDivider);
    }
    // For example, if btnShare is absent, id still holds R.id.btnShare and the message ends with
    // its resource name in package:id/btnShare form; only the first missing view is reported even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
