/*
 * Declares the abstract data-binding type for R.layout.abstract_layout and its static factories.
 * Each public factory without a component hands off to a deprecated overload that takes one. That
 * overload either inflates the layout through ViewDataBinding.inflateInternal or wraps an existing
 * view through ViewDataBinding.bind. The concrete subclass that gets built is chosen by the data
 * binding library from the layout id.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.R;

public abstract class AbstractLayoutBinding2 extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the subclass tracks, passed straight to
   * ViewDataBinding.
   */
  protected AbstractLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static AbstractLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The non-deprecated overloads pass the component returned by getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AbstractLayoutBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static AbstractLayoutBinding2 bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AbstractLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<AbstractLayoutBinding2>inflateInternal(inflater, R.layout.abstract_layout, root, attachToRoot, component);
  }

  @Deprecated
  public static AbstractLayoutBinding2 inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root in
    // a view tree.
    return ViewDataBinding.<AbstractLayoutBinding2>inflateInternal(inflater, R.layout.abstract_layout, null, false, component);
  }

  @Deprecated
  public static AbstractLayoutBinding2 bind(View view, Object component) {
    // The library returns a ViewDataBinding, so the result is cast to this type.
    return (AbstractLayoutBinding2)bind(component, view, R.layout.abstract_layout);
  }
}
