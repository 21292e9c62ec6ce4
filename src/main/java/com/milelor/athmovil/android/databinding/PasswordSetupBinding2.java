/*
 * Binds the password setup layout: a CoordinatorLayout holding paired new and confirm password
 * fields, a terms checkbox with its agreement text, and action buttons. inflate inflates
 * R.layout.password_setup, optionally attaches it, and passes the root to bind. bind finds
 * seventeen children by id in a fixed order and exposes the root itself as svPasswordMain without
 * a lookup. Either every field is filled and the binding is returned, or a NullPointerException
 * names the first id not found.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PasswordSetupBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckBox cbAcceptTermAndConditions;

  /**
   * Each password field has a matching TextInputLayout field, found by its own til_ id; both the
   * field and its layout are required.
   */
  @NonNull
  public final TextInputEditText etConfirmNewPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final RelativeLayout fabLoading;

  @NonNull
  public final FloatingActionButton fabNext;

  @NonNull
  public final FrameLayout flFabsContainer;

  @NonNull
  public final LinearLayout flLargeButtonContainer;

  @NonNull
  public final MovableFloatingActionButton ivChatBot;

  @NonNull
  public final Button ivPasswordSetupClose;

  @NonNull
  public final LinearLayout llContentOnScroll;

  @NonNull
  public final Button signUpCreateCredentialButton;

  /**
   * Same object as rootView: bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final CoordinatorLayout svPasswordMain;

  @NonNull
  public final TextInputLayout tilConfirmNewPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final TextView tvPasswordSetupDescription;

  @NonNull
  public final CollapsingToolbarLayout tvPasswordSetupTitle;

  @NonNull
  public final TextView tvSignUpAgreement;

  @NonNull
  public final LinearLayout tvSignUpAgreementContainer;

  /**
   * Private; only bind constructs it, after finding every argument.
   */
  private PasswordSetupBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull CheckBox cbAcceptTermAndConditions, @NonNull TextInputEditText etConfirmNewPassword,
      @NonNull TextInputEditText etNewPassword, @NonNull RelativeLayout fabLoading,
      @NonNull FloatingActionButton fabNext, @NonNull FrameLayout flFabsContainer,
      @NonNull LinearLayout flLargeButtonContainer, @NonNull MovableFloatingActionButton ivChatBot,
      @NonNull Button ivPasswordSetupClose, @NonNull LinearLayout llContentOnScroll,
      @NonNull Button signUpCreateCredentialButton, @NonNull CoordinatorLayout svPasswordMain,
      @NonNull TextInputLayout tilConfirmNewPassword, @NonNull TextInputLayout tilNewPassword,
      @NonNull TextView tvPasswordSetupDescription,
      @NonNull CollapsingToolbarLayout tvPasswordSetupTitle, @NonNull TextView tvSignUpAgreement,
      @NonNull LinearLayout tvSignUpAgreementContainer) {
    this.rootView = rootView;
    this.cbAcceptTermAndConditions = cbAcceptTermAndConditions;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etNewPassword = etNewPassword;
    this.fabLoading = fabLoading;
    this.fabNext = fabNext;
    this.flFabsContainer = flFabsContainer;
    this.flLargeButtonContainer = flLargeButtonContainer;
    this.ivChatBot = ivChatBot;
    this.ivPasswordSetupClose = ivPasswordSetupClose;
    this.llContentOnScroll = llContentOnScroll;
    this.signUpCreateCredentialButton = signUpCreateCredentialButton;
    this.svPasswordMain = svPasswordMain;
    this.tilConfirmNewPassword = tilConfirmNewPassword;
    this.tilNewPassword = tilNewPassword;
    this.tvPasswordSetupDescription = tvPasswordSetupDescription;
    this.tvPasswordSetupTitle = tvPasswordSetupTitle;
    this.tvSignUpAgreement = tvSignUpAgreement;
    this.tvSignUpAgreementContainer = tvSignUpAgreementContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordSetupBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static PasswordSetupBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params here; the attach itself waits for addView below.
    View root = inflater.inflate(R.layout.password_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout. Each lookup is generic and its result is cast to the
   * declared type at assignment. A child whose class doesn't match, such as something other than
   * MovableFloatingActionButton under iv_chat_bot, throws ClassCastException instead of being
   * treated as missing.
   */
  @NonNull
  public static PasswordSetupBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Order matters only for the message. With both et_new_password and til_new_password absent,
      // et_new_password is reported because it is checked first.
      id = R.id.cb_accept_term_and_conditions;
      CheckBox cbAcceptTermAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (cbAcceptTermAndConditions == null) {
        break missingId;
      }

      id = R.id.et_confirm_new_password;
      TextInputEditText etConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.fab_loading;
      RelativeLayout fabLoading = ViewBindings.findChildViewById(rootView, id);
      if (fabLoading == null) {
        break missingId;
      }

      id = R.id.fab_next;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      id = R.id.fl_fabs_container;
      FrameLayout flFabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFabsContainer == null) {
        break missingId;
      }

      id = R.id.fl_large_button_container;
      LinearLayout flLargeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLargeButtonContainer == null) {
        break missingId;
      }

      id = R.id.iv_chat_bot;
      MovableFloatingActionButton ivChatBot = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBot == null) {
        break missingId;
      }

      id = R.id.iv_password_setup_close;
      Button ivPasswordSetupClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordSetupClose == null) {
        break missingId;
      }

      id = R.id.ll_content_on_scroll;
      LinearLayout llContentOnScroll = ViewBindings.findChildViewById(rootView, id);
      if (llContentOnScroll == null) {
        break missingId;
      }

      id = R.id.sign_up_create_credential_button;
      Button signUpCreateCredentialButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpCreateCredentialButton == null) {
        break missingId;
      }

      // The root is reused without a lookup, so id keeps R.id.sign_up_create_credential_button,
      // which was found. If the root is not a CoordinatorLayout, this cast throws
      // ClassCastException before the remaining lookups run.
      CoordinatorLayout svPasswordMain = (CoordinatorLayout) rootView;

      id = R.id.til_confirm_new_password;
      TextInputLayout tilConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_setup_description;
      TextView tvPasswordSetupDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSetupDescription == null) {
        break missingId;
      }

      id = R.id.tv_password_setup_title;
      CollapsingToolbarLayout tvPasswordSetupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSetupTitle == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_agreement;
      TextView tvSignUpAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUpAgreement == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_agreement_container;
      LinearLayout tvSignUpAgreementContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUpAgreementContainer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; this root cast repeats the one made for
      // svPasswordMain.
      return new PasswordSetupBinding2((CoordinatorLayout) rootView, cbAcceptTermAndConditions,
          etConfirmNewPassword, etNewPassword, fabLoading, fabNext, flFabsContainer,
          flLargeButtonContainer, ivChatBot, ivPasswordSetupClose, llContentOnScroll,
          signUpCreateCredentialButton, svPasswordMain, tilConfirmNewPassword, tilNewPassword,
          tvPasswordSetupDescription, tvPasswordSetupTitle, tvSignUpAgreement,
          tvSignUpAgreementContainer);
    }
    // id holds the failed lookup; getResourceName gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means callers never get a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
