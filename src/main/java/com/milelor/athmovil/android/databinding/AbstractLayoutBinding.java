/*
 * Base for a data-binding class tied to a single layout: the static factories either inflate that
 * layout or bind an existing view, and each casts the binding object the data-binding library
 * builds to this type. The overloads without a component supply DataBindingUtil's default
 * component and forward to the deprecated overloads that take the component explicitly.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public abstract class AbstractLayoutBinding extends ViewDataBinding {

  // _localFieldCount is the number of observable local fields the subclass tracks;
  // LayoutBindingImpl passes zero.
  protected AbstractLayoutBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static AbstractLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AbstractLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    // This call resolves to the (LayoutInflater, Object) overload. The second argument is the
    // binding component, not a parent, so the view is inflated unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static AbstractLayoutBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AbstractLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object bindingComponent) {
    // 2131492999 is the layout resource id
    return (AbstractLayoutBinding)ViewDataBinding.inflateInternal(inflater, 2131492999, root, attachToRoot,
        bindingComponent);
  }

  @Deprecated
  @NonNull
  public static AbstractLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object bindingComponent) {
    return (AbstractLayoutBinding)ViewDataBinding.inflateInternal(inflater, 2131492999, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static AbstractLayoutBinding bind(@NonNull final View view,
      @Nullable final Object bindingComponent) {
    // ViewDataBinding.bind attaches a binding to a view already inflated from the same layout
    // instead of inflating a new one.
    return (AbstractLayoutBinding)ViewDataBinding.bind(bindingComponent, view, 2131492999);
  }
}
