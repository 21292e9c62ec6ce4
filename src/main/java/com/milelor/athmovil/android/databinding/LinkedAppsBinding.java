/*
 * View binding for the linked_apps screen. inflate builds the layout from resources, and bind
 * looks up six child views inside the root: the list, close button, empty text, shimmer list,
 * description and title. Construction happens only through bind. bind either returns a binding
 * with every reference non-null or throws a NullPointerException naming the first missing id.
 * getRoot returns the RelativeLayout root.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;

public final class LinkedAppsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView appsLinkedListView;

  @NonNull
  public final CustomSmallImageButton ivLinkedAppsClose;

  @NonNull
  public final TextView linkedAppsEmptyView;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  @NonNull
  public final TextView txtLinkedAppsDescription;

  @NonNull
  public final TextView txtLinkedAppsTitle;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private LinkedAppsBinding(@NonNull RelativeLayout rootView, @NonNull ListView appsLinkedListView,
      @NonNull CustomSmallImageButton ivLinkedAppsClose, @NonNull TextView linkedAppsEmptyView,
      @NonNull ShimmerRecyclerView shimmerRecyclerView, @NonNull TextView txtLinkedAppsDescription,
      @NonNull TextView txtLinkedAppsTitle) {
    this.rootView = rootView;
    this.appsLinkedListView = appsLinkedListView;
    this.ivLinkedAppsClose = ivLinkedAppsClose;
    this.linkedAppsEmptyView = linkedAppsEmptyView;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.txtLinkedAppsDescription = txtLinkedAppsDescription;
    this.txtLinkedAppsTitle = txtLinkedAppsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkedAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkedAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when the caller asked to attach. The inflated root gets
    // parent-derived layout params but is added only by the explicit addView below.
    View root = inflater.inflate(R.layout.linked_apps, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkedAppsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // The lookups run in this fixed order and id is overwritten before each one. If the shimmer
    // view is missing, for example, the break leaves id equal to R.id.shimmer_recycler_view.
    missingId: {
      id = R.id.apps_linked_list_view;
      ListView appsLinkedListView = ViewBindings.findChildViewById(rootView, id);
      if (appsLinkedListView == null) {
        break missingId;
      }

      id = R.id.iv_linked_apps_close;
      CustomSmallImageButton ivLinkedAppsClose = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkedAppsClose == null) {
        break missingId;
      }

      id = R.id.linked_apps_empty_view;
      TextView linkedAppsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (linkedAppsEmptyView == null) {
        break missingId;
      }

      id = R.id.shimmer_recycler_view;
      // The generic lookup returns whatever view has this id. A view of another class fails at
      // this assignment with ClassCastException rather than producing the missing-view error.
      ShimmerRecyclerView shimmerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerView == null) {
        break missingId;
      }

      id = R.id.txt_linked_apps_description;
      TextView txtLinkedAppsDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtLinkedAppsDescription == null) {
        break missingId;
      }

      id = R.id.txt_linked_apps_title;
      TextView txtLinkedAppsTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLinkedAppsTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new LinkedAppsBinding((RelativeLayout) rootView, appsLinkedListView,
          ivLinkedAppsClose, linkedAppsEmptyView, shimmerRecyclerView, txtLinkedAppsDescription,
          txtLinkedAppsTitle);
    }
    // Converts the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
