/*
 * Wraps an inflated layout whose root is a LinearLayout and holds direct references to two
 * Buttons, four digit EditTexts, a back Button and a description TextView. inflate builds the view
 * tree and passes it to bind. bind looks up every child once and throws if any is absent, so the
 * public fields are never null once an instance exists.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;

public final class ConfirmPaynameBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnOpenContacts;

  @NonNull
  public final EditText etDigit1;

  @NonNull
  public final EditText etDigit2;

  @NonNull
  public final EditText etDigit3;

  @NonNull
  public final EditText etDigit4;

  @NonNull
  public final Button ivSelectPathBack;

  @NonNull
  public final TextView tvConfirmPaynameDescription;

  private ConfirmPaynameBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull Button btnOpenContacts, @NonNull EditText etDigit1, @NonNull EditText etDigit2,
      @NonNull EditText etDigit3, @NonNull EditText etDigit4, @NonNull Button ivSelectPathBack,
      @NonNull TextView tvConfirmPaynameDescription) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnOpenContacts = btnOpenContacts;
    this.etDigit1 = etDigit1;
    this.etDigit2 = etDigit2;
    this.etDigit3 = etDigit3;
    this.etDigit4 = etDigit4;
    this.ivSelectPathBack = ivSelectPathBack;
    this.tvConfirmPaynameDescription = tvConfirmPaynameDescription;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static ConfirmPaynameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPaynameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, and the root is added afterwards only when
    // attachToParent is true. In that case parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(2131492988, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in a fixed order and stops at the first one missing. The labeled block lets
   * each failure break out to the shared throw while id still holds that lookup's id. The root
   * must be a LinearLayout, since it is cast for the constructor.
   */
  @NonNull
  public static ConfirmPaynameBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_open_contacts;
      Button btnOpenContacts = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnOpenContacts == null) {
        break missingId;
      }

      id = R.id.et_digit_1;
      EditText etDigit1 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etDigit1 == null) {
        break missingId;
      }

      id = R.id.et_digit_2;
      EditText etDigit2 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etDigit2 == null) {
        break missingId;
      }

      id = R.id.et_digit_3;
      EditText etDigit3 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etDigit3 == null) {
        break missingId;
      }

      id = R.id.et_digit_4;
      EditText etDigit4 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etDigit4 == null) {
        break missingId;
      }

      id = R.id.iv_select_path_back;
      Button ivSelectPathBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ivSelectPathBack == null) {
        break missingId;
      }

      id = R.id.tv_confirm_payname_description;
      TextView tvConfirmPaynameDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPaynameDescription == null) {
        break missingId;
      }

      return new ConfirmPaynameBinding((LinearLayout) rootView, btnConfirm, btnOpenContacts,
          etDigit1, etDigit2, etDigit3, etDigit4, ivSelectPathBack, tvConfirmPaynameDescription);
    }
    // getResourceName turns the numeric id into its resource name for the error message; an id
    // with no resource name would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
