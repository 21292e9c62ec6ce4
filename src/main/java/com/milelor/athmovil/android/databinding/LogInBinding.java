/*
 * Collects the views of a login form under one RelativeLayout root: two buttons, username and
 * password text fields with their wrapping layouts, a title, a loading overlay and a scrolling
 * content column. inflate builds the tree and passes it to bind, which looks up nine children in
 * field order and fails fast on the first one missing. One field, llLogInCredentialsMain, is not
 * looked up at all; it is the root itself, so it and getRoot return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LogInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogIn;

  @NonNull
  public final Button btnSingUp;

  /**
   * The edit text and its TextInputLayout are separate fields, so text is read from etPassword
   * while hint or error display belongs to etPasswordInputLayout.
   */
  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout etPasswordInputLayout;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final TextInputLayout etUsernameInputLayout;

  /**
   * Refers to the same RelativeLayout as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout llLogInCredentialsMain;

  @NonNull
  public final LinearLayout loginCredentialsContentOnScroll;

  @NonNull
  public final FrameLayout rlLogInLoading;

  @NonNull
  public final TextView tvLoginTitle;

  private LogInBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogIn,
      @NonNull Button btnSingUp, @NonNull TextInputEditText etPassword,
      @NonNull TextInputLayout etPasswordInputLayout, @NonNull TextInputEditText etUsername,
      @NonNull TextInputLayout etUsernameInputLayout,
      @NonNull RelativeLayout llLogInCredentialsMain,
      @NonNull LinearLayout loginCredentialsContentOnScroll,
      @NonNull FrameLayout rlLogInLoading, @NonNull TextView tvLoginTitle) {
    this.rootView = rootView;
    this.btnLogIn = btnLogIn;
    this.btnSingUp = btnSingUp;
    this.etPassword = etPassword;
    this.etPasswordInputLayout = etPasswordInputLayout;
    this.etUsername = etUsername;
    this.etUsernameInputLayout = etUsernameInputLayout;
    this.llLogInCredentialsMain = llLogInCredentialsMain;
    this.loginCredentialsContentOnScroll = loginCredentialsContentOnScroll;
    this.rlLogInLoading = rlLogInLoading;
    this.tvLoginTitle = tvLoginTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout
    // parameters. When attachToParent is true the parent must be non-null, since addView is then
    // called on it.
    View root = inflater.inflate(2131492965, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnLogIn;
      Button btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.btnSingUp;
      Button btnSingUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSingUp == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPasswordInputLayout;
      TextInputLayout etPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.etUsernameInputLayout;
      TextInputLayout etUsernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (etUsernameInputLayout == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's descendants, so a view whose id is
      // on the root itself cannot be found that way. The root is cast and reused instead, which
      // throws ClassCastException if it is not a RelativeLayout.
      RelativeLayout llLogInCredentialsMain = (RelativeLayout) rootView;

      id = R.id.loginCredentialsContentOnScroll;
      LinearLayout loginCredentialsContentOnScroll = ViewBindings.findChildViewById(rootView, id);
      if (loginCredentialsContentOnScroll == null) {
        break missingId;
      }

      id = R.id.rlLogInLoading;
      FrameLayout rlLogInLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLogInLoading == null) {
        break missingId;
      }

      id = R.id.tvLoginTitle;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      return new LogInBinding((RelativeLayout) rootView, btnLogIn, btnSingUp, etPassword,
          etPasswordInputLayout, etUsername, etUsernameInputLayout, llLogInCredentialsMain,
          loginCredentialsContentOnScroll, rlLogInLoading, tvLoginTitle);
    }
    // Reached only through a break, with id set to the lookup that returned null. getResourceName
    // turns it into a readable name, such as a package prefix plus id/etPassword, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
