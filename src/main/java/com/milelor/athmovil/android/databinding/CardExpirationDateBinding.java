/*
 * Wraps an inflated expiration-date card in typed references to one CustomSmallImageButton and two
 * NumberPicker views, so callers skip repeated view lookups. Either inflate overload builds the
 * view tree and hands its root to bind. bind resolves each child by id and throws a
 * NullPointerException naming the first one it cannot find. Every field is final and set once in
 * the private constructor, so a binding keeps pointing at the views found at bind time.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class CardExpirationDateBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CustomSmallImageButton btnExpirationDateConfirm;

  @NonNull
  public final NumberPicker npExpirationDateMonth;

  @NonNull
  public final NumberPicker npExpirationDateYear;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private CardExpirationDateBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomSmallImageButton btnExpirationDateConfirm,
      @NonNull NumberPicker npExpirationDateMonth, @NonNull NumberPicker npExpirationDateYear) {
    this.rootView = rootView;
    this.btnExpirationDateConfirm = btnExpirationDateConfirm;
    this.npExpirationDateMonth = npExpirationDateMonth;
    this.npExpirationDateYear = npExpirationDateYear;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardExpirationDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardExpirationDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without adding
    // the view twice; the single addView below does the attaching.
    View root = inflater.inflate(2131493041, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardExpirationDateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btnExpirationDateConfirm;
      CustomSmallImageButton btnExpirationDateConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnExpirationDateConfirm == null) {
        break missingId;
      }

      id = R.id.npExpirationDateMonth;
      NumberPicker npExpirationDateMonth = ViewBindings.findChildViewById(rootView, id);
      if (npExpirationDateMonth == null) {
        break missingId;
      }

      id = R.id.npExpirationDateYear;
      NumberPicker npExpirationDateYear = ViewBindings.findChildViewById(rootView, id);
      if (npExpirationDateYear == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayoutCompat; any other root type
      // throws ClassCastException here.
      return new CardExpirationDateBinding((LinearLayoutCompat) rootView, btnExpirationDateConfirm,
          npExpirationDateMonth, npExpirationDateYear);
    }
    // Turns the numeric id into its resource name for the message, e.g. a name of the form
    // package:id/npExpirationDateYear when only the year picker is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
