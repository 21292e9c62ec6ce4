/*
 * Exposes the views of one inflated layout as typed final fields, including three text inputs and
 * two movable floating buttons. inflate builds the tree and calls bind. bind searches for each
 * required child by id in a fixed order and stops at the first absent one with a
 * NullPointerException that names it. bind may also be used on its own for a tree inflated
 * elsewhere; either way, a returned binding has every field set.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public final class CardActivationBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnDeleteCard;

  @NonNull
  public final Button btnVerifyCard;

  /**
   * The three value fields are declared in the order One, Three, Two, and the constructor takes
   * them in that same order, so positional arguments must match it.
   */
  @NonNull
  public final TextInputEditText etValueOne;

  @NonNull
  public final TextInputEditText etValueThree;

  @NonNull
  public final TextInputEditText etValueTwo;

  @NonNull
  public final MovableFloatingActionButton fabOpenLogcat;

  @NonNull
  public final MovableFloatingActionButton ivChatBot;

  @NonNull
  public final Button ivSmallDebitClose;

  @NonNull
  public final LinearLayout llButtonContainer;

  /**
   * This holds the root view itself, not a child: bind assigns rootView here, so this field and
   * getRoot return the same object.
   */
  @NonNull
  public final CoordinatorLayout svActivationCardMain;

  @NonNull
  public final TextView tvSmallDebitDescription;

  /**
   * Parameters are positional and several share a type, so swapping two of them still compiles but
   * binds the wrong views. bind passes them in declaration order.
   */
  private CardActivationBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnDeleteCard,
      @NonNull Button btnVerifyCard, @NonNull TextInputEditText etValueOne,
      @NonNull TextInputEditText etValueThree, @NonNull TextInputEditText etValueTwo,
      @NonNull MovableFloatingActionButton fabOpenLogcat,
      @NonNull MovableFloatingActionButton ivChatBot, @NonNull Button ivSmallDebitClose,
      @NonNull LinearLayout llButtonContainer, @NonNull CoordinatorLayout svActivationCardMain,
      @NonNull TextView tvSmallDebitDescription) {
    this.rootView = rootView;
    this.btnDeleteCard = btnDeleteCard;
    this.btnVerifyCard = btnVerifyCard;
    this.etValueOne = etValueOne;
    this.etValueThree = etValueThree;
    this.etValueTwo = etValueTwo;
    this.fabOpenLogcat = fabOpenLogcat;
    this.ivChatBot = ivChatBot;
    this.ivSmallDebitClose = ivSmallDebitClose;
    this.llButtonContainer = llButtonContainer;
    this.svActivationCardMain = svActivationCardMain;
    this.tvSmallDebitDescription = tvSmallDebitDescription;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the result is always the new root that bind
    // expects.
    View root = inflater.inflate(2131492892, parent, false);
    // If this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardActivationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // id is updated before every lookup so that, when a view is absent, it still holds that
      // view's id for the message. The first absent view in this order is the one reported.
      id = R.id.btnDeleteCard;
      Button btnDeleteCard = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCard == null) {
        break missingId;
      }

      id = R.id.btnVerifyCard;
      Button btnVerifyCard = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyCard == null) {
        break missingId;
      }

      id = R.id.et_value_one;
      TextInputEditText etValueOne = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etValueOne == null) {
        break missingId;
      }

      id = R.id.et_value_three;
      TextInputEditText etValueThree = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etValueThree == null) {
        break missingId;
      }

      id = R.id.et_value_two;
      TextInputEditText etValueTwo = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etValueTwo == null) {
        break missingId;
      }

      id = R.id.fabOpenLogcat;
      MovableFloatingActionButton fabOpenLogcat = (MovableFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabOpenLogcat == null) {
        break missingId;
      }

      id = R.id.iv_chat_bot;
      MovableFloatingActionButton ivChatBot = (MovableFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (ivChatBot == null) {
        break missingId;
      }

      id = R.id.iv_small_debit_close;
      Button ivSmallDebitClose = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ivSmallDebitClose == null) {
        break missingId;
      }

      id = R.id.ll_button_container;
      LinearLayout llButtonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llButtonContainer == null) {
        break missingId;
      }

      // This view is taken straight from the root with no lookup, so it is never the reported
      // missing id.
      CoordinatorLayout svActivationCardMain = (CoordinatorLayout) rootView;

      id = R.id.tv_small_debit_description;
      TextView tvSmallDebitDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSmallDebitDescription == null) {
        break missingId;
      }

      return new CardActivationBinding((CoordinatorLayout) rootView, btnDeleteCard, btnVerifyCard,
          etValueOne, etValueThree, etValueTwo, fabOpenLogcat, ivChatBot, ivSmallDebitClose,
          llButtonContainer, svActivationCardMain, tvSmallDebitDescription);
    }
    // This converts the int id to its package:id/entry name; for example the name ends in
    // id/et_value_two when that input is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
