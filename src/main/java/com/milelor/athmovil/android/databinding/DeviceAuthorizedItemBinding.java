/*
 * Abstract base binding for the device_authorized_item layout, holding typed references to its
 * delete button, container, two text views and divider. Each static inflate and bind overload
 * resolves the default binding component when none is given and delegates to ViewDataBinding's
 * layout-specific inflation or binding.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.R;

public abstract class DeviceAuthorizedItemBinding extends ViewDataBinding {

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final LinearLayout llAuthorizedDeviceContainer;

  @NonNull
  public final TextView tvAuthorizedDate;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final View vItemDivider;

  /**
   * Subclasses pass the views already resolved from the inflated tree; the local field count is
   * handed to ViewDataBinding unchanged.
   */
  protected DeviceAuthorizedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete, LinearLayout llAuthorizedDeviceContainer, TextView tvAuthorizedDate,
      TextView tvDeviceModel, View vItemDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.llAuthorizedDeviceContainer = llAuthorizedDeviceContainer;
    this.tvAuthorizedDate = tvAuthorizedDate;
    this.tvDeviceModel = tvDeviceModel;
    this.vItemDivider = vItemDivider;
  }

  public static DeviceAuthorizedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so no parent-derived layout params are applied
   * to the root.
   */
  @NonNull
  public static DeviceAuthorizedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceAuthorizedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both component-taking inflate variants always target the device_authorized_item layout; this
    // one honours the caller's parent and attach flag.
    return ViewDataBinding.<DeviceAuthorizedItemBinding>inflateInternal(inflater, R.layout.device_authorized_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DeviceAuthorizedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceAuthorizedItemBinding>inflateInternal(inflater, R.layout.device_authorized_item, null, false, component);
  }

  public static DeviceAuthorizedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceAuthorizedItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree as device_authorized_item and casts the generic result to this
    // type.
    return (DeviceAuthorizedItemBinding)bind(component, view, R.layout.device_authorized_item);
  }
}
