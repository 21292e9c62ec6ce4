/*
 * Exposes the views of a LinearLayout-rooted panel: a close button, an option icon with title and
 * detail text, the llVerificationOption layout, and llResendCode with its own icon and title.
 * inflate creates the tree and calls bind. bind resolves eight descendants by id in field order
 * before building the instance and throws on the first one absent.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class VerificationOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSmallImageButton ibClose;

  @NonNull
  public final ImageView ivOptionIcon;

  @NonNull
  public final ImageView ivResendCodeIcon;

  /**
   * llResendCode and the resend icon and title are separate fields. bind does not check their
   * nesting, only that each id exists somewhere under the root.
   */
  @NonNull
  public final LinearLayout llResendCode;

  @NonNull
  public final LinearLayout llVerificationOption;

  @NonNull
  public final TextView tvOptionDetail;

  @NonNull
  public final TextView tvOptionTitle;

  @NonNull
  public final TextView tvResendCodeTitle;

  /**
   * Private so instances come only from bind, which guarantees every argument is non-null.
   */
  private VerificationOptionBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSmallImageButton ibClose, @NonNull ImageView ivOptionIcon,
      @NonNull ImageView ivResendCodeIcon, @NonNull LinearLayout llResendCode,
      @NonNull LinearLayout llVerificationOption, @NonNull TextView tvOptionDetail,
      @NonNull TextView tvOptionTitle, @NonNull TextView tvResendCodeTitle) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.ivOptionIcon = ivOptionIcon;
    this.ivResendCodeIcon = ivResendCodeIcon;
    this.llResendCode = llResendCode;
    this.llVerificationOption = llVerificationOption;
    this.tvOptionDetail = tvOptionDetail;
    this.tvOptionTitle = tvOptionTitle;
    this.tvResendCodeTitle = tvResendCodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater compute layout parameters, while the false flag keeps it
    // from attaching. Attaching therefore happens at most once, via addView when requested, and
    // parent must be non-null then.
    View root = inflater.inflate(2131493032, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go through the root's descendants only. If rootView is not a ViewGroup,
    // findChildViewById returns null for the first id and the error names ib_close.
    missingId: {
      id = R.id.ib_close;
      CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_option_icon;
      ImageView ivOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionIcon == null) {
        break missingId;
      }

      id = R.id.iv_resend_code_icon;
      ImageView ivResendCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResendCodeIcon == null) {
        break missingId;
      }

      id = R.id.ll_resend_code;
      LinearLayout llResendCode = ViewBindings.findChildViewById(rootView, id);
      if (llResendCode == null) {
        break missingId;
      }

      id = R.id.ll_verification_option;
      LinearLayout llVerificationOption = ViewBindings.findChildViewById(rootView, id);
      if (llVerificationOption == null) {
        break missingId;
      }

      id = R.id.tv_option_detail;
      TextView tvOptionDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionDetail == null) {
        break missingId;
      }

      id = R.id.tv_option_title;
      TextView tvOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_resend_code_title;
      TextView tvResendCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResendCodeTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is not checked until here, so a wrong root type throws
      // ClassCastException only after all eight lookups succeed.
      return new VerificationOptionBinding((LinearLayout) rootView, ibClose, ivOptionIcon,
          ivResendCodeIcon, llResendCode, llVerificationOption, tvOptionDetail, tvOptionTitle,
          tvResendCodeTitle);
    }
    // Turns the failed id into its resource name, such as a package prefix plus
    // id/tv_option_title, so the exception reports which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
