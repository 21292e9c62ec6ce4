/*
 * Binds a layout whose root is a LinearLayout holding one RecyclerView, giving callers a typed
 * handle to that list. inflate creates the views, and bind checks that the RecyclerView is present
 * before building the binding.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class InitialRecyclerLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView designBaselinesInitialRecyclerView;

  private InitialRecyclerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView designBaselinesInitialRecyclerView) {
    this.rootView = rootView;
    this.designBaselinesInitialRecyclerView = designBaselinesInitialRecyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitialRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitialRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater take layout parameters for the
    // root without adding it. Adding the root afterwards keeps the returned view as the
    // LinearLayout root rather than the parent.
    View root = inflater.inflate(2131492958, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitialRecyclerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296627;
      // A missing RecyclerView id breaks out of the block. A view with that id but another type
      // throws ClassCastException instead.
      RecyclerView designBaselinesInitialRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (designBaselinesInitialRecyclerView == null) {
        break missingId;
      }

      // The root cast expects a LinearLayout at the top of the layout; bind on a root of another
      // type throws ClassCastException.
      return new InitialRecyclerLayoutBinding((LinearLayout) rootView,
          designBaselinesInitialRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
