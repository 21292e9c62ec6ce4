/*
 * Binds the views of one inflated layout to typed fields. inflate builds the view tree and hands
 * its root to bind. bind looks up five required children by ID and throws on the first one that is
 * missing. The resulting object cannot be changed after it is built and exposes the root through
 * getRoot.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public final class CarrierSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to CoordinatorLayout only after all child
   * lookups succeed, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abSelectCarrierHeader;

  @NonNull
  public final RecyclerView allCarrierRecycler;

  @NonNull
  public final Button imageSearch;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  @NonNull
  public final TextView tvCarrierError;

  private CarrierSelectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abSelectCarrierHeader, @NonNull RecyclerView allCarrierRecycler,
      @NonNull Button imageSearch, @NonNull ShimmerRecyclerView shimmerRecyclerView,
      @NonNull TextView tvCarrierError) {
    this.rootView = rootView;
    this.abSelectCarrierHeader = abSelectCarrierHeader;
    this.allCarrierRecycler = allCarrierRecycler;
    this.imageSearch = imageSearch;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.tvCarrierError = tvCarrierError;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarrierSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarrierSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent;
    // the parent only supplies layout params.
    View root = inflater.inflate(2131493136, parent, false);
    // Attaching is done by hand here, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarrierSelectBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Lookups run in a fixed order and stop at the first null. If both imageSearch and
    // tvCarrierError were absent, only imageSearch would be reported.
    missingId: {
      id = R.id.ab_select_carrier_header;
      AppBarLayout abSelectCarrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (abSelectCarrierHeader == null) {
        break missingId;
      }

      id = R.id.allCarrierRecycler;
      RecyclerView allCarrierRecycler = ViewBindings.findChildViewById(rootView, id);
      if (allCarrierRecycler == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      Button imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.shimmerRecyclerView;
      ShimmerRecyclerView shimmerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvCarrierError;
      TextView tvCarrierError = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrierError == null) {
        break missingId;
      }

      return new CarrierSelectBinding((CoordinatorLayout) rootView, abSelectCarrierHeader,
          allCarrierRecycler, imageSearch, shimmerRecyclerView, tvCarrierError);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
