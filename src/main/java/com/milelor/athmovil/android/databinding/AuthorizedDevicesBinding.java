/*
 * Wraps the authorized_devices layout so callers get its close button, device list, shimmer list
 * and three text views as typed fields instead of repeated view lookups. Both inflate overloads
 * end in bind, which is the only path to the private constructor, so every instance has had all
 * six children checked as non-null and cast to their declared types. The RelativeLayout root stays
 * private and is reached through getRoot, which is the view a caller attaches to a window or
 * parent.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;

import androidx.viewbinding.ViewBindings;

public final class AuthorizedDevicesBinding {
  /**
   * Kept private with getRoot as its only accessor; bind casts the passed view to RelativeLayout,
   * so a root of any other type ends in ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomSmallImageButton ivAuthorizedDeviceClose;

  @NonNull
  public final RecyclerView lvAuthorizedDevices;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  @NonNull
  public final TextView tvAuthorizedDeviceDescription;

  @NonNull
  public final TextView tvAuthorizedDeviceTitle;

  @NonNull
  public final TextView tvAuthorizedDevicesEmptyView;

  private AuthorizedDevicesBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSmallImageButton ivAuthorizedDeviceClose,
      @NonNull RecyclerView lvAuthorizedDevices,
      @NonNull ShimmerRecyclerView shimmerRecyclerView,
      @NonNull TextView tvAuthorizedDeviceDescription, @NonNull TextView tvAuthorizedDeviceTitle,
      @NonNull TextView tvAuthorizedDevicesEmptyView) {
    this.rootView = rootView;
    this.ivAuthorizedDeviceClose = ivAuthorizedDeviceClose;
    this.lvAuthorizedDevices = lvAuthorizedDevices;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.tvAuthorizedDeviceDescription = tvAuthorizedDeviceDescription;
    this.tvAuthorizedDeviceTitle = tvAuthorizedDeviceTitle;
    this.tvAuthorizedDevicesEmptyView = tvAuthorizedDevicesEmptyView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, while attaching
    // is left to the next lines; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.authorized_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizedDevicesBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing ends in the exception below.
    int id;
    // id is reassigned before every lookup and the label is left by break on the first null, so
    // after the block id names exactly the view that was missing; if the list and the empty-view
    // text are both absent, only lv_authorized_devices is reported.
    missingId: {
      id = R.id.iv_authorized_device_close;
      CustomSmallImageButton ivAuthorizedDeviceClose = (CustomSmallImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorizedDeviceClose == null) {
        break missingId;
      }

      id = R.id.lv_authorized_devices;
      RecyclerView lvAuthorizedDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (lvAuthorizedDevices == null) {
        break missingId;
      }

      id = R.id.shimmerRecyclerView;
      ShimmerRecyclerView shimmerRecyclerView = (ShimmerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_authorized_device_description;
      TextView tvAuthorizedDeviceDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizedDeviceDescription == null) {
        break missingId;
      }

      id = R.id.tv_authorized_device_title;
      TextView tvAuthorizedDeviceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizedDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_authorized_devices_empty_view;
      TextView tvAuthorizedDevicesEmptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizedDevicesEmptyView == null) {
        break missingId;
      }

      return new AuthorizedDevicesBinding((RelativeLayout) rootView, ivAuthorizedDeviceClose,
          lvAuthorizedDevices, shimmerRecyclerView, tvAuthorizedDeviceDescription,
          tvAuthorizedDeviceTitle, tvAuthorizedDevicesEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
