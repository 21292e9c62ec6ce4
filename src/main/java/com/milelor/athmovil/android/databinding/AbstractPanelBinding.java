/*
 * Declares the abstract data-binding type for R.layout.abstract_panel, mirroring the layout
 * binding above with a different layout id. The three public factories supply the default
 * component and call deprecated overloads. Those overloads inflate through
 * ViewDataBinding.inflateInternal or bind an existing view through ViewDataBinding.bind. Which
 * concrete subclass is created is decided by the data binding library from
 * R.layout.abstract_panel.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.R;

public abstract class AbstractPanelBinding extends ViewDataBinding {
  /**
   * Subclasses pass their observable field count through unchanged.
   */
  protected AbstractPanelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static AbstractPanelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The non-deprecated overloads pass the component returned by getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AbstractPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static AbstractPanelBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AbstractPanelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // attachToRoot decides whether root receives the inflated view or only lends its layout
    // parameters.
    return ViewDataBinding.<AbstractPanelBinding>inflateInternal(inflater, R.layout.abstract_panel, root, attachToRoot, component);
  }

  @Deprecated
  public static AbstractPanelBinding inflate(LayoutInflater inflater, Object component) {
    // No parent is given, so the inflated layout gets no parent layout parameters and is not
    // attached anywhere.
    return ViewDataBinding.<AbstractPanelBinding>inflateInternal(inflater, R.layout.abstract_panel, null, false, component);
  }

  @Deprecated
  public static AbstractPanelBinding bind(View view, Object component) {
    // ViewDataBinding.bind returns the base type; the cast gives callers this abstract type.
    return (AbstractPanelBinding)bind(component, view, R.layout.abstract_panel);
  }
}
