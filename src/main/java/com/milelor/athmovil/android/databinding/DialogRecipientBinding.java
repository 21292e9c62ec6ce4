/*
 * Binds a LinearLayout-rooted layout with two text views used as actions and one text-input field.
 * bind looks up the three children in order and builds an instance only if all exist, otherwise
 * throwing a NullPointerException naming the first missing id; both inflate overloads route
 * through bind.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milelor.athmovil.android.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;

public final class DialogRecipientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the cast in bind accepts a TextView or any subclass of it, Button
   * included.
   */
  @NonNull
  public final TextView btnDialogCancel;

  @NonNull
  public final TextView btnDialogSubmit;

  @NonNull
  public final TextInputEditText txtSearchRecipient;

  private DialogRecipientBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDialogCancel,
      @NonNull TextView btnDialogSubmit, @NonNull TextInputEditText txtSearchRecipient) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogSubmit = btnDialogSubmit;
    this.txtSearchRecipient = txtSearchRecipient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout resource id
    View root = inflater.inflate(2131493129, parent, false);
    // The inflater is passed false so it returns the inflated root; attaching with attachToParent
    // true and a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnDialogCancel;
      TextView btnDialogCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btnDialogSubmit;
      TextView btnDialogSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogSubmit == null) {
        break missingId;
      }

      id = R.id.txtSearchRecipient;
      TextInputEditText txtSearchRecipient = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtSearchRecipient == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three lookups, so any other root
      // type surfaces as ClassCastException.
      return new DialogRecipientBinding((LinearLayout) rootView, btnDialogCancel, btnDialogSubmit,
          txtSearchRecipient);
    }
    // id still holds the failed lookup, for example btnDialogSubmit if the cancel view exists but
    // the submit view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
