/*
 * Binds a LinearLayout root to two Buttons, a CheckBox and a TextView, and also exposes the root
 * as llConfirmInfoMain. As in ConfirmPaynameBinding, inflate produces the view tree and bind
 * resolves each required child or throws, naming the first one missing.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;

public final class TermsAcceptBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEnable;

  @NonNull
  public final Button btnGoBack;

  @NonNull
  public final CheckBox cbAcceptTermAndConditions;

  @NonNull
  public final LinearLayout llConfirmInfoMain;

  @NonNull
  public final TextView tvTerms;

  private TermsAcceptBinding(@NonNull LinearLayout rootView, @NonNull Button btnEnable,
      @NonNull Button btnGoBack, @NonNull CheckBox cbAcceptTermAndConditions,
      @NonNull LinearLayout llConfirmInfoMain, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnEnable = btnEnable;
    this.btnGoBack = btnGoBack;
    this.cbAcceptTermAndConditions = cbAcceptTermAndConditions;
    this.llConfirmInfoMain = llConfirmInfoMain;
    this.tvTerms = tvTerms;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only after inflation, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(2131492989, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAcceptBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in field order; the first null breaks out with id set to that child's id.
    missingId: {
      id = R.id.btn_enable;
      Button btnEnable = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      Button btnGoBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.cb_accept_term_and_conditions;
      CheckBox cbAcceptTermAndConditions = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbAcceptTermAndConditions == null) {
        break missingId;
      }

      // Not looked up: this field is the root itself, so llConfirmInfoMain and getRoot() return
      // the same object and no missing-view check applies to it.
      LinearLayout llConfirmInfoMain = (LinearLayout) rootView;

      id = R.id.tv_terms;
      TextView tvTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      return new TermsAcceptBinding((LinearLayout) rootView, btnEnable, btnGoBack,
          cbAcceptTermAndConditions, llConfirmInfoMain, tvTerms);
    }
    // Reached only through a break, where id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
