/*
 * Binds the card_details layout, exposing its buttons, footer text, collapsing toolbar and nested
 * bindings for the card summary and eight info rows as typed fields. Callers use either inflate
 * overload, which inflates the layout and hands the root to bind, or call bind directly on a view
 * already inflated. bind resolves every child in a fixed order, wraps included layouts in their
 * own binding classes, and only then calls the private constructor, so each public field is
 * non-null once an instance exists. The CoordinatorLayout root is private and read through
 * getRoot.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBindings;

public final class CardDetailsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSetAsPrimary;

  /**
   * Holds a CardSummaryBinding built by bind from the view with id card_detail_image, not that
   * view itself.
   */
  @NonNull
  public final CardSummaryBinding cardDetailImage;

  @NonNull
  public final Button ibWalletDetailsBack;

  @NonNull
  public final Button ibWalletDetailsOptions;

  @NonNull
  public final TextView tvAccountsFooterDisclaimer;

  @NonNull
  public final CollapsingToolbarLayout tvCardDetailsTitle;

  /**
   * This and the next seven fields are InfoRowBinding instances, one per included row, each built
   * by InfoRowBinding.bind from the view found under its own id.
   */
  @NonNull
  public final InfoRowBinding walletDetailAccountType;

  @NonNull
  public final InfoRowBinding walletDetailBalance;

  @NonNull
  public final InfoRowBinding walletDetailExpirationDate;

  @NonNull
  public final InfoRowBinding walletDetailFinancialInstitution;

  @NonNull
  public final InfoRowBinding walletDetailNickname;

  @NonNull
  public final InfoRowBinding walletDetailNumber;

  @NonNull
  public final InfoRowBinding walletDetailRoutinNumber;

  @NonNull
  public final InfoRowBinding walletDetailStatus;

  private CardDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnSetAsPrimary,
      @NonNull CardSummaryBinding cardDetailImage, @NonNull Button ibWalletDetailsBack,
      @NonNull Button ibWalletDetailsOptions, @NonNull TextView tvAccountsFooterDisclaimer,
      @NonNull CollapsingToolbarLayout tvCardDetailsTitle,
      @NonNull InfoRowBinding walletDetailAccountType, @NonNull InfoRowBinding walletDetailBalance,
      @NonNull InfoRowBinding walletDetailExpirationDate,
      @NonNull InfoRowBinding walletDetailFinancialInstitution,
      @NonNull InfoRowBinding walletDetailNickname, @NonNull InfoRowBinding walletDetailNumber,
      @NonNull InfoRowBinding walletDetailRoutinNumber,
      @NonNull InfoRowBinding walletDetailStatus) {
    // Stores the already-bound views and nested bindings as given; no lookup happens here, so the
    // constructor adds no checks of its own.
    this.rootView = rootView;
    this.btnSetAsPrimary = btnSetAsPrimary;
    this.cardDetailImage = cardDetailImage;
    this.ibWalletDetailsBack = ibWalletDetailsBack;
    this.ibWalletDetailsOptions = ibWalletDetailsOptions;
    this.tvAccountsFooterDisclaimer = tvAccountsFooterDisclaimer;
    this.tvCardDetailsTitle = tvCardDetailsTitle;
    this.walletDetailAccountType = walletDetailAccountType;
    this.walletDetailBalance = walletDetailBalance;
    this.walletDetailExpirationDate = walletDetailExpirationDate;
    this.walletDetailFinancialInstitution = walletDetailFinancialInstitution;
    this.walletDetailNickname = walletDetailNickname;
    this.walletDetailNumber = walletDetailNumber;
    this.walletDetailRoutinNumber = walletDetailRoutinNumber;
    this.walletDetailStatus = walletDetailStatus;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards lets the parent supply
    // layout params while keeping the attach step in this method; a true attachToParent needs a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing ends in the exception below.
    int id;
    // The order of these lookups decides which id is reported when several children are missing,
    // because id is overwritten just before each lookup and the first null breaks out of the
    // block; if btn_set_as_primary and wallet_detail_status were both absent, the message would
    // name only btn_set_as_primary.
    missingId: {
      id = R.id.btn_set_as_primary;
      Button btnSetAsPrimary = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSetAsPrimary == null) {
        break missingId;
      }

      id = R.id.card_detail_image;
      View cardDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailImage == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives null; an included view
      // that exists but lacks its own children is left to CardSummaryBinding.bind to deal with.
      CardSummaryBinding binding_cardDetailImage = CardSummaryBinding.bind(cardDetailImage);

      id = R.id.ib_wallet_details_back;
      Button ibWalletDetailsBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ibWalletDetailsBack == null) {
        break missingId;
      }

      id = R.id.ib_wallet_details_options;
      Button ibWalletDetailsOptions = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ibWalletDetailsOptions == null) {
        break missingId;
      }

      id = R.id.tv_accounts_footer_disclaimer;
      TextView tvAccountsFooterDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountsFooterDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_card_details_title;
      // A view under this id that is not a CollapsingToolbarLayout makes the cast throw
      // ClassCastException rather than the missing-view exception; the same holds for each cast
      // lookup in this method.
      CollapsingToolbarLayout tvCardDetailsTitle = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvCardDetailsTitle == null) {
        break missingId;
      }

      id = R.id.wallet_detail_account_type;
      View walletDetailAccountType = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailAccountType == null) {
        break missingId;
      }
      InfoRowBinding binding_walletDetailAccountType = InfoRowBinding.bind(walletDetailAccountType);

      id = R.id.wallet_detail_balance;
      View walletDetailBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailBalance == null) {
        break missingId;
      }
      InfoRowBinding binding_walletDetailBalance = InfoRowBinding.bind(walletDetailBalance);

      id = R.id.wallet_detail_expiration_date;
      View walletDetailExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailExpirationDate == null) {
        break missingId;
      }
      InfoRowBinding binding_walletDetailExpirationDate = InfoRowBinding.bind(walletDetailExpirationDate);

      id = R.id.wallet_detail_financial_institution;
      View walletDetailFinancialInstitution = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailFinancialInstitution == null) {
        break missingId;
      }
      InfoRowBinding binding_walletDetailFinancialInstitution = InfoRowBinding.bind(walletDetailFinancialInstitution);

      id = R.id.wallet_detail_nickname;
      View walletDetailNickname = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailNickname == null) {
        break missingId;
      }
      InfoRowBinding binding_walletDetailNickname = InfoRowBinding.bind(walletDetailNickname);

      id = R.id.wallet_detail_number;
      View walletDetailNumber = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailNumber == null) {
        break missingId;
      }
      InfoRowBinding binding_walletDetailNumber = InfoRowBinding.bind(walletDetailNumber);

      id = R.id.wallet_detail_routin_number;
      View walletDetailRoutinNumber = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailRoutinNumber == null) {
        break missingId;
      }
      InfoRowBinding binding_walletDetailRoutinNumber = InfoRowBinding.bind(walletDetailRoutinNumber);

      id = R.id.wallet_detail_status;
      View walletDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailStatus == null) {
        break missingId;
      }
      InfoRowBinding binding_walletDetailStatus = InfoRowBinding.bind(walletDetailStatus);

      // Reached only when all fourteen lookups succeeded; the cast of rootView to
      // CoordinatorLayout here fails with ClassCastException if bind was given a root of another
      // type.
      return new CardDetailsBinding((CoordinatorLayout) rootView, btnSetAsPrimary,
          binding_cardDetailImage, ibWalletDetailsBack, ibWalletDetailsOptions,
          tvAccountsFooterDisclaimer, tvCardDetailsTitle, binding_walletDetailAccountType,
          binding_walletDetailBalance, binding_walletDetailExpirationDate,
          binding_walletDetailFinancialInstitution, binding_walletDetailNickname,
          binding_walletDetailNumber, binding_walletDetailRoutinNumber, binding_walletDetailStatus);
    }
    // Turns the numeric id into its full resource name in "package:type/entry" form, such as
    // "com.milelor.athmovil.android:id/wallet_detail_status".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind, a layout lacking a required child fails here, before any field of the
    // binding could be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
