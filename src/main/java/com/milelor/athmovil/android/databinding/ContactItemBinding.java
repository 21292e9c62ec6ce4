/*
 * Declares the typed view fields of the contact_item data-binding layout and the static entry
 * points that create or attach a binding for it. Every factory passes R.layout.contact_item to the
 * data-binding runtime, and the overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent before forwarding.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.R;

/**
 * Abstract, so only a subclass can supply the views, through the protected constructor.
 */
public abstract class ContactItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final LinearLayout itemContactFullContainer;

  @NonNull
  public final ImageView ivContactPhoto;

  @NonNull
  public final View listDecorView;

  @NonNull
  public final TextView txtContactEquals;

  @NonNull
  public final TextView txtContactLetter;

  @NonNull
  public final TextView txtContactName;

  @NonNull
  public final TextView txtContactPhone;

  @NonNull
  public final TextView txtContactsHeader;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged; the view
   * arguments are stored as given, without null checks.
   */
  protected ContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contactContainer, LinearLayout itemContactFullContainer, ImageView ivContactPhoto,
      View listDecorView, TextView txtContactEquals, TextView txtContactLetter,
      TextView txtContactName, TextView txtContactPhone, TextView txtContactsHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactContainer = contactContainer;
    this.itemContactFullContainer = itemContactFullContainer;
    this.ivContactPhoto = ivContactPhoto;
    this.listDecorView = listDecorView;
    this.txtContactEquals = txtContactEquals;
    this.txtContactLetter = txtContactLetter;
    this.txtContactName = txtContactName;
    this.txtContactPhone = txtContactPhone;
    this.txtContactsHeader = txtContactsHeader;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, so a component set through DataBindingUtil applies here
    // too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through, so the runtime inflation does any attaching rather
    // than this class.
    return ViewDataBinding.<ContactItemBinding>inflateInternal(inflater, R.layout.contact_item, root, attachToRoot, component);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false for attaching, so the root gets no parent-derived layout
    // params.
    return ViewDataBinding.<ContactItemBinding>inflateInternal(inflater, R.layout.contact_item, null, false, component);
  }

  public static ContactItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding to build; the cast is needed because
    // ViewDataBinding.bind returns the base type.
    return (ContactItemBinding)bind(component, view, R.layout.contact_item);
  }
}
