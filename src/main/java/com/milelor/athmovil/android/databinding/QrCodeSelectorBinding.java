/*
 * Wraps a view tree whose root is a LinearLayoutCompat and exposes four of its child views as
 * typed final fields. Both inflate methods end in bind, which is also the entry point for a tree
 * that is already inflated. bind looks each child up by ID in a fixed order and builds the object
 * only when all four are found. Otherwise it throws, naming the first ID that was missing.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.milelor.athmovil.android.R;
import com.google.android.material.tabs.TabLayout;

public final class QrCodeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button ibQrAction;

  @NonNull
  public final Button ibQrClose;

  @NonNull
  public final TabLayout tlQrCodeSelectorIndicator;

  @NonNull
  public final ViewPager2 vpQrCodeSelector;

  private QrCodeSelectorBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button ibQrAction,
      @NonNull Button ibQrClose, @NonNull TabLayout tlQrCodeSelectorIndicator,
      @NonNull ViewPager2 vpQrCodeSelector) {
    this.rootView = rootView;
    this.ibQrAction = ibQrAction;
    this.ibQrClose = ibQrClose;
    this.tlQrCodeSelectorIndicator = tlQrCodeSelectorIndicator;
    this.vpQrCodeSelector = vpQrCodeSelector;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent is only passed along for layout
    // parameters, and attaching happens as a separate step below.
    View root = inflater.inflate(2131492907, parent, false);
    // Passing true with a null parent reaches parent.addView and throws a NullPointerException, so
    // attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the ID into id before the lookup, so a break leaves id holding the ID that
    // failed. For example, if ib_qr_close is absent, id is R.id.ib_qr_close when control reaches
    // the throw.
    missingId: {
      id = R.id.ib_qr_action;
      Button ibQrAction = ViewBindings.findChildViewById(rootView, id);
      if (ibQrAction == null) {
        break missingId;
      }

      id = R.id.ib_qr_close;
      Button ibQrClose = ViewBindings.findChildViewById(rootView, id);
      if (ibQrClose == null) {
        break missingId;
      }

      id = R.id.tl_qr_code_selector_indicator;
      TabLayout tlQrCodeSelectorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tlQrCodeSelectorIndicator == null) {
        break missingId;
      }

      id = R.id.vp_qr_code_selector;
      ViewPager2 vpQrCodeSelector = ViewBindings.findChildViewById(rootView, id);
      if (vpQrCodeSelector == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayoutCompat. It runs only after all four lookups
      // succeed, so a root of another type fails here with a ClassCastException.
      return new QrCodeSelectorBinding((LinearLayoutCompat) rootView, ibQrAction, ibQrClose,
          tlQrCodeSelectorIndicator, vpQrCodeSelector);
    }
    // The numeric ID is turned into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
