/*
 * Binds the scan QR prompt layout: a LinearLayout root with two required buttons. inflate inflates
 * R.layout.scan_qr_prompt and passes the root to bind, which returns a binding only when both
 * buttons are found.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milelor.athmovil.android.R;

public final class ScanQrPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinueToScanQrView;

  @NonNull
  public final Button btnGetMoreInformation;

  private ScanQrPromptBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinueToScanQrView, @NonNull Button btnGetMoreInformation) {
    this.rootView = rootView;
    this.btnContinueToScanQrView = btnContinueToScanQrView;
    this.btnGetMoreInformation = btnGetMoreInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanQrPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws NullPointerException at addView. Attach is
   * deferred so the parent only supplies layout params during inflation.
   */
  @NonNull
  public static ScanQrPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_qr_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * btn_continue_to_scan_qr_view is checked first, so if both buttons are missing only that id
   * appears in the message. rootView must be a LinearLayout for the final cast.
   */
  @NonNull
  public static ScanQrPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btn_continue_to_scan_qr_view;
      Button btnContinueToScanQrView = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueToScanQrView == null) {
        break missingId;
      }

      id = R.id.btn_get_more_information;
      Button btnGetMoreInformation = ViewBindings.findChildViewById(rootView, id);
      if (btnGetMoreInformation == null) {
        break missingId;
      }

      return new ScanQrPromptBinding((LinearLayout) rootView, btnContinueToScanQrView,
          btnGetMoreInformation);
    }
    // Converts the failed id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
