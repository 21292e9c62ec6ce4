/*
 * View binding for the other_tip layout, holding the apply button, amount field, clear and close
 * buttons, and the error and text labels. inflate creates the tree from R.layout.other_tip and
 * always passes it through bind. bind resolves all six children by id before constructing the
 * binding, so a constructed instance holds no null references. A missing child stops construction
 * with a NullPointerException carrying its resource name.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class OtherTipBinding implements ViewBinding {
  /**
   * The LinearLayout root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApplyOtherTip;

  @NonNull
  public final EditText etOtherTipAmount;

  @NonNull
  public final ImageButton ibClearOtherTip;

  @NonNull
  public final CustomSmallImageButton ibOtherAmountClose;

  @NonNull
  public final TextView tvOtherTipError;

  @NonNull
  public final TextView tvOtherTipText;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private OtherTipBinding(@NonNull LinearLayout rootView, @NonNull Button btnApplyOtherTip,
      @NonNull EditText etOtherTipAmount, @NonNull ImageButton ibClearOtherTip,
      @NonNull CustomSmallImageButton ibOtherAmountClose, @NonNull TextView tvOtherTipError,
      @NonNull TextView tvOtherTipText) {
    this.rootView = rootView;
    this.btnApplyOtherTip = btnApplyOtherTip;
    this.etOtherTipAmount = etOtherTipAmount;
    this.ibClearOtherTip = ibClearOtherTip;
    this.ibOtherAmountClose = ibOtherAmountClose;
    this.tvOtherTipError = tvOtherTipError;
    this.tvOtherTipText = tvOtherTipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added with
    // addView afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.other_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherTipBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups go in the order below. A failure at the third one, for example, leaves id as
    // R.id.ib_clear_other_tip when control jumps past the block.
    missingId: {
      id = R.id.btn_apply_other_tip;
      Button btnApplyOtherTip = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyOtherTip == null) {
        break missingId;
      }

      id = R.id.et_other_tip_amount;
      EditText etOtherTipAmount = ViewBindings.findChildViewById(rootView, id);
      if (etOtherTipAmount == null) {
        break missingId;
      }

      id = R.id.ib_clear_other_tip;
      ImageButton ibClearOtherTip = ViewBindings.findChildViewById(rootView, id);
      if (ibClearOtherTip == null) {
        break missingId;
      }

      id = R.id.ib_other_amount_close;
      // The close button is a CustomSmallImageButton; a view of another class with this id would
      // throw ClassCastException here.
      CustomSmallImageButton ibOtherAmountClose = ViewBindings.findChildViewById(rootView, id);
      if (ibOtherAmountClose == null) {
        break missingId;
      }

      id = R.id.tv_other_tip_error;
      TextView tvOtherTipError = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherTipError == null) {
        break missingId;
      }

      id = R.id.tv_other_tip_text;
      TextView tvOtherTipText = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherTipText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so binding a view whose root is another type fails here.
      return new OtherTipBinding((LinearLayout) rootView, btnApplyOtherTip, etOtherTipAmount,
          ibClearOtherTip, ibOtherAmountClose, tvOtherTipError, tvOtherTipText);
    }
    // Runs only after a break out of the labeled block, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
