/*
 * Binds the password_confirm layout, whose root is a CoordinatorLayout, to eleven public view
 * fields: ten found by id lookup and svPasswordMain, which is the root itself. inflate builds the
 * tree and hands its root to bind, which runs the lookups in order and passes every view to the
 * private constructor. A missing id stops bind with a NullPointerException naming that id, so a
 * returned binding never holds a null field.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class PasswordConfirmBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText etCurrentPassword;

  /**
   * A RelativeLayout despite its fab prefix; bind casts to that type, so the layout must match.
   */
  @NonNull
  public final RelativeLayout fabPasswordLoading;

  @NonNull
  public final FloatingActionButton fabPasswordNext;

  @NonNull
  public final FrameLayout flPasswordFabContainer;

  @NonNull
  public final AppBarLayout header;

  /**
   * Typed Button, not ImageView; the cast in bind requires a Button or subclass at this id.
   */
  @NonNull
  public final Button ivPasswordClose;

  @NonNull
  public final LinearLayout llContentOnScroll;

  /**
   * Same object as rootView; bind sets it from the root rather than by lookup.
   */
  @NonNull
  public final CoordinatorLayout svPasswordMain;

  @NonNull
  public final TextInputLayout tilCurrentPassword;

  /**
   * A CollapsingToolbarLayout despite its tv prefix; bind casts to that type.
   */
  @NonNull
  public final CollapsingToolbarLayout tvConfirmPasswordTitle;

  @NonNull
  public final TextView tvPasswordDescription;

  private PasswordConfirmBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText etCurrentPassword, @NonNull RelativeLayout fabPasswordLoading,
      @NonNull FloatingActionButton fabPasswordNext, @NonNull FrameLayout flPasswordFabContainer,
      @NonNull AppBarLayout header, @NonNull Button ivPasswordClose,
      @NonNull LinearLayout llContentOnScroll, @NonNull CoordinatorLayout svPasswordMain,
      @NonNull TextInputLayout tilCurrentPassword,
      @NonNull CollapsingToolbarLayout tvConfirmPasswordTitle,
      @NonNull TextView tvPasswordDescription) {
    this.rootView = rootView;
    this.etCurrentPassword = etCurrentPassword;
    this.fabPasswordLoading = fabPasswordLoading;
    this.fabPasswordNext = fabPasswordNext;
    this.flPasswordFabContainer = flPasswordFabContainer;
    this.header = header;
    this.ivPasswordClose = ivPasswordClose;
    this.llContentOnScroll = llContentOnScroll;
    this.svPasswordMain = svPasswordMain;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tvConfirmPasswordTitle = tvConfirmPasswordTitle;
    this.tvPasswordDescription = tvPasswordDescription;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.password_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a failed bind leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static PasswordConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block with id still naming the view that was not found.
    missingId: {
      id = R.id.et_current_password;
      TextInputEditText etCurrentPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.fab_password_loading;
      RelativeLayout fabPasswordLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabPasswordLoading == null) {
        break missingId;
      }

      id = R.id.fab_password_next;
      FloatingActionButton fabPasswordNext = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabPasswordNext == null) {
        break missingId;
      }

      id = R.id.fl_password_fab_container;
      FrameLayout flPasswordFabContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPasswordFabContainer == null) {
        break missingId;
      }

      id = R.id.header;
      AppBarLayout header = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_password_close;
      Button ivPasswordClose = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordClose == null) {
        break missingId;
      }

      id = R.id.ll_content_on_scroll;
      LinearLayout llContentOnScroll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContentOnScroll == null) {
        break missingId;
      }

      // The root is taken directly because ViewBindings.findChildViewById searches only below the
      // view it is given, never the view itself. id is not updated because this step cannot come
      // up empty, though the cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout svPasswordMain = (CoordinatorLayout) rootView;

      id = R.id.til_current_password;
      TextInputLayout tilCurrentPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentPassword == null) {
        break missingId;
      }

      id = R.id.tv_confirm_password_title;
      CollapsingToolbarLayout tvConfirmPasswordTitle = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPasswordTitle == null) {
        break missingId;
      }

      id = R.id.tv_password_description;
      TextView tvPasswordDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordDescription == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so rootView and svPasswordMain hold the
      // same object.
      return new PasswordConfirmBinding((CoordinatorLayout) rootView, etCurrentPassword,
          fabPasswordLoading, fabPasswordNext, flPasswordFabContainer, header, ivPasswordClose,
          llContentOnScroll, svPasswordMain, tilCurrentPassword, tvConfirmPasswordTitle,
          tvPasswordDescription);
    }
    // For example, if til_current_password is missing, id still holds R.id.til_current_password,
    // which getResourceName turns into a name ending in id/til_current_password for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
