/*
 * Holds typed references to the NestedScrollView and SearchView of R.layout.search_layout beneath
 * a CoordinatorLayout root. inflate creates the layout and sends its root to bind. bind finds the
 * two children by id and builds the binding, or throws with the resource name of whichever id it
 * could not find first.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutBinding {
  private final CoordinatorLayout rootView;

  public final NestedScrollView nestedScrollView;

  public final SearchView searchView;

  /**
   * Only bind calls this, after both views have been found.
   */
  private SearchLayoutBinding(CoordinatorLayout rootView, NestedScrollView nestedScrollView,
      SearchView searchView) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.searchView = searchView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static SearchLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout's root and not parent.
    View root = inflater.inflate(R.layout.search_layout, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchLayoutBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Breaking out of this block skips the return and leads straight to the throw.
    missingId: {
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Example: if nestedScrollView is found but this lookup fails, id is R.id.search_view when
      // the message is built.
      id = R.id.search_view;
      SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new SearchLayoutBinding((CoordinatorLayout) rootView, nestedScrollView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
