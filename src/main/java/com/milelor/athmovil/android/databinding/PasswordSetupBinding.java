/*
 * Binds the views of a RelativeLayout-rooted form with three TextInputEditText fields, their
 * TextInputLayout wrappers, a loading overlay, a floating next button and a close button. inflate
 * inflates R.layout.change_password_setup and passes the root to bind, which looks up thirteen
 * children in a fixed order and throws a NullPointerException naming the first missing id.
 * svPasswordMain is not looked up: it is the root itself, so the instance exposes the root twice,
 * as rootView and as svPasswordMain.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class PasswordSetupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three edit texts and the three TextInputLayouts are looked up separately; bind does not
   * check which layout wraps which field.
   */
  @NonNull
  public final TextInputEditText etConfirmNewPassword;

  @NonNull
  public final TextInputEditText etCurrentPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  /**
   * Typed as RelativeLayout, not a button; bind requires the view with this id to be a
   * RelativeLayout or a subclass.
   */
  @NonNull
  public final RelativeLayout fabPasswordLoading;

  @NonNull
  public final FloatingActionButton fabPasswordNext;

  @NonNull
  public final FrameLayout flPasswordFabContainer;

  @NonNull
  public final CustomSmallImageButton ivPasswordSetupClose;

  @NonNull
  public final LinearLayout llContentOnScroll;

  /**
   * Same object as rootView, as bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout svPasswordMain;

  @NonNull
  public final TextInputLayout tilConfirmNewPassword;

  @NonNull
  public final TextInputLayout tilCurrentPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final TextView tvPasswordSetupDescription;

  @NonNull
  public final TextView tvPasswordSetupTitle;

  /**
   * Private so only bind constructs instances, after every lookup has succeeded.
   */
  private PasswordSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText etConfirmNewPassword, @NonNull TextInputEditText etCurrentPassword,
      @NonNull TextInputEditText etNewPassword, @NonNull RelativeLayout fabPasswordLoading,
      @NonNull FloatingActionButton fabPasswordNext,
      @NonNull FrameLayout flPasswordFabContainer,
      @NonNull CustomSmallImageButton ivPasswordSetupClose,
      @NonNull LinearLayout llContentOnScroll, @NonNull RelativeLayout svPasswordMain,
      @NonNull TextInputLayout tilConfirmNewPassword, @NonNull TextInputLayout tilCurrentPassword,
      @NonNull TextInputLayout tilNewPassword, @NonNull TextView tvPasswordSetupDescription,
      @NonNull TextView tvPasswordSetupTitle) {
    this.rootView = rootView;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.fabPasswordLoading = fabPasswordLoading;
    this.fabPasswordNext = fabPasswordNext;
    this.flPasswordFabContainer = flPasswordFabContainer;
    this.ivPasswordSetupClose = ivPasswordSetupClose;
    this.llContentOnScroll = llContentOnScroll;
    this.svPasswordMain = svPasswordMain;
    this.tilConfirmNewPassword = tilConfirmNewPassword;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilNewPassword = tilNewPassword;
    this.tvPasswordSetupDescription = tvPasswordSetupDescription;
    this.tvPasswordSetupTitle = tvPasswordSetupTitle;
  }

  /**
   * Returns the same view as svPasswordMain.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout resource id
    View root = inflater.inflate(R.layout.change_password_setup, parent, false);
    // The inflater is told not to attach so it returns the form's root, which bind needs; with
    // attachToParent true a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order written, so if both etConfirmNewPassword and tvPasswordSetupTitle
      // were missing, the message would name etConfirmNewPassword, the first checked.
      id = R.id.etConfirmNewPassword;
      // findChildViewById searches the root's descendants, not the root, and a match of another
      // class fails this cast with ClassCastException rather than the missing-view error.
      TextInputEditText etConfirmNewPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.etCurrentPassword;
      TextInputEditText etCurrentPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      TextInputEditText etNewPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.fabPasswordLoading;
      RelativeLayout fabPasswordLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabPasswordLoading == null) {
        break missingId;
      }

      id = R.id.fabPasswordNext;
      FloatingActionButton fabPasswordNext = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabPasswordNext == null) {
        break missingId;
      }

      id = R.id.flPasswordFabContainer;
      FrameLayout flPasswordFabContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPasswordFabContainer == null) {
        break missingId;
      }

      id = R.id.ivPasswordSetupClose;
      // CustomSmallImageButton is an app class, so the layout must use that class, or a subclass,
      // under this id.
      CustomSmallImageButton ivPasswordSetupClose = (CustomSmallImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordSetupClose == null) {
        break missingId;
      }

      id = R.id.llContentOnScroll;
      LinearLayout llContentOnScroll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContentOnScroll == null) {
        break missingId;
      }

      // findChildViewById never returns the root, so this view is taken by casting rootView; the
      // cast throws ClassCastException if the root is not a RelativeLayout, before the remaining
      // lookups run.
      RelativeLayout svPasswordMain = (RelativeLayout) rootView;

      id = R.id.tilConfirmNewPassword;
      TextInputLayout tilConfirmNewPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.tilCurrentPassword;
      TextInputLayout tilCurrentPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentPassword == null) {
        break missingId;
      }

      id = R.id.tilNewPassword;
      TextInputLayout tilNewPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      id = R.id.tvPasswordSetupDescription;
      TextView tvPasswordSetupDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSetupDescription == null) {
        break missingId;
      }

      id = R.id.tvPasswordSetupTitle;
      TextView tvPasswordSetupTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSetupTitle == null) {
        break missingId;
      }

      return new PasswordSetupBinding((RelativeLayout) rootView, etConfirmNewPassword,
          etCurrentPassword, etNewPassword, fabPasswordLoading, fabPasswordNext,
          flPasswordFabContainer, ivPasswordSetupClose, llContentOnScroll, svPasswordMain,
          tilConfirmNewPassword, tilCurrentPassword, tilNewPassword, tvPasswordSetupDescription,
          tvPasswordSetupTitle);
    }
    // Only reached by break; getResourceName gives the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
