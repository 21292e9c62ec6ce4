/*
 * Holds typed references to one bottom-sheet layout whose root is a LinearLayout, with two
 * selectable LinearLayout rows and a CustomSmallImageButton. Callers get an instance from inflate,
 * which builds the view tree and then delegates to bind, or from bind directly on a view that is
 * already inflated. bind looks up each child by id in a fixed order and stops at the first id it
 * cannot find, so a returned binding has every looked-up field non-null.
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

public final class AccountTypeBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAccountTypeChecking;

  @NonNull
  public final LinearLayout btnAccountTypeSavings;

  @NonNull
  public final CustomSmallImageButton ibBottomSheetClose;

  private AccountTypeBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAccountTypeChecking, @NonNull LinearLayout btnAccountTypeSavings,
      @NonNull CustomSmallImageButton ibBottomSheetClose) {
    this.rootView = rootView;
    this.btnAccountTypeChecking = btnAccountTypeChecking;
    this.btnAccountTypeSavings = btnAccountTypeSavings;
    this.ibBottomSheetClose = ibBottomSheetClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountTypeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountTypeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards, so bind receives the
    // inflated root itself and not the parent, which inflate returns when it attaches. A true
    // attachToParent with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(2131493025, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountTypeBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call. id keeps the value
    // from the lookup that failed, so the exception below names that view.
    missingId: {
      id = 2131296447;
      LinearLayout btnAccountTypeChecking = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAccountTypeChecking == null) {
        break missingId;
      }

      id = 2131296448;
      LinearLayout btnAccountTypeSavings = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAccountTypeSavings == null) {
        break missingId;
      }

      id = 2131296863;
      CustomSmallImageButton ibBottomSheetClose = (CustomSmallImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibBottomSheetClose == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException.
      return new AccountTypeBottomSheetBinding((LinearLayout) rootView, btnAccountTypeChecking,
          btnAccountTypeSavings, ibBottomSheetClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
