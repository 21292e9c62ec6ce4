/*
 * Gives typed access to the views of one inflated layout, so callers reach each view through a
 * field instead of making their own lookups. Both inflate methods build the view tree and pass it
 * to bind. bind finds every required child by id in a fixed order and throws if one is absent, and
 * it can also be called alone on a tree built elsewhere. All references are final and set once by
 * the private constructor, so a returned binding always has every field filled.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.milelor.athmovil.android.R;

public final class AuthorizeDeviceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAuthDeviceContinue;

  /**
   * This field is not looked up by id: bind stores the root view itself here, so it can never
   * cause the missing-view error.
   */
  @NonNull
  public final ConstraintLayout clAuthorizeDeviceMain;

  @NonNull
  public final ImageView imgIconCancelled;

  @NonNull
  public final ImageView imgIconEmail;

  @NonNull
  public final Button ivAuthDeviceBack;

  @NonNull
  public final FrameLayout rlContainerLoading;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final Button tvOpenDefaultEmail;

  @NonNull
  public final TextView txtFirstDescription;

  @NonNull
  public final TextView txtSecondDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has returned
   * non-null.
   */
  private AuthorizeDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAuthDeviceContinue, @NonNull ConstraintLayout clAuthorizeDeviceMain,
      @NonNull ImageView imgIconCancelled, @NonNull ImageView imgIconEmail,
      @NonNull Button ivAuthDeviceBack, @NonNull FrameLayout rlContainerLoading,
      @NonNull LinearLayout textContainer, @NonNull Button tvOpenDefaultEmail,
      @NonNull TextView txtFirstDescription, @NonNull TextView txtSecondDescription,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnAuthDeviceContinue = btnAuthDeviceContinue;
    this.clAuthorizeDeviceMain = clAuthorizeDeviceMain;
    this.imgIconCancelled = imgIconCancelled;
    this.imgIconEmail = imgIconEmail;
    this.ivAuthDeviceBack = ivAuthDeviceBack;
    this.rlContainerLoading = rlContainerLoading;
    this.textContainer = textContainer;
    this.tvOpenDefaultEmail = tvOpenDefaultEmail;
    this.txtFirstDescription = txtFirstDescription;
    this.txtSecondDescription = txtSecondDescription;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot build layout params, so the layout_ attributes on the XML
   * root are ignored; use the three-argument form when the parent is known.
   */
  @NonNull
  public static AuthorizeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with false, so the call returns the new root rather than the parent,
    // and bind needs the root. A non-null parent still supplies layout params.
    View root = inflater.inflate(2131492893, parent, false);
    // Passing attachToParent as true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root: it is cast to ConstraintLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  public static AuthorizeDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // id is set before each lookup, so at a break it holds the absent view's id. Only the first
      // missing view in this order is reported, even when later ones are missing too.
      id = R.id.btn_auth_device_continue;
      Button btnAuthDeviceContinue = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAuthDeviceContinue == null) {
        break missingId;
      }

      ConstraintLayout clAuthorizeDeviceMain = (ConstraintLayout) rootView;

      id = R.id.imgIconCancelled;
      ImageView imgIconCancelled = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgIconCancelled == null) {
        break missingId;
      }

      id = R.id.imgIconEmail;
      ImageView imgIconEmail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgIconEmail == null) {
        break missingId;
      }

      id = R.id.iv_auth_device_back;
      Button ivAuthDeviceBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ivAuthDeviceBack == null) {
        break missingId;
      }

      id = R.id.rl_container_loading;
      FrameLayout rlContainerLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContainerLoading == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tv_open_default_email;
      Button tvOpenDefaultEmail = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tvOpenDefaultEmail == null) {
        break missingId;
      }

      id = R.id.txt_first_description;
      TextView txtFirstDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtFirstDescription == null) {
        break missingId;
      }

      id = R.id.txt_second_description;
      TextView txtSecondDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSecondDescription == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new AuthorizeDeviceBinding((ConstraintLayout) rootView, btnAuthDeviceContinue,
          clAuthorizeDeviceMain, imgIconCancelled, imgIconEmail, ivAuthDeviceBack,
          rlContainerLoading, textContainer, tvOpenDefaultEmail, txtFirstDescription,
          txtSecondDescription, txtTitle);
    }
    // This turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the view; for example it ends in id/txt_title when txtTitle is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
