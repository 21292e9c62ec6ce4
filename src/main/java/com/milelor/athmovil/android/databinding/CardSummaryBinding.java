/*
 * Declares the data-binding contract for a card summary layout: ten typed view fields (a CardView
 * container, three ImageViews, a LinearLayout and five TextViews) that a concrete subclass fills
 * from the bound tree. Every entry point funnels into ViewDataBinding. The inflate overloads call
 * inflateInternal with one fixed layout resource, and the bind overloads call the base bind with
 * that same resource, which leaves the choice of concrete class to the data-binding runtime.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CardSummaryBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvCardBigContainer;

  @NonNull
  public final ImageView ivAthLogo;

  @NonNull
  public final ImageView ivBankAccountLogo;

  @NonNull
  public final ImageView ivInstitutionLogo;

  @NonNull
  public final LinearLayout llInstitutionBackground;

  @NonNull
  public final TextView tvAccountSection;

  @NonNull
  public final TextView tvCardBalance;

  @NonNull
  public final TextView tvCardBalanceLabel;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvMaskCardNumber;

  /**
   * _localFieldCount tells the base class how many observable local fields it tracks, and
   * CardSummaryBindingImpl passes 0. Each view is stored exactly as given, without null checks.
   */
  protected CardSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvCardBigContainer, ImageView ivAthLogo, ImageView ivBankAccountLogo,
      ImageView ivInstitutionLogo, LinearLayout llInstitutionBackground,
      TextView tvAccountSection, TextView tvCardBalance, TextView tvCardBalanceLabel,
      TextView tvCardName, TextView tvMaskCardNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvCardBigContainer = cvCardBigContainer;
    this.ivAthLogo = ivAthLogo;
    this.ivBankAccountLogo = ivBankAccountLogo;
    this.ivInstitutionLogo = ivInstitutionLogo;
    this.llInstitutionBackground = llInstitutionBackground;
    this.tvAccountSection = tvAccountSection;
    this.tvCardBalance = tvCardBalance;
    this.tvCardBalanceLabel = tvCardBalanceLabel;
    this.tvCardName = tvCardName;
    this.tvMaskCardNumber = tvMaskCardNumber;
  }

  @NonNull
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates to the deprecated component overload, which inflates with a null
    // parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal returns whatever binding the runtime maps to this layout resource. The
    // explicit type argument assumes that binding is a CardSummaryBinding.
    return ViewDataBinding.<CardSummaryBinding>inflateInternal(inflater, 2131493028, null, false, component);
  }

  @NonNull
  @Deprecated
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent and attachToParent are passed through unchanged, so attaching is left to the inflater
    // here, unlike the view-binding classes, which add the root by hand.
    return ViewDataBinding.<CardSummaryBinding>inflateInternal(inflater, 2131493028, parent, attachToParent, component);
  }

  public static CardSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind is untyped; it relies on the view having been
    // inflated from this same layout resource.
    return (CardSummaryBinding)bind(component, view, 2131493028);
  }
}
