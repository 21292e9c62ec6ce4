/*
 * Gives typed access to the views of one inflated layout whose root is a RelativeLayout. The
 * inflate overloads build the view tree from a fixed layout resource and pass its root to bind.
 * bind looks up eight child views by id in a fixed order and creates the binding only if every
 * lookup succeeds. Callers then read the public final fields and use getRoot as the content view;
 * the binding holds only these references.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class AmountKeypadBinding implements ViewBinding {
  /**
   * The root as inflated. bind casts it to RelativeLayout only after all eight lookups succeed, so
   * a root of another type ends in ClassCastException at that point.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmitAmount;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final AppBarLayout finderBarContainer;

  @NonNull
  public final GridView gvAmountKeypad;

  @NonNull
  public final Button imageBack;

  @NonNull
  public final Button imageClose;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final CollapsingToolbarLayout txtBarTitle;

  /**
   * Only bind calls this, after checking every view, so each field assigned below is non-null for
   * the life of the binding.
   */
  private AmountKeypadBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSubmitAmount,
      @NonNull EditText etAmount, @NonNull AppBarLayout finderBarContainer,
      @NonNull GridView gvAmountKeypad, @NonNull Button imageBack, @NonNull Button imageClose,
      @NonNull TextView tvAmount, @NonNull CollapsingToolbarLayout txtBarTitle) {
    this.rootView = rootView;
    this.btnSubmitAmount = btnSubmitAmount;
    this.etAmount = etAmount;
    this.finderBarContainer = finderBarContainer;
    this.gvAmountKeypad = gvAmountKeypad;
    this.imageBack = imageBack;
    this.imageClose = imageClose;
    this.tvAmount = tvAmount;
    this.txtBarTitle = txtBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmountKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and its layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmountKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; a non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(2131492963, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Attaching happens first, so if bind throws for a missing view, the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static AmountKeypadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_submit_amount;
      // findChildViewById searches only the root's descendants. The declared type is applied by a
      // cast at this assignment, so a view of another class with this id throws ClassCastException
      // instead of breaking out.
      Button btnSubmitAmount = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitAmount == null) {
        break missingId;
      }

      id = R.id.et_amount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.finder_bar_container;
      AppBarLayout finderBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (finderBarContainer == null) {
        break missingId;
      }

      id = R.id.gv_amount_keypad;
      GridView gvAmountKeypad = ViewBindings.findChildViewById(rootView, id);
      if (gvAmountKeypad == null) {
        break missingId;
      }

      id = R.id.image_back;
      Button imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_close;
      Button imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.txt_bar_title;
      CollapsingToolbarLayout txtBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtBarTitle == null) {
        break missingId;
      }

      // Reached only when no lookup returned null.
      return new AmountKeypadBinding((RelativeLayout) rootView, btnSubmitAmount, etAmount,
          finderBarContainer, gvAmountKeypad, imageBack, imageClose, tvAmount, txtBarTitle);
    }
    // Only the first missing id in lookup order is reported, e.g.
    // "com.milelor.athmovil.android:id/gv_amount_keypad" if the grid is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
