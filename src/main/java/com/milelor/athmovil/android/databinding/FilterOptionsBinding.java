/*
 * Binds the filter options layout: a close button, nine ImageViews and ten LinearLayouts under a
 * LinearLayout root. inflate loads the layout and passes its root to bind. bind looks up all
 * twenty children one by one, in the order of the constructor parameters, and returns the binding
 * only if every one exists; the first miss stops the search and becomes the exception message. The
 * binding sets no state on these views; it only exposes them through public final fields.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

/**
 * Fields are public and final: callers can change the state of the views but cannot replace the
 * references.
 */
public final class FilterOptionsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the inflated root itself, cast in bind, not a looked-up child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSmallImageButton ibClose;

  @NonNull
  public final ImageView ivB2CSelected;

  @NonNull
  public final ImageView ivDonationsSelected;

  @NonNull
  public final ImageView ivOONSelected;

  @NonNull
  public final ImageView ivP2Bselected;

  @NonNull
  public final ImageView ivP2Pselected;

  @NonNull
  public final ImageView ivPurchaseSelected;

  @NonNull
  public final ImageView ivRechargeSelected;

  @NonNull
  public final ImageView ivRequestMoneySelected;

  @NonNull
  public final ImageView ivTransferBetweenCardsSelected;

  @NonNull
  public final LinearLayout llB2C;

  @NonNull
  public final LinearLayout llBetweenCards;

  @NonNull
  public final LinearLayout llDonations;

  @NonNull
  public final LinearLayout llFilterContainer;

  @NonNull
  public final LinearLayout llOON;

  @NonNull
  public final LinearLayout llP2p;

  @NonNull
  public final LinearLayout llPayments;

  @NonNull
  public final LinearLayout llPurchases;

  @NonNull
  public final LinearLayout llRecharges;

  @NonNull
  public final LinearLayout llRequestMoney;

  /**
   * Parameter order mirrors the lookup order in bind. Many parameters share a type, so swapping
   * two ImageView or LinearLayout arguments would still compile. When adding a view, keep the
   * field, parameter, assignment and lookup positions aligned.
   */
  private FilterOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSmallImageButton ibClose, @NonNull ImageView ivB2CSelected,
      @NonNull ImageView ivDonationsSelected, @NonNull ImageView ivOONSelected,
      @NonNull ImageView ivP2Bselected, @NonNull ImageView ivP2Pselected,
      @NonNull ImageView ivPurchaseSelected, @NonNull ImageView ivRechargeSelected,
      @NonNull ImageView ivRequestMoneySelected, @NonNull ImageView ivTransferBetweenCardsSelected,
      @NonNull LinearLayout llB2C, @NonNull LinearLayout llBetweenCards,
      @NonNull LinearLayout llDonations, @NonNull LinearLayout llFilterContainer,
      @NonNull LinearLayout llOON, @NonNull LinearLayout llP2p, @NonNull LinearLayout llPayments,
      @NonNull LinearLayout llPurchases, @NonNull LinearLayout llRecharges,
      @NonNull LinearLayout llRequestMoney) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.ivB2CSelected = ivB2CSelected;
    this.ivDonationsSelected = ivDonationsSelected;
    this.ivOONSelected = ivOONSelected;
    this.ivP2Bselected = ivP2Bselected;
    this.ivP2Pselected = ivP2Pselected;
    this.ivPurchaseSelected = ivPurchaseSelected;
    this.ivRechargeSelected = ivRechargeSelected;
    this.ivRequestMoneySelected = ivRequestMoneySelected;
    this.ivTransferBetweenCardsSelected = ivTransferBetweenCardsSelected;
    this.llB2C = llB2C;
    this.llBetweenCards = llBetweenCards;
    this.llDonations = llDonations;
    this.llFilterContainer = llFilterContainer;
    this.llOON = llOON;
    this.llP2p = llP2p;
    this.llPayments = llPayments;
    this.llPurchases = llPurchases;
    this.llRecharges = llRecharges;
    this.llRequestMoney = llRequestMoney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only shapes the root's LayoutParams. addView below does the attaching
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.filter_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The twenty lookups run in sequence. For example, if both iv_OONSelected and llRecharges are
    // absent, the message names only the iv_OONSelected resource, because the block is left at the
    // first miss.
    missingId: {
      id = R.id.ibClose;
      CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      // The resource entry is iv_b2CSelected while the field is ivB2CSelected, so a thrown message
      // names the resource form, not the field.
      id = R.id.iv_b2CSelected;
      ImageView ivB2CSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivB2CSelected == null) {
        break missingId;
      }

      id = R.id.iv_donationsSelected;
      ImageView ivDonationsSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivDonationsSelected == null) {
        break missingId;
      }

      id = R.id.iv_OONSelected;
      ImageView ivOONSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivOONSelected == null) {
        break missingId;
      }

      // Unlike most lookups, this one passes an integer literal instead of an R.id constant. The
      // check depends on that exact value being the id of the view in the inflated layout. A miss
      // reports whatever name getResourceName finds for that value.
      id = 2131296960;
      ImageView ivP2Bselected = ViewBindings.findChildViewById(rootView, id);
      if (ivP2Bselected == null) {
        break missingId;
      }

      // A lookup by integer literal again, this time for ivP2Pselected.
      id = 2131296961;
      ImageView ivP2Pselected = ViewBindings.findChildViewById(rootView, id);
      if (ivP2Pselected == null) {
        break missingId;
      }

      id = R.id.iv_purchaseSelected;
      ImageView ivPurchaseSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivPurchaseSelected == null) {
        break missingId;
      }

      id = R.id.iv_rechargeSelected;
      ImageView ivRechargeSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivRechargeSelected == null) {
        break missingId;
      }

      id = R.id.iv_requestMoneySelected;
      ImageView ivRequestMoneySelected = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestMoneySelected == null) {
        break missingId;
      }

      id = R.id.iv_transferBetweenCardsSelected;
      ImageView ivTransferBetweenCardsSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivTransferBetweenCardsSelected == null) {
        break missingId;
      }

      id = R.id.llB2C;
      LinearLayout llB2C = ViewBindings.findChildViewById(rootView, id);
      if (llB2C == null) {
        break missingId;
      }

      id = R.id.llBetweenCards;
      LinearLayout llBetweenCards = ViewBindings.findChildViewById(rootView, id);
      if (llBetweenCards == null) {
        break missingId;
      }

      id = R.id.llDonations;
      LinearLayout llDonations = ViewBindings.findChildViewById(rootView, id);
      if (llDonations == null) {
        break missingId;
      }

      id = R.id.llFilterContainer;
      LinearLayout llFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFilterContainer == null) {
        break missingId;
      }

      id = R.id.llOON;
      LinearLayout llOON = ViewBindings.findChildViewById(rootView, id);
      if (llOON == null) {
        break missingId;
      }

      // llP2p is also found by an integer literal, while the other LinearLayout rows use R.id
      // constants.
      id = 2131297068;
      LinearLayout llP2p = ViewBindings.findChildViewById(rootView, id);
      if (llP2p == null) {
        break missingId;
      }

      id = R.id.llPayments;
      LinearLayout llPayments = ViewBindings.findChildViewById(rootView, id);
      if (llPayments == null) {
        break missingId;
      }

      id = R.id.llPurchases;
      LinearLayout llPurchases = ViewBindings.findChildViewById(rootView, id);
      if (llPurchases == null) {
        break missingId;
      }

      id = R.id.llRecharges;
      LinearLayout llRecharges = ViewBindings.findChildViewById(rootView, id);
      if (llRecharges == null) {
        break missingId;
      }

      id = R.id.llRequestMoney;
      LinearLayout llRequestMoney = ViewBindings.findChildViewById(rootView, id);
      if (llRequestMoney == null) {
        break missingId;
      }

      // All twenty children were found. The root cast requires a LinearLayout root; any other type
      // throws ClassCastException.
      return new FilterOptionsBinding((LinearLayout) rootView, ibClose, ivB2CSelected,
          ivDonationsSelected, ivOONSelected, ivP2Bselected, ivP2Pselected, ivPurchaseSelected,
          ivRechargeSelected, ivRequestMoneySelected, ivTransferBetweenCardsSelected, llB2C,
          llBetweenCards, llDonations, llFilterContainer, llOON, llP2p, llPayments, llPurchases,
          llRecharges, llRequestMoney);
    }
    // Only reachable through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning, so inflate passes the exception on and no binding is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
