/*
 * Binds a layout holding two buttons under a LinearLayout root. inflate loads the layout and
 * passes it to bind, which looks up btnContinue and then btnGetMoreInformation. It returns a
 * binding only if both exist; otherwise it throws with the resource name of the first one missing.
 * The binding attaches no click handling to either button.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class ContinueButtonsBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnGetMoreInformation;

  private ContinueButtonsBinding2(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull Button btnGetMoreInformation) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetMoreInformation = btnGetMoreInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinueButtonsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinueButtonsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself, which is what bind needs.
    // Attaching, when requested, happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.multiple_answer_questions_continue_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinueButtonsBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnGetMoreInformation;
      Button btnGetMoreInformation = ViewBindings.findChildViewById(rootView, id);
      if (btnGetMoreInformation == null) {
        break missingId;
      }

      // Reached only when both buttons were found. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ContinueButtonsBinding2((LinearLayout) rootView, btnContinue, btnGetMoreInformation);
    }
    // id holds the lookup that broke out. An id missing from the resources makes getResourceName
    // throw instead of building the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
