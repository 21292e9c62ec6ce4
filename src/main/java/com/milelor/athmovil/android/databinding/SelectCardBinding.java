/*
 * Binds a CoordinatorLayout root holding a back Button, a LinearLayout container, a RecyclerView
 * and a CollapsingToolbarLayout. Each is exposed as a public final field. Both inflate overloads
 * delegate to bind. bind finds the four children in a fixed order and constructs the binding only
 * when every lookup succeeds. Otherwise it throws with the missing id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class SelectCardBinding implements ViewBinding {
  @NonNull
  public final Button ivSelectCardBack;

  @NonNull
  public final LinearLayout llListContainer;

  @NonNull
  public final RecyclerView rvSelectCard;

  @NonNull
  public final CollapsingToolbarLayout tvSelectCardTitle;

  @NonNull
  private final CoordinatorLayout rootView;

  private SelectCardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button ivSelectCardBack, @NonNull LinearLayout llListContainer,
      @NonNull RecyclerView rvSelectCard, @NonNull CollapsingToolbarLayout tvSelectCardTitle) {
    this.rootView = rootView;
    this.ivSelectCardBack = ivSelectCardBack;
    this.llListContainer = llListContainer;
    this.rvSelectCard = rvSelectCard;
    this.tvSelectCardTitle = tvSelectCardTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. When attachToParent is true, addView attaches the
    // root, and a null parent then throws.
    View root = inflater.inflate(2131492978, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_select_card_back;
      // Each local's declared type is what the lookup result is cast to. The layout must therefore
      // have a Button at iv_select_card_back and a CollapsingToolbarLayout at
      // tv_select_card_title, or a ClassCastException follows.
      Button ivSelectCardBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectCardBack == null) {
        break missingId;
      }

      id = R.id.ll_list_container;
      LinearLayout llListContainer = ViewBindings.findChildViewById(rootView, id);
      if (llListContainer == null) {
        break missingId;
      }

      id = R.id.rv_select_card;
      RecyclerView rvSelectCard = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectCard == null) {
        break missingId;
      }

      id = R.id.tv_select_card_title;
      CollapsingToolbarLayout tvSelectCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCardTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after all four views were found.
      return new SelectCardBinding((CoordinatorLayout) rootView, ivSelectCardBack, llListContainer,
          rvSelectCard, tvSelectCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
