/*
 * View-binding holder for the password_setup layout, built around a LinearLayout root. The root
 * holds two TextInputEditText fields with their TextInputLayouts, a CheckBox, two Buttons, a
 * MovableFloatingActionButton, a CollapsingToolbarLayout, two TextViews and two inner
 * LinearLayouts. inflate hands the new tree to bind, which resolves thirteen children by id, uses
 * the root itself for svPasswordMain and throws a NullPointerException naming the first absent id.
 * Callers reach the views through the public final fields and the root through getRoot.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class PasswordSetupBinding3 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final CheckBox cbAcceptTermAndConditions;

  @NonNull
  public final TextInputEditText etConfirmNewPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final MovableFloatingActionButton ivChatBot;

  @NonNull
  public final LinearLayout llContentOnScroll;

  @NonNull
  public final Button regainAccessPasswordContinueButton;

  /**
   * Holds the same view as rootView; bind assigns it from the root instead of a lookup.
   */
  @NonNull
  public final LinearLayout svPasswordMain;

  @NonNull
  public final TextInputLayout tilConfirmNewPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final TextView tvPasswordSetupDescription;

  /**
   * Typed as CollapsingToolbarLayout rather than TextView, so callers change it through that
   * class's methods, such as setTitle, not TextView calls.
   */
  @NonNull
  public final CollapsingToolbarLayout tvPasswordSetupTitle;

  @NonNull
  public final TextView tvSignUpAgreement;

  @NonNull
  public final LinearLayout tvSignUpAgreementContainer;

  /**
   * Private, so an instance exists only after bind has found every argument non-null.
   */
  private PasswordSetupBinding3(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull CheckBox cbAcceptTermAndConditions,
      @NonNull TextInputEditText etConfirmNewPassword, @NonNull TextInputEditText etNewPassword,
      @NonNull MovableFloatingActionButton ivChatBot, @NonNull LinearLayout llContentOnScroll,
      @NonNull Button regainAccessPasswordContinueButton, @NonNull LinearLayout svPasswordMain,
      @NonNull TextInputLayout tilConfirmNewPassword, @NonNull TextInputLayout tilNewPassword,
      @NonNull TextView tvPasswordSetupDescription,
      @NonNull CollapsingToolbarLayout tvPasswordSetupTitle, @NonNull TextView tvSignUpAgreement,
      @NonNull LinearLayout tvSignUpAgreementContainer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cbAcceptTermAndConditions = cbAcceptTermAndConditions;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etNewPassword = etNewPassword;
    this.ivChatBot = ivChatBot;
    this.llContentOnScroll = llContentOnScroll;
    this.regainAccessPasswordContinueButton = regainAccessPasswordContinueButton;
    this.svPasswordMain = svPasswordMain;
    this.tilConfirmNewPassword = tilConfirmNewPassword;
    this.tilNewPassword = tilNewPassword;
    this.tvPasswordSetupDescription = tvPasswordSetupDescription;
    this.tvPasswordSetupTitle = tvPasswordSetupTitle;
    this.tvSignUpAgreement = tvSignUpAgreement;
    this.tvSignUpAgreementContainer = tvSignUpAgreementContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordSetupBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordSetupBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout's root, which bind requires for its
    // casts, and uses parent only for layout parameters.
    View root = inflater.inflate(R.layout.password_setup, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so a missing view still leaves the inflated tree
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordSetupBinding3 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name below.
    int id;
    missingId: {
      // Lookups follow field order. If btnClose and tvSignUpAgreement were both absent, only
      // btnClose's id would be reported, since the first break ends the search.
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cbAcceptTermAndConditions;
      CheckBox cbAcceptTermAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (cbAcceptTermAndConditions == null) {
        break missingId;
      }

      id = R.id.etConfirmNewPassword;
      TextInputEditText etConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.ivChatBot;
      MovableFloatingActionButton ivChatBot = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBot == null) {
        break missingId;
      }

      id = R.id.llContentOnScroll;
      LinearLayout llContentOnScroll = ViewBindings.findChildViewById(rootView, id);
      if (llContentOnScroll == null) {
        break missingId;
      }

      id = R.id.regainAccessPasswordContinueButton;
      Button regainAccessPasswordContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (regainAccessPasswordContinueButton == null) {
        break missingId;
      }

      // findChildViewById skips the root, so the root is used directly. A root that is not a
      // LinearLayout throws ClassCastException here rather than the NullPointerException below.
      LinearLayout svPasswordMain = (LinearLayout) rootView;

      id = R.id.tilConfirmNewPassword;
      TextInputLayout tilConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.tilNewPassword;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      id = R.id.tvPasswordSetupDescription;
      TextView tvPasswordSetupDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSetupDescription == null) {
        break missingId;
      }

      id = R.id.tvPasswordSetupTitle;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view with this id of another class fails with ClassCastException, not a null result.
      CollapsingToolbarLayout tvPasswordSetupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSetupTitle == null) {
        break missingId;
      }

      id = R.id.tvSignUpAgreement;
      TextView tvSignUpAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUpAgreement == null) {
        break missingId;
      }

      id = R.id.tvSignUpAgreementContainer;
      LinearLayout tvSignUpAgreementContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUpAgreementContainer == null) {
        break missingId;
      }

      // Only reached after all thirteen lookups succeeded. The root is passed twice: as the
      // private root and, through svPasswordMain, as a public field.
      return new PasswordSetupBinding3((LinearLayout) rootView, btnClose, cbAcceptTermAndConditions,
          etConfirmNewPassword, etNewPassword, ivChatBot, llContentOnScroll,
          regainAccessPasswordContinueButton, svPasswordMain, tilConfirmNewPassword,
          tilNewPassword, tvPasswordSetupDescription, tvPasswordSetupTitle, tvSignUpAgreement,
          tvSignUpAgreementContainer);
    }
    // id names the view whose lookup just returned null. For a missing tilNewPassword, the message
    // is the fixed prefix followed by a name ending in id/tilNewPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
