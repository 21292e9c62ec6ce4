/*
 * Binds a form built from three TextInputEditText fields, each with a TextInputLayout, plus two
 * Buttons and a LinearLayout, under a CoordinatorLayout root. inflate builds the tree and passes
 * the root to bind. bind looks up nine children in order and throws a NullPointerException naming
 * the first id it misses. svRegainAccessMain is not a child but the root itself, so it and
 * rootView always refer to one object. Every field is final and set once, so a binding never
 * changes which views it points to.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RegainAccessBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each edit text and its TextInputLayout are separate fields; text lives in the edit text, while
   * hint and error display are handled by the layout.
   */
  @NonNull
  public final TextInputEditText etRegainAccessCardNumber;

  @NonNull
  public final TextInputEditText etRegainAccessEmail;

  @NonNull
  public final TextInputEditText etRegainAccessPhoneNumber;

  @NonNull
  public final TextInputLayout ilRegainAccessCardNumber;

  @NonNull
  public final TextInputLayout ilRegainAccessEmail;

  @NonNull
  public final TextInputLayout ilRegainAccessPhoneNumber;

  @NonNull
  public final Button ivExitRegainAccess;

  @NonNull
  public final LinearLayout llContentOnScroll;

  /**
   * Same object as rootView; bind assigns the cast root here instead of searching for it.
   */
  @NonNull
  public final CoordinatorLayout svRegainAccessMain;

  @NonNull
  public final Button tvNoCard;

  /**
   * Private; its only caller is bind, which passes the root twice, as rootView and as
   * svRegainAccessMain.
   */
  private RegainAccessBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText etRegainAccessCardNumber,
      @NonNull TextInputEditText etRegainAccessEmail,
      @NonNull TextInputEditText etRegainAccessPhoneNumber,
      @NonNull TextInputLayout ilRegainAccessCardNumber,
      @NonNull TextInputLayout ilRegainAccessEmail,
      @NonNull TextInputLayout ilRegainAccessPhoneNumber, @NonNull Button ivExitRegainAccess,
      @NonNull LinearLayout llContentOnScroll, @NonNull CoordinatorLayout svRegainAccessMain,
      @NonNull Button tvNoCard) {
    this.rootView = rootView;
    this.etRegainAccessCardNumber = etRegainAccessCardNumber;
    this.etRegainAccessEmail = etRegainAccessEmail;
    this.etRegainAccessPhoneNumber = etRegainAccessPhoneNumber;
    this.ilRegainAccessCardNumber = ilRegainAccessCardNumber;
    this.ilRegainAccessEmail = ilRegainAccessEmail;
    this.ilRegainAccessPhoneNumber = ilRegainAccessPhoneNumber;
    this.ivExitRegainAccess = ivExitRegainAccess;
    this.llContentOnScroll = llContentOnScroll;
    this.svRegainAccessMain = svRegainAccessMain;
    this.tvNoCard = tvNoCard;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegainAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegainAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the single addView below is the only way the view
    // is attached and it is not added twice.
    View root = inflater.inflate(2131492974, parent, false);
    // With attachToParent true the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegainAccessBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    // Nine children are looked up in declaration order; the first null result breaks out with id
    // set to that child, e.g. R.id.etRegainAccessEmail when the card-number field was found but
    // the email field was not.
    missingId: {
      id = R.id.etRegainAccessCardNumber;
      TextInputEditText etRegainAccessCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etRegainAccessCardNumber == null) {
        break missingId;
      }

      id = R.id.etRegainAccessEmail;
      TextInputEditText etRegainAccessEmail = ViewBindings.findChildViewById(rootView, id);
      if (etRegainAccessEmail == null) {
        break missingId;
      }

      id = R.id.etRegainAccessPhoneNumber;
      TextInputEditText etRegainAccessPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etRegainAccessPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ilRegainAccessCardNumber;
      TextInputLayout ilRegainAccessCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (ilRegainAccessCardNumber == null) {
        break missingId;
      }

      id = R.id.ilRegainAccessEmail;
      TextInputLayout ilRegainAccessEmail = ViewBindings.findChildViewById(rootView, id);
      if (ilRegainAccessEmail == null) {
        break missingId;
      }

      id = R.id.ilRegainAccessPhoneNumber;
      TextInputLayout ilRegainAccessPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ilRegainAccessPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ivExitRegainAccess;
      Button ivExitRegainAccess = ViewBindings.findChildViewById(rootView, id);
      if (ivExitRegainAccess == null) {
        break missingId;
      }

      id = R.id.llContentOnScroll;
      LinearLayout llContentOnScroll = ViewBindings.findChildViewById(rootView, id);
      if (llContentOnScroll == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, since findChildViewById checks only the root's
      // descendants; the only way this step fails is a ClassCastException when the root is not a
      // CoordinatorLayout.
      CoordinatorLayout svRegainAccessMain = (CoordinatorLayout) rootView;

      // Last lookup; a missing tvNoCard is reported only after all eight earlier children were
      // found.
      id = R.id.tvNoCard;
      Button tvNoCard = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCard == null) {
        break missingId;
      }

      return new RegainAccessBinding((CoordinatorLayout) rootView, etRegainAccessCardNumber,
          etRegainAccessEmail, etRegainAccessPhoneNumber, ilRegainAccessCardNumber,
          ilRegainAccessEmail, ilRegainAccessPhoneNumber, ivExitRegainAccess, llContentOnScroll,
          svRegainAccessMain, tvNoCard);
    }
    // Only reached through a break, with id naming the failed child; the resource name replaces
    // the raw integer in the message, e.g. "...:id/tvNoCard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
