/*
 * Holds typed references to the content frame, close button, description text and title text of
 * R.layout.bottom_sheet, with a CoordinatorLayout root. inflate builds the layout and passes its
 * root to bind. bind finds the four children by id in order and constructs the binding only if all
 * are present; otherwise it throws, naming the first missing id.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetBinding2 {
  private final CoordinatorLayout rootView;

  public final FrameLayout flBottomSheetContent;

  public final CustomSmallImageButton ibBottomSheetClose;

  public final TextView tvBottomSheetDescription;

  public final TextView tvBottomSheetTitle;

  /**
   * Reachable only from bind, so every argument has been null-checked.
   */
  private BottomSheetBinding2(CoordinatorLayout rootView, FrameLayout flBottomSheetContent,
      CustomSmallImageButton ibBottomSheetClose, TextView tvBottomSheetDescription,
      TextView tvBottomSheetTitle) {
    this.rootView = rootView;
    this.flBottomSheetContent = flBottomSheetContent;
    this.ibBottomSheetClose = ibBottomSheetClose;
    this.tvBottomSheetDescription = tvBottomSheetDescription;
    this.tvBottomSheetTitle = tvBottomSheetTitle;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static BottomSheetBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomSheetBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so the result is its own root; it is added to parent
    // afterwards when requested.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomSheetBinding2 bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Breaking out skips the return and falls through to the throw.
    missingId: {
      id = R.id.fl_bottom_sheet_content;
      FrameLayout flBottomSheetContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flBottomSheetContent == null) {
        break missingId;
      }

      id = R.id.ib_bottom_sheet_close;
      // The cast needs the view with this id to be a CustomSmallImageButton, or ClassCastException
      // is thrown.
      CustomSmallImageButton ibBottomSheetClose = (CustomSmallImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibBottomSheetClose == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_description;
      TextView tvBottomSheetDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBottomSheetDescription == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_title;
      TextView tvBottomSheetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBottomSheetTitle == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout makes this cast throw ClassCastException.
      return new BottomSheetBinding2((CoordinatorLayout) rootView, flBottomSheetContent, ibBottomSheetClose,
          tvBottomSheetDescription, tvBottomSheetTitle);
    }
    // Example: if only tv_bottom_sheet_title is absent, id still holds R.id.tv_bottom_sheet_title
    // here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
