/*
 * Binds the views of a layout rooted in a CoordinatorLayout: two buttons, two text-input fields
 * and an included row. inflate builds the tree and passes the root to bind, which checks each id
 * in order and throws a NullPointerException naming the first one not found. The included row is
 * found as a plain View and then handed to TransactionItemBinding2.bind, whose result is stored as
 * a nested binding.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.milelor.athmovil.android.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;

public final class ClaimSubmitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSubmitClaim;

  @NonNull
  public final TextInputEditText etCategoryPicker;

  @NonNull
  public final TextInputEditText etDescription;

  /**
   * A nested binding rather than a view, giving typed access to the included row's children.
   */
  @NonNull
  public final TransactionItemBinding2 itemTransaction;

  private ClaimSubmitBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnSubmitClaim, @NonNull TextInputEditText etCategoryPicker,
      @NonNull TextInputEditText etDescription, @NonNull TransactionItemBinding2 itemTransaction) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmitClaim = btnSubmitClaim;
    this.etCategoryPicker = etCategoryPicker;
    this.etDescription = etDescription;
    this.itemTransaction = itemTransaction;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClaimSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout resource id
    View root = inflater.inflate(2131492940, parent, false);
    // parent must be non-null when attachToParent is true; the inflater is always told not to
    // attach so that bind receives the inflated root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClaimSubmitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSubmitClaim;
      Button btnSubmitClaim = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitClaim == null) {
        break missingId;
      }

      id = R.id.etCategoryPicker;
      TextInputEditText etCategoryPicker = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCategoryPicker == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextInputEditText etDescription = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.itemTransaction;
      // Looked up without a cast because only its id is checked here; typed access to its contents
      // comes from the nested binding.
      View itemTransaction = ViewBindings.findChildViewById(rootView, id);
      if (itemTransaction == null) {
        break missingId;
      }
      // The nested row is bound only after every id of this layout has been found, so a missing id
      // here is reported before the row is examined.
      TransactionItemBinding2 binding_itemTransaction = TransactionItemBinding2.bind(itemTransaction);

      return new ClaimSubmitBinding((CoordinatorLayout) rootView, btnBack, btnSubmitClaim,
          etCategoryPicker, etDescription, binding_itemTransaction);
    }
    // Reached only after a break; getResourceName gives the readable id name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
