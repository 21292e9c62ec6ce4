/*
 * Wraps one inflated layout and exposes its image view and progress bar as typed fields. inflate
 * builds the tree, and bind looks up both children by id and throws a NullPointerException with
 * the resource name of the first one missing.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.milelor.athmovil.android.R;

public final class QrCodeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final ProgressBar pbGenerateQrCodeLoading;

  private QrCodeBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivQrCode,
      @NonNull ProgressBar pbGenerateQrCodeLoading) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.pbGenerateQrCodeLoading = pbGenerateQrCodeLoading;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the new root, not the parent, reaches bind. The block below
    // attaches only when asked, and then it needs a non-null parent.
    View root = inflater.inflate(2131492967, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still names the view that was absent.
      id = R.id.ivQrCode;
      AppCompatImageView ivQrCode = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.pbGenerateQrCodeLoading;
      ProgressBar pbGenerateQrCodeLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbGenerateQrCodeLoading == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, so any other root type throws ClassCastException.
      return new QrCodeBinding((FrameLayout) rootView, ivQrCode, pbGenerateQrCodeLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
