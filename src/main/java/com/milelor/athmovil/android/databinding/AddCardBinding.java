/*
 * Gives typed access to the views of the add-card layout, so callers do not have to look each one
 * up. Either inflate overload inflates that layout and hands its root to bind. bind looks up each
 * required child by id in a fixed order and builds the binding only when all of them are found;
 * otherwise it throws, naming the first missing id. The private constructor sets every field once
 * and they are final, so a binding always reflects the view tree it was bound to.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private.
 */
public final class AddCardBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to CoordinatorLayout, so a layout whose root
   * has another type fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button addCardBack;

  @NonNull
  public final Button btnAddCardContinue;

  @NonNull
  public final TextInputEditText etAddCardAccountType;

  @NonNull
  public final TextInputEditText etAddCardExpirationDate;

  @NonNull
  public final TextInputEditText etAddCardNickname;

  @NonNull
  public final TextInputEditText etAddCardNumber;

  @NonNull
  public final TextInputLayout llAddCardAccountTypeContainer;

  @NonNull
  public final TextInputLayout llAddCardExpirationdateContainer;

  @NonNull
  public final LinearLayoutCompat llBodyContainer;

  @NonNull
  public final TextInputLayout llCardNumberContainer;

  @NonNull
  public final Button tvAddCardScanCardButton;

  @NonNull
  public final TextView tvAddCardScreenSubtitle;

  @NonNull
  public final CollapsingToolbarLayout tvAddCardScreenTitle;

  /**
   * Only stores views that bind has already found. It does no lookup or null check of its own and
   * relies on bind to pass non-null views.
   */
  private AddCardBinding(@NonNull CoordinatorLayout rootView, @NonNull Button addCardBack,
      @NonNull Button btnAddCardContinue, @NonNull TextInputEditText etAddCardAccountType,
      @NonNull TextInputEditText etAddCardExpirationDate,
      @NonNull TextInputEditText etAddCardNickname, @NonNull TextInputEditText etAddCardNumber,
      @NonNull TextInputLayout llAddCardAccountTypeContainer,
      @NonNull TextInputLayout llAddCardExpirationdateContainer,
      @NonNull LinearLayoutCompat llBodyContainer, @NonNull TextInputLayout llCardNumberContainer,
      @NonNull Button tvAddCardScanCardButton, @NonNull TextView tvAddCardScreenSubtitle,
      @NonNull CollapsingToolbarLayout tvAddCardScreenTitle) {
    this.rootView = rootView;
    this.addCardBack = addCardBack;
    this.btnAddCardContinue = btnAddCardContinue;
    this.etAddCardAccountType = etAddCardAccountType;
    this.etAddCardExpirationDate = etAddCardExpirationDate;
    this.etAddCardNickname = etAddCardNickname;
    this.etAddCardNumber = etAddCardNumber;
    this.llAddCardAccountTypeContainer = llAddCardAccountTypeContainer;
    this.llAddCardExpirationdateContainer = llAddCardExpirationdateContainer;
    this.llBodyContainer = llBodyContainer;
    this.llCardNumberContainer = llCardNumberContainer;
    this.tvAddCardScanCardButton = tvAddCardScanCardButton;
    this.tvAddCardScreenSubtitle = tvAddCardScreenSubtitle;
    this.tvAddCardScreenTitle = tvAddCardScreenTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no LayoutParams from a parent
    // and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, so a given parent only supplies the root's
    // LayoutParams, and the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_add_card, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen required children in order and stops at the first one that is missing. For
   * example, if both btnAddCardContinue and etAddCardNumber are absent, only btnAddCardContinue
   * appears in the message.
   */
  @NonNull
  public static AddCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id of the
      // lookup that failed.
      id = R.id.addCardBack;
      // findChildViewById searches below rootView. If the view it finds is not a Button, the
      // assignment throws ClassCastException instead of breaking out.
      Button addCardBack = ViewBindings.findChildViewById(rootView, id);
      if (addCardBack == null) {
        break missingId;
      }

      id = R.id.btnAddCardContinue;
      Button btnAddCardContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCardContinue == null) {
        break missingId;
      }

      id = R.id.etAddCardAccountType;
      TextInputEditText etAddCardAccountType = ViewBindings.findChildViewById(rootView, id);
      if (etAddCardAccountType == null) {
        break missingId;
      }

      id = R.id.etAddCardExpirationDate;
      TextInputEditText etAddCardExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (etAddCardExpirationDate == null) {
        break missingId;
      }

      id = R.id.etAddCardNickname;
      TextInputEditText etAddCardNickname = ViewBindings.findChildViewById(rootView, id);
      if (etAddCardNickname == null) {
        break missingId;
      }

      id = R.id.etAddCardNumber;
      TextInputEditText etAddCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etAddCardNumber == null) {
        break missingId;
      }

      id = R.id.llAddCardAccountTypeContainer;
      TextInputLayout llAddCardAccountTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAddCardAccountTypeContainer == null) {
        break missingId;
      }

      id = R.id.llAddCardExpirationdateContainer;
      TextInputLayout llAddCardExpirationdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAddCardExpirationdateContainer == null) {
        break missingId;
      }

      id = R.id.llBodyContainer;
      LinearLayoutCompat llBodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBodyContainer == null) {
        break missingId;
      }

      id = R.id.llCardNumberContainer;
      TextInputLayout llCardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCardNumberContainer == null) {
        break missingId;
      }

      id = R.id.tvAddCardScanCardButton;
      Button tvAddCardScanCardButton = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCardScanCardButton == null) {
        break missingId;
      }

      id = R.id.tvAddCardScreenSubtitle;
      TextView tvAddCardScreenSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCardScreenSubtitle == null) {
        break missingId;
      }

      id = R.id.tvAddCardScreenTitle;
      CollapsingToolbarLayout tvAddCardScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCardScreenTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast throws ClassCastException if the
      // layout root is not a CoordinatorLayout.
      return new AddCardBinding((CoordinatorLayout) rootView, addCardBack, btnAddCardContinue,
          etAddCardAccountType, etAddCardExpirationDate, etAddCardNickname, etAddCardNumber,
          llAddCardAccountTypeContainer, llAddCardExpirationdateContainer, llBodyContainer,
          llCardNumberContainer, tvAddCardScanCardButton, tvAddCardScreenSubtitle,
          tvAddCardScreenTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and throws Resources.NotFoundException if the id is
    // not among the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partly bound object; the exception passes out
    // through inflate as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
