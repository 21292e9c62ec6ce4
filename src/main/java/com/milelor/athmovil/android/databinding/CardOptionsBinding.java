/*
 * Wraps an inflated layout rooted at a LinearLayout and exposes nine child views: a
 * CustomSmallImageButton, four LinearLayouts and four TextViews. Either inflate overload creates
 * the tree from a fixed layout resource and defers to bind. bind fetches each child by id in a
 * fixed order and returns a binding only when all nine exist. Because the constructor is private
 * and bind checks every lookup, no public field of a returned binding is null.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class CardOptionsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSmallImageButton ibClose;

  /**
   * The four LinearLayout fields are looked up before the four TextView fields, which decides
   * which id is reported when views from both groups are missing.
   */
  @NonNull
  public final LinearLayout llDeleteCard;

  @NonNull
  public final LinearLayout llSetAsPrimary;

  @NonNull
  public final LinearLayout llUpdateCard;

  @NonNull
  public final LinearLayout llVerifyCard;

  @NonNull
  public final TextView tvDeleteCard;

  @NonNull
  public final TextView tvSetAsPrimary;

  @NonNull
  public final TextView tvUpdateCard;

  @NonNull
  public final TextView tvVerifyCard;

  /**
   * Parameters follow the order bind passes them. Several share a type, so swapped arguments would
   * still compile and bind the wrong view.
   */
  private CardOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSmallImageButton ibClose, @NonNull LinearLayout llDeleteCard,
      @NonNull LinearLayout llSetAsPrimary, @NonNull LinearLayout llUpdateCard,
      @NonNull LinearLayout llVerifyCard, @NonNull TextView tvDeleteCard,
      @NonNull TextView tvSetAsPrimary, @NonNull TextView tvUpdateCard,
      @NonNull TextView tvVerifyCard) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.llDeleteCard = llDeleteCard;
    this.llSetAsPrimary = llSetAsPrimary;
    this.llUpdateCard = llUpdateCard;
    this.llVerifyCard = llVerifyCard;
    this.tvDeleteCard = tvDeleteCard;
    this.tvSetAsPrimary = tvSetAsPrimary;
    this.tvUpdateCard = tvUpdateCard;
    this.tvVerifyCard = tvVerifyCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root; parent, if
    // given, only supplies layout parameters until the addView below.
    View root = inflater.inflate(2131493029, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent makes this throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ib_close;
      // Searches the root's descendants. A view under this id that is not a CustomSmallImageButton
      // throws ClassCastException at this assignment rather than breaking out.
      CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ll_delete_card;
      LinearLayout llDeleteCard = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteCard == null) {
        break missingId;
      }

      id = R.id.ll_set_as_primary;
      LinearLayout llSetAsPrimary = ViewBindings.findChildViewById(rootView, id);
      if (llSetAsPrimary == null) {
        break missingId;
      }

      id = R.id.ll_update_card;
      LinearLayout llUpdateCard = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateCard == null) {
        break missingId;
      }

      id = R.id.ll_verify_card;
      LinearLayout llVerifyCard = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyCard == null) {
        break missingId;
      }

      id = R.id.tv_delete_card;
      TextView tvDeleteCard = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteCard == null) {
        break missingId;
      }

      id = R.id.tv_set_as_primary;
      TextView tvSetAsPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAsPrimary == null) {
        break missingId;
      }

      id = R.id.tv_update_card;
      TextView tvUpdateCard = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateCard == null) {
        break missingId;
      }

      id = R.id.tv_verify_card;
      TextView tvVerifyCard = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyCard == null) {
        break missingId;
      }

      // All nine lookups found a view. The LinearLayout cast can still throw ClassCastException if
      // the layout root has another type.
      return new CardOptionsBinding((LinearLayout) rootView, ibClose, llDeleteCard, llSetAsPrimary,
          llUpdateCard, llVerifyCard, tvDeleteCard, tvSetAsPrimary, tvUpdateCard, tvVerifyCard);
    }
    // Only the first absent id, in lookup order, is reported, e.g.
    // "com.milelor.athmovil.android:id/ib_close" when the close button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
