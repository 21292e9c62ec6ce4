/*
 * View-binding holder for the login_challenge layout. Its RelativeLayout root contains a
 * TextInputEditText and a TextInputLayout, a FloatingActionButton, a CustomSmallImageButton, a
 * LinearLayout, another RelativeLayout, a TextView and a Button. inflate creates the tree,
 * optionally attaches it and passes it to bind, which looks up each child by id and throws a
 * NullPointerException naming the first one absent. The root itself is kept twice: privately as
 * rootView for getRoot, and publicly as llLogInChallengeMain.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class LoginChallengeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText etVerificationCode;

  @NonNull
  public final TextInputLayout etVerificationCodeInputLayout;

  @NonNull
  public final FloatingActionButton fabLoginChallengeNext;

  @NonNull
  public final CustomSmallImageButton ivLoginChallengeExit;

  /**
   * Same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final RelativeLayout llLogInChallengeMain;

  @NonNull
  public final LinearLayout llTowFactorContainer;

  @NonNull
  public final RelativeLayout rlChallengeLoading;

  @NonNull
  public final TextView tvLoginChallengeDescription;

  @NonNull
  public final Button tvResendVerificationCode;

  private LoginChallengeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText etVerificationCode,
      @NonNull TextInputLayout etVerificationCodeInputLayout,
      @NonNull FloatingActionButton fabLoginChallengeNext,
      @NonNull CustomSmallImageButton ivLoginChallengeExit,
      @NonNull RelativeLayout llLogInChallengeMain, @NonNull LinearLayout llTowFactorContainer,
      @NonNull RelativeLayout rlChallengeLoading, @NonNull TextView tvLoginChallengeDescription,
      @NonNull Button tvResendVerificationCode) {
    this.rootView = rootView;
    this.etVerificationCode = etVerificationCode;
    this.etVerificationCodeInputLayout = etVerificationCodeInputLayout;
    this.fabLoginChallengeNext = fabLoginChallengeNext;
    this.ivLoginChallengeExit = ivLoginChallengeExit;
    this.llLogInChallengeMain = llLogInChallengeMain;
    this.llTowFactorContainer = llTowFactorContainer;
    this.rlChallengeLoading = rlChallengeLoading;
    this.tvLoginChallengeDescription = tvLoginChallengeDescription;
    this.tvResendVerificationCode = tvResendVerificationCode;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the layout's own root, which bind needs for
    // its casts; parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.login_challenge, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the inflated tree stays inside
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginChallengeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name below.
    int id;
    missingId: {
      // Lookups run in the same order as the fields, not layout order, so when several views are
      // absent the message names whichever comes first here.
      id = R.id.etVerificationCode;
      TextInputEditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.et_verification_code_input_layout;
      TextInputLayout etVerificationCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.fab_login_challenge_next;
      FloatingActionButton fabLoginChallengeNext = ViewBindings.findChildViewById(rootView, id);
      if (fabLoginChallengeNext == null) {
        break missingId;
      }

      id = R.id.ivLoginChallengeExit;
      CustomSmallImageButton ivLoginChallengeExit = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginChallengeExit == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById never matches the root itself. id
      // keeps the exit button's id because no break can follow, and a root of another class throws
      // ClassCastException here.
      RelativeLayout llLogInChallengeMain = (RelativeLayout) rootView;

      id = R.id.llTowFactorContainer;
      LinearLayout llTowFactorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTowFactorContainer == null) {
        break missingId;
      }

      id = R.id.rlChallengeLoading;
      RelativeLayout rlChallengeLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlChallengeLoading == null) {
        break missingId;
      }

      id = R.id.tvLoginChallengeDescription;
      TextView tvLoginChallengeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginChallengeDescription == null) {
        break missingId;
      }

      id = R.id.tvResendVerificationCode;
      Button tvResendVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResendVerificationCode == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, because any break skips this
      // return.
      return new LoginChallengeBinding((RelativeLayout) rootView, etVerificationCode,
          etVerificationCodeInputLayout, fabLoginChallengeNext, ivLoginChallengeExit,
          llLogInChallengeMain, llTowFactorContainer, rlChallengeLoading, tvLoginChallengeDescription,
          tvResendVerificationCode);
    }
    // For example, if rlChallengeLoading is absent, id was last set to R.id.rlChallengeLoading,
    // and getResourceName turns it into a name of the form package:id/rlChallengeLoading for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
