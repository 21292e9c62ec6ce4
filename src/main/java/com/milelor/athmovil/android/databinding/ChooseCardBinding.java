/*
 * Wraps one inflated LinearLayout and exposes its close button and card RecyclerView as final
 * fields, filled once at construction. The inflate overloads build the tree and delegate to bind.
 * bind resolves the two children in order and only then calls the private constructor.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class ChooseCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSmallImageButton ibClose;

  @NonNull
  public final RecyclerView rvChooseCard;

  private ChooseCardBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSmallImageButton ibClose, @NonNull RecyclerView rvChooseCard) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.rvChooseCard = rvChooseCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493031, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id just tried, so the message names the first missing view.
    missingId: {
      id = R.id.ib_close;
      CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rv_choose_card;
      RecyclerView rvChooseCard = ViewBindings.findChildViewById(rootView, id);
      if (rvChooseCard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, for example
      // when bind is given a view from a different layout.
      return new ChooseCardBinding((LinearLayout) rootView, ibClose, rvChooseCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
