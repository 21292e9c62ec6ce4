/*
 * View-binding holder for the login screen: it finds six child views of a CoordinatorLayout root
 * by id, keeps them in final fields and exposes the root through getRoot. Both inflate overloads
 * inflate the login layout and hand the tree to bind. bind either returns a fully filled instance
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class LoginBinding {
  /**
   * Private, so only getRoot exposes it; its type matches the cast bind applies to the root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnForgot;

  @NonNull
  public final MovableFloatingActionButton fabOpenLogcat;

  @NonNull
  public final FrameLayout flLoginFragmentContainer;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final FloatingActionButton ivLoginSelector;

  @NonNull
  public final LinearLayout llLogInMain;

  private LoginBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnForgot,
      @NonNull MovableFloatingActionButton fabOpenLogcat,
      @NonNull FrameLayout flLoginFragmentContainer, @NonNull ImageView ivAppLogo,
      @NonNull FloatingActionButton ivLoginSelector, @NonNull LinearLayout llLogInMain) {
    this.rootView = rootView;
    this.btnForgot = btnForgot;
    this.fabOpenLogcat = fabOpenLogcat;
    this.flLoginFragmentContainer = flLoginFragmentContainer;
    this.ivAppLogo = ivAppLogo;
    this.ivLoginSelector = ivLoginSelector;
    this.llLogInMain = llLogInMain;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than parent, and
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      // This runs before bind, so a bind failure still leaves the inflated tree inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name below.
    int id;
    missingId: {
      id = R.id.btn_forgot;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // descendant has this id.
      Button btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.fabOpenLogcat;
      MovableFloatingActionButton fabOpenLogcat = ViewBindings.findChildViewById(rootView, id);
      if (fabOpenLogcat == null) {
        break missingId;
      }

      id = R.id.fl_login_fragment_container;
      FrameLayout flLoginFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLoginFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.iv_login_selector;
      FloatingActionButton ivLoginSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginSelector == null) {
        break missingId;
      }

      id = R.id.ll_log_in_main;
      LinearLayout llLogInMain = ViewBindings.findChildViewById(rootView, id);
      if (llLogInMain == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a CoordinatorLayout throws ClassCastException
      // even when all six children were found.
      return new LoginBinding((CoordinatorLayout) rootView, btnForgot, fabOpenLogcat,
          flLoginFragmentContainer, ivAppLogo, ivLoginSelector, llLogInMain);
    }
    // id still holds the last id assigned, the one that came back null. If ll_log_in_main is
    // absent, the message ends with a name of the form package:id/ll_log_in_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
