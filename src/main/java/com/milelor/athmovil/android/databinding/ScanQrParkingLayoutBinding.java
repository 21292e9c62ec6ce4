/*
 * Binds scan_qr_parking_layout, whose root is a LinearLayout, to its two Button children. inflate
 * builds the tree and passes the root to bind. bind looks up both buttons by ID, and throws with
 * the missing view's resource name if either is absent.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class ScanQrParkingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinueToScanQrView;

  @NonNull
  public final Button btnViewParticipatingParkings;

  /**
   * Called only from bind once both buttons are found; it stores them unchanged.
   */
  private ScanQrParkingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinueToScanQrView, @NonNull Button btnViewParticipatingParkings) {
    this.rootView = rootView;
    this.btnContinueToScanQrView = btnContinueToScanQrView;
    this.btnViewParticipatingParkings = btnViewParticipatingParkings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanQrParkingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanQrParkingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.scan_qr_parking_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanQrParkingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block; only complete success reaches the return inside.
    missingId: {
      id = R.id.btnContinueToScanQrView;
      Button btnContinueToScanQrView = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueToScanQrView == null) {
        break missingId;
      }

      id = R.id.btnViewParticipatingParkings;
      Button btnViewParticipatingParkings = ViewBindings.findChildViewById(rootView, id);
      if (btnViewParticipatingParkings == null) {
        break missingId;
      }

      // The root is cast directly, so a root that is not a LinearLayout throws ClassCastException.
      return new ScanQrParkingLayoutBinding((LinearLayout) rootView, btnContinueToScanQrView,
          btnViewParticipatingParkings);
    }
    // Example: if btnContinueToScanQrView exists but btnViewParticipatingParkings does not, id
    // holds the second button's ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
