/*
 * Binds the views of one inflated layout to typed fields that callers use directly. inflate builds
 * the tree and hands it to bind, which looks up every required child by id in turn and throws on
 * the first one it cannot find. bind can also wrap a tree inflated elsewhere. Fields are final and
 * set only through the private constructor, so a returned binding holds a non-null reference for
 * each view.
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
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class BlockedContactsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abHeader;

  @NonNull
  public final ExtendedFloatingActionButton btnBlockNewContact;

  @NonNull
  public final Button btnGoBack;

  @NonNull
  public final LinearLayout llBockedContactsEmptyView;

  @NonNull
  public final RecyclerView rvBlockedContacts;

  /**
   * This field is typed as the project's ShimmerRecyclerView, so the view found under that id must
   * be one, or the cast in bind throws.
   */
  @NonNull
  public final ShimmerRecyclerView rvShimmerLoading;

  private BlockedContactsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abHeader, @NonNull ExtendedFloatingActionButton btnBlockNewContact,
      @NonNull Button btnGoBack, @NonNull LinearLayout llBockedContactsEmptyView,
      @NonNull RecyclerView rvBlockedContacts, @NonNull ShimmerRecyclerView rvShimmerLoading) {
    this.rootView = rootView;
    this.abHeader = abHeader;
    this.btnBlockNewContact = btnBlockNewContact;
    this.btnGoBack = btnGoBack;
    this.llBockedContactsEmptyView = llBockedContactsEmptyView;
    this.rvBlockedContacts = rvBlockedContacts;
    this.rvShimmerLoading = rvShimmerLoading;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockedContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent, so the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockedContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root for bind; the optional addView
    // below does the attaching.
    View root = inflater.inflate(2131492894, parent, false);
    // A null parent with attachToParent set to true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockedContactsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Each step stores id before searching, so if abHeader is absent, id still names it when the
      // block is left and the error reports it.
      id = R.id.abHeader;
      AppBarLayout abHeader = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (abHeader == null) {
        break missingId;
      }

      id = R.id.btnBlockNewContact;
      ExtendedFloatingActionButton btnBlockNewContact = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBlockNewContact == null) {
        break missingId;
      }

      id = R.id.btnGoBack;
      Button btnGoBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.llBockedContactsEmptyView;
      LinearLayout llBockedContactsEmptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBockedContactsEmptyView == null) {
        break missingId;
      }

      id = R.id.rvBlockedContacts;
      RecyclerView rvBlockedContacts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBlockedContacts == null) {
        break missingId;
      }

      id = R.id.rvShimmerLoading;
      ShimmerRecyclerView rvShimmerLoading = (ShimmerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvShimmerLoading == null) {
        break missingId;
      }

      return new BlockedContactsBinding((CoordinatorLayout) rootView, abHeader,
          btnBlockNewContact, btnGoBack, llBockedContactsEmptyView, rvBlockedContacts,
          rvShimmerLoading);
    }
    // getResourceName gives the package:id/entry form, so the message names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
