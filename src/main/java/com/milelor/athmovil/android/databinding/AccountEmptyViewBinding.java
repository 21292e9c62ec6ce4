/*
 * Wraps the account empty view layout, whose LinearLayoutCompat root is also the only exposed
 * view, so binding needs no child lookups. Callers either inflate the layout through an inflate
 * overload or pass an existing root to bind, then reach the view through the field or getRoot.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.milelor.athmovil.android.R;

public final class AccountEmptyViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat llDashboardAccountEmptyView;

  private AccountEmptyViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat llDashboardAccountEmptyView) {
    this.rootView = rootView;
    this.llDashboardAccountEmptyView = llDashboardAccountEmptyView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false makes it
    // return the layout root itself; attaching happens by hand afterwards, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.account_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountEmptyViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root carries this field's id, so it is cast instead of searched for; a root that is not
    // a LinearLayoutCompat fails here with ClassCastException.
    LinearLayoutCompat llDashboardAccountEmptyView = (LinearLayoutCompat) rootView;

    return new AccountEmptyViewBinding((LinearLayoutCompat) rootView,
        llDashboardAccountEmptyView);
  }
}
