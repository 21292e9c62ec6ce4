/*
 * Binds the choose_contact_layout resource, whose root is a CoordinatorLayout, to three typed
 * child fields. inflate creates the view tree and bind resolves the children by ID in field order.
 * The binding is built only when all three are found; otherwise bind throws with the name of the
 * first missing view.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class ChooseContactLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CustomSmallImageButton ibClose;

  @NonNull
  public final RecyclerView rvChooseContact;

  @NonNull
  public final SearchView svContactsFilter;

  /**
   * Private constructor used only by bind; it just stores the references it receives.
   */
  private ChooseContactLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomSmallImageButton ibClose, @NonNull RecyclerView rvChooseContact,
      @NonNull SearchView svContactsFilter) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.rvChooseContact = rvChooseContact;
    this.svContactsFilter = svContactsFilter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseContactLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when a parent is given; when attachToParent is true,
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.choose_contact_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseContactLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup, so the failure path can report which view was missing.
    int id;
    missingId: {
      id = R.id.ib_close;
      CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rv_choose_contact;
      RecyclerView rvChooseContact = ViewBindings.findChildViewById(rootView, id);
      if (rvChooseContact == null) {
        break missingId;
      }

      id = R.id.sv_contacts_filter;
      SearchView svContactsFilter = ViewBindings.findChildViewById(rootView, id);
      if (svContactsFilter == null) {
        break missingId;
      }

      // The root is cast instead of found by ID, because the lookups search only beneath it; a
      // root that is not a CoordinatorLayout throws ClassCastException.
      return new ChooseContactLayoutBinding((CoordinatorLayout) rootView, ibClose, rvChooseContact,
          svContactsFilter);
    }
    // Example: if ib_close and rv_choose_contact resolve but sv_contacts_filter does not, id is
    // R.id.sv_contacts_filter and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
