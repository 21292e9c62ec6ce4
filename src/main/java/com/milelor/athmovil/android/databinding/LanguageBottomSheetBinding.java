/*
 * Abstract data-binding holder for the language bottom sheet, keeping non-null references to the
 * two language row containers, their labels and the close button. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the language_bottom_sheet layout, and every bind overload
 * ends in ViewDataBinding.bind. The concrete object those calls return comes from the data-binding
 * runtime, and LanguageBottomSheetBindingImpl fills these fields from its view map.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public abstract class LanguageBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnEnglishLanguageContainer;

  @NonNull
  public final LinearLayout btnSpanishLanguageContainer;

  @NonNull
  public final CustomSmallImageButton ibBottomSheetClose;

  @NonNull
  public final TextView tvEnglishLabel;

  @NonNull
  public final TextView tvSpanishLabel;

  /**
   * Each field is final and set once here. _localFieldCount tells the base class how many
   * observable fields the subclass watches, and LanguageBottomSheetBindingImpl passes 0.
   */
  protected LanguageBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnEnglishLanguageContainer, LinearLayout btnSpanishLanguageContainer,
      CustomSmallImageButton ibBottomSheetClose, TextView tvEnglishLabel, TextView tvSpanishLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnglishLanguageContainer = btnEnglishLanguageContainer;
    this.btnSpanishLanguageContainer = btnSpanishLanguageContainer;
    this.ibBottomSheetClose = ibBottomSheetClose;
    this.tvEnglishLabel = tvEnglishLabel;
    this.tvSpanishLabel = tvSpanishLabel;
  }

  @NonNull
  public static LanguageBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is passed on.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LanguageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The inflater uses root to build layout parameters and, when attachToRoot is true, adds the new
   * view to it; component replaces the default that the three-argument overload supplies.
   */
  @NonNull
  @Deprecated
  public static LanguageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.language_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LanguageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned root is not attached to any view group.
    return ViewDataBinding.inflateInternal(inflater, R.layout.language_bottom_sheet, null, false, component);
  }

  public static LanguageBottomSheetBinding bind(@NonNull View view) {
    // The default component is passed, matching the inflate overloads above.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LanguageBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime picks the binding class registered for language_bottom_sheet and binds the
    // existing view; the cast is needed because that call returns the base ViewDataBinding type.
    return (LanguageBottomSheetBinding)bind(component, view, R.layout.language_bottom_sheet);
  }
}
