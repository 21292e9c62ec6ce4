/*
 * Wraps a bottom-sheet layout rooted in a LinearLayout with four action rows (delete, set as
 * primary, update, verify) and a close button, exposing each as a final field. inflate creates the
 * view tree from one fixed layout resource and hands its root to bind. bind resolves the five
 * children by id, starting with the close button, and builds the binding only when every lookup
 * succeeds.
 */
package com.milelor.athmovil.android.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class BankOptionsBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSmallImageButton ibBottomSheetClose;

  @NonNull
  public final LinearLayout llDeleteBank;

  @NonNull
  public final LinearLayout llSetAsPrimaryBank;

  @NonNull
  public final LinearLayout llUpdateBank;

  @NonNull
  public final LinearLayout llVerifyBank;

  private BankOptionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSmallImageButton ibBottomSheetClose, @NonNull LinearLayout llDeleteBank,
      @NonNull LinearLayout llSetAsPrimaryBank, @NonNull LinearLayout llUpdateBank,
      @NonNull LinearLayout llVerifyBank) {
    this.rootView = rootView;
    this.ibBottomSheetClose = ibBottomSheetClose;
    this.llDeleteBank = llDeleteBank;
    this.llSetAsPrimaryBank = llSetAsPrimaryBank;
    this.llUpdateBank = llUpdateBank;
    this.llVerifyBank = llVerifyBank;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BankOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToRoot false, the parent only supplies layout parameters
    // for the root and does not adopt it. With attachToParent true and a null parent, addView
    // below throws NullPointerException.
    View root = inflater.inflate(2131493026, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankOptionsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if the update row
    // is absent, id still holds the update row's id when control leaves the block, and the message
    // reports that view even if the verify row is also missing.
    missingId: {
      id = 2131296863;
      CustomSmallImageButton ibBottomSheetClose = (CustomSmallImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibBottomSheetClose == null) {
        break missingId;
      }

      id = 2131297040;
      LinearLayout llDeleteBank = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDeleteBank == null) {
        break missingId;
      }

      id = 2131297083;
      LinearLayout llSetAsPrimaryBank = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSetAsPrimaryBank == null) {
        break missingId;
      }

      id = 2131297099;
      LinearLayout llUpdateBank = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llUpdateBank == null) {
        break missingId;
      }

      id = 2131297102;
      LinearLayout llVerifyBank = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVerifyBank == null) {
        break missingId;
      }

      // This is reached only when all five lookups returned a view. The root cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new BankOptionsBottomSheetBinding((LinearLayout) rootView, ibBottomSheetClose,
          llDeleteBank, llSetAsPrimaryBank, llUpdateBank, llVerifyBank);
    }
    // getResourceName turns the numeric id into its resource name for the message. This line is
    // reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
