/*
 * Holds typed references to the two buttons of a layout whose root is a LinearLayout. Both inflate
 * overloads end in bind, and bind can also be called on a view tree the caller already has. bind
 * looks up each button by its id and builds the holder only after both are found. Otherwise it
 * throws with the resource name of the id that was missing.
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

public final class ContinueButtonsBinding implements ViewBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnViewUrl;

  @NonNull
  private final LinearLayout rootView;

  private ContinueButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull Button btnViewUrl) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnViewUrl = btnViewUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinueButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinueButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so parent only supplies layout params during
    // inflation. Attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(2131492977, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinueButtonsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_view_url;
      Button btnViewUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnViewUrl == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other root type fails here with
      // ClassCastException, and only after both lookups have succeeded.
      return new ContinueButtonsBinding((LinearLayout) rootView, btnContinue, btnViewUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
