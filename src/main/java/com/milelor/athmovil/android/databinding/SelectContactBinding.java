/*
 * Binds a CoordinatorLayout root with nine children. These are an app bar, a RecyclerView, three
 * buttons, a LinearLayout, a ShimmerRecyclerView, a SearchView, and one view whose subtree is
 * bound by ContactItemBinding. Both inflate overloads delegate to bind. bind resolves the children
 * in field order and builds the binding only when every lookup returns a view. That nested child
 * is exposed as a ContactItemBinding rather than a view.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public final class SelectContactBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout abSelectContactHeader;

  @NonNull
  public final RecyclerView allContactRecycler;

  @NonNull
  public final Button allowContactBtn;

  @NonNull
  public final Button btnScanQrCode;

  @NonNull
  public final Button imageSearch;

  @NonNull
  public final ContactItemBinding itemSimpleContact;

  @NonNull
  public final LinearLayout noPermissionGranted;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  @NonNull
  public final SearchView txtSearchRecipient;

  @NonNull
  private final CoordinatorLayout rootView;

  private SelectContactBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abSelectContactHeader, @NonNull RecyclerView allContactRecycler,
      @NonNull Button allowContactBtn, @NonNull Button btnScanQrCode, @NonNull Button imageSearch,
      @NonNull ContactItemBinding itemSimpleContact, @NonNull LinearLayout noPermissionGranted,
      @NonNull ShimmerRecyclerView shimmerRecyclerView, @NonNull SearchView txtSearchRecipient) {
    this.rootView = rootView;
    this.abSelectContactHeader = abSelectContactHeader;
    this.allContactRecycler = allContactRecycler;
    this.allowContactBtn = allowContactBtn;
    this.btnScanQrCode = btnScanQrCode;
    this.imageSearch = imageSearch;
    this.itemSimpleContact = itemSimpleContact;
    this.noPermissionGranted = noPermissionGranted;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.txtSearchRecipient = txtSearchRecipient;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. addView below does, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(2131492979, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectContactBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ab_select_contact_header;
      AppBarLayout abSelectContactHeader = ViewBindings.findChildViewById(rootView, id);
      if (abSelectContactHeader == null) {
        break missingId;
      }

      // The R.id field names match the layout's id names exactly. That is why allContactRecycler
      // and imageSearch appear in camelCase while the others use underscores.
      id = R.id.allContactRecycler;
      RecyclerView allContactRecycler = ViewBindings.findChildViewById(rootView, id);
      if (allContactRecycler == null) {
        break missingId;
      }

      id = R.id.allow_contact_btn;
      Button allowContactBtn = ViewBindings.findChildViewById(rootView, id);
      if (allowContactBtn == null) {
        break missingId;
      }

      id = R.id.btn_scan_qr_code;
      Button btnScanQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanQrCode == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      Button imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.item_simple_contact;
      // This child is taken as a plain View because its own subviews are bound separately. No cast
      // to a specific widget type is needed here.
      View itemSimpleContact = ViewBindings.findChildViewById(rootView, id);
      if (itemSimpleContact == null) {
        break missingId;
      }
      // The found view is handed to ContactItemBinding.bind, and the field keeps the returned
      // binding instead of the view. This call runs before the last three lookups, so it happens
      // even when no_permission_granted or a later id is missing.
      ContactItemBinding binditemSimpleContact = ContactItemBinding.bind(itemSimpleContact);

      id = R.id.no_permission_granted;
      LinearLayout noPermissionGranted = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionGranted == null) {
        break missingId;
      }

      id = R.id.shimmer_recycler_view;
      ShimmerRecyclerView shimmerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerView == null) {
        break missingId;
      }

      id = R.id.txt_search_recipient;
      SearchView txtSearchRecipient = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchRecipient == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all nine lookups and the nested bind have
      // completed.
      return new SelectContactBinding((CoordinatorLayout) rootView, abSelectContactHeader,
          allContactRecycler, allowContactBtn, btnScanQrCode, imageSearch, binditemSimpleContact,
          noPermissionGranted, shimmerRecyclerView, txtSearchRecipient);
    }
    // id still holds the last value assigned, so the message names exactly the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
