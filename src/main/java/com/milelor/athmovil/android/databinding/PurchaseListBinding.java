/*
 * Binds a CoordinatorLayout-rooted screen holding a back button, a RecyclerView, and subtotal, tax
 * and total text views with their row containers. The inflate overloads inflate one layout and
 * pass the root to bind, which finds eight required children in order and returns an instance only
 * when all exist. A missing child stops the search and yields a NullPointerException naming that
 * id, so no instance ever holds a null field.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class PurchaseListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnPurchaseListBack;

  @NonNull
  public final LinearLayout llListContainer;

  @NonNull
  public final LinearLayout llSubtotalContainer;

  @NonNull
  public final LinearLayout llTaxContainer;

  /**
   * Typed RecyclerView; bind's cast fails with ClassCastException if the layout uses a different
   * view class under this id.
   */
  @NonNull
  public final RecyclerView lvPurchaseList;

  @NonNull
  public final TextView tvSubtotalAmount;

  @NonNull
  public final TextView tvTaxAmount;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Private; bind is the only caller and passes the root cast to CoordinatorLayout.
   */
  private PurchaseListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnPurchaseListBack, @NonNull LinearLayout llListContainer,
      @NonNull LinearLayout llSubtotalContainer, @NonNull LinearLayout llTaxContainer,
      @NonNull RecyclerView lvPurchaseList, @NonNull TextView tvSubtotalAmount,
      @NonNull TextView tvTaxAmount, @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.btnPurchaseListBack = btnPurchaseListBack;
    this.llListContainer = llListContainer;
    this.llSubtotalContainer = llSubtotalContainer;
    this.llTaxContainer = llTaxContainer;
    this.lvPurchaseList = lvPurchaseList;
    this.tvSubtotalAmount = tvSubtotalAmount;
    this.tvTaxAmount = tvTaxAmount;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not turned into layout params until
   * it is added to a container.
   */
  @NonNull
  public static PurchaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout resource id
    View root = inflater.inflate(2131493128, parent, false);
    // The inflater is always passed false so it returns the inflated root; attaching with
    // attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order; with both btnPurchaseListBack and tvTotalAmount absent, the
      // error names btnPurchaseListBack because it is checked first.
      id = R.id.btnPurchaseListBack;
      // findChildViewById looks through the root's descendants only; a view found with this id but
      // another class throws ClassCastException here instead of the missing-view error.
      Button btnPurchaseListBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseListBack == null) {
        break missingId;
      }

      id = R.id.llListContainer;
      LinearLayout llListContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llListContainer == null) {
        break missingId;
      }

      id = R.id.llSubtotalContainer;
      LinearLayout llSubtotalContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSubtotalContainer == null) {
        break missingId;
      }

      id = R.id.llTaxContainer;
      LinearLayout llTaxContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTaxContainer == null) {
        break missingId;
      }

      id = R.id.lvPurchaseList;
      RecyclerView lvPurchaseList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (lvPurchaseList == null) {
        break missingId;
      }

      id = R.id.tvSubtotalAmount;
      TextView tvSubtotalAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotalAmount == null) {
        break missingId;
      }

      id = R.id.tvTaxAmount;
      TextView tvTaxAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTaxAmount == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups, so a root of another type shows up as
      // ClassCastException only when every child exists.
      return new PurchaseListBinding((CoordinatorLayout) rootView, btnPurchaseListBack,
          llListContainer, llSubtotalContainer, llTaxContainer, lvPurchaseList, tvSubtotalAmount,
          tvTaxAmount, tvTotalAmount);
    }
    // getResourceName is called only on the failure path, to turn the numeric id into a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
