/*
 * View-binding holder for the regain_access_initial layout, built around a LinearLayout root. The
 * root contains three TextInputEditText fields, each with its own TextInputLayout, two Buttons, a
 * MovableFloatingActionButton and an inner LinearLayout. inflate produces the tree and passes it
 * to bind, which resolves ten children by id and takes the root itself as regainAccessInitialMain.
 * bind then either returns a fully filled instance or throws a NullPointerException naming the
 * first id not found; every field is final and set once in the private constructor.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class RegainAccessInitialBinding {
  /**
   * Returned by getRoot; the same object is also exposed as regainAccessInitialMain.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MovableFloatingActionButton ivChatBot;

  @NonNull
  public final LinearLayout llRegainAccessInitialContentOnScroll;

  @NonNull
  public final Button regainAccessInitialBackButton;

  @NonNull
  public final Button regainAccessInitialContinueButton;

  /**
   * Each edit text has its own input layout field, and the two come from separate id lookups, so
   * both ids must be present for bind to succeed.
   */
  @NonNull
  public final TextInputEditText regainAccessInitialDateOfBirthEditText;

  @NonNull
  public final TextInputLayout regainAccessInitialDateOfBirthInputLayout;

  @NonNull
  public final TextInputEditText regainAccessInitialEmailAddressEditText;

  @NonNull
  public final TextInputLayout regainAccessInitialEmailAddressInputLayout;

  @NonNull
  public final LinearLayout regainAccessInitialMain;

  @NonNull
  public final TextInputEditText regainAccessInitialPhoneNumberEditText;

  @NonNull
  public final TextInputLayout regainAccessInitialPhoneNumberInputLayout;

  /**
   * Private, so an instance exists only after bind has checked every view; argument order matches
   * the field order used there.
   */
  private RegainAccessInitialBinding(@NonNull LinearLayout rootView,
      @NonNull MovableFloatingActionButton ivChatBot,
      @NonNull LinearLayout llRegainAccessInitialContentOnScroll,
      @NonNull Button regainAccessInitialBackButton,
      @NonNull Button regainAccessInitialContinueButton,
      @NonNull TextInputEditText regainAccessInitialDateOfBirthEditText,
      @NonNull TextInputLayout regainAccessInitialDateOfBirthInputLayout,
      @NonNull TextInputEditText regainAccessInitialEmailAddressEditText,
      @NonNull TextInputLayout regainAccessInitialEmailAddressInputLayout,
      @NonNull LinearLayout regainAccessInitialMain,
      @NonNull TextInputEditText regainAccessInitialPhoneNumberEditText,
      @NonNull TextInputLayout regainAccessInitialPhoneNumberInputLayout) {
    this.rootView = rootView;
    this.ivChatBot = ivChatBot;
    this.llRegainAccessInitialContentOnScroll = llRegainAccessInitialContentOnScroll;
    this.regainAccessInitialBackButton = regainAccessInitialBackButton;
    this.regainAccessInitialContinueButton = regainAccessInitialContinueButton;
    this.regainAccessInitialDateOfBirthEditText = regainAccessInitialDateOfBirthEditText;
    this.regainAccessInitialDateOfBirthInputLayout = regainAccessInitialDateOfBirthInputLayout;
    this.regainAccessInitialEmailAddressEditText = regainAccessInitialEmailAddressEditText;
    this.regainAccessInitialEmailAddressInputLayout = regainAccessInitialEmailAddressInputLayout;
    this.regainAccessInitialMain = regainAccessInitialMain;
    this.regainAccessInitialPhoneNumberEditText = regainAccessInitialPhoneNumberEditText;
    this.regainAccessInitialPhoneNumberInputLayout = regainAccessInitialPhoneNumberInputLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegainAccessInitialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, and the root
    // is returned unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegainAccessInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the return value is the inflated root rather than parent, which bind's
    // casts rely on.
    View root = inflater.inflate(R.layout.regain_access_initial, parent, false);
    if (attachToParent) {
      // Adding before bind means a bind failure leaves the view already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegainAccessInitialBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name below.
    int id;
    missingId: {
      // Lookups go in field order and stop at the first null. If both the chat button and the
      // phone input layout are absent, only R.id.ivChatBot is named.
      id = R.id.ivChatBot;
      MovableFloatingActionButton ivChatBot = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBot == null) {
        break missingId;
      }

      id = R.id.llRegainAccessInitialContentOnScroll;
      LinearLayout llRegainAccessInitialContentOnScroll = ViewBindings.findChildViewById(rootView, id);
      if (llRegainAccessInitialContentOnScroll == null) {
        break missingId;
      }

      id = R.id.regainAccessInitialBackButton;
      Button regainAccessInitialBackButton = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessInitialBackButton == null) {
        break missingId;
      }

      id = R.id.regainAccessInitialContinueButton;
      Button regainAccessInitialContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessInitialContinueButton == null) {
        break missingId;
      }

      id = R.id.regainAccessInitialDateOfBirthEditText;
      TextInputEditText regainAccessInitialDateOfBirthEditText = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessInitialDateOfBirthEditText == null) {
        break missingId;
      }

      id = R.id.regainAccessInitialDateOfBirthInputLayout;
      TextInputLayout regainAccessInitialDateOfBirthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessInitialDateOfBirthInputLayout == null) {
        break missingId;
      }

      id = R.id.regainAccessInitialEmailAddressEditText;
      TextInputEditText regainAccessInitialEmailAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessInitialEmailAddressEditText == null) {
        break missingId;
      }

      id = R.id.regainAccessInitialEmailAddressInputLayout;
      TextInputLayout regainAccessInitialEmailAddressInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessInitialEmailAddressInputLayout == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById searches only below it. No lookup
      // happens here, so id keeps the email input layout's id, and a root of another class throws
      // ClassCastException at this cast.
      LinearLayout regainAccessInitialMain = (LinearLayout) rootView;

      id = R.id.regainAccessInitialPhoneNumberEditText;
      TextInputEditText regainAccessInitialPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessInitialPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.regainAccessInitialPhoneNumberInputLayout;
      TextInputLayout regainAccessInitialPhoneNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessInitialPhoneNumberInputLayout == null) {
        break missingId;
      }

      // Reached only when none of the ten lookups returned null. rootView appears twice: once as
      // the private root and once as regainAccessInitialMain.
      return new RegainAccessInitialBinding((LinearLayout) rootView, ivChatBot,
          llRegainAccessInitialContentOnScroll, regainAccessInitialBackButton,
          regainAccessInitialContinueButton, regainAccessInitialDateOfBirthEditText,
          regainAccessInitialDateOfBirthInputLayout, regainAccessInitialEmailAddressEditText,
          regainAccessInitialEmailAddressInputLayout, regainAccessInitialMain,
          regainAccessInitialPhoneNumberEditText, regainAccessInitialPhoneNumberInputLayout);
    }
    // getResourceName turns the integer left in id back into its resource name. When the phone
    // input layout is the missing view, the message is the prefix followed by a name ending in
    // id/regainAccessInitialPhoneNumberInputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
