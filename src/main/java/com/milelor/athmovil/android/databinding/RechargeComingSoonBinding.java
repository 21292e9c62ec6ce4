/*
 * Holds typed references to the views of one inflated layout: a close button, an image and two
 * text views under a LinearLayout root. inflate creates the tree and calls bind. bind resolves
 * each child by id in order and throws a NullPointerException naming the first one not found, so
 * any returned binding has all fields set.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class RechargeComingSoonBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as the project's CustomSmallImageButton, so the view with this id must be
   * one, or the cast in bind fails.
   */
  @NonNull
  public final CustomSmallImageButton ibCloseRechargeComingSoonScreen;

  @NonNull
  public final ImageView ivComingSoon;

  @NonNull
  public final TextView tvComingSoonMessage;

  @NonNull
  public final TextView tvComingSoonTitle;

  private RechargeComingSoonBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSmallImageButton ibCloseRechargeComingSoonScreen,
      @NonNull ImageView ivComingSoon, @NonNull TextView tvComingSoonMessage,
      @NonNull TextView tvComingSoonTitle) {
    this.rootView = rootView;
    this.ibCloseRechargeComingSoonScreen = ibCloseRechargeComingSoonScreen;
    this.ivComingSoon = ivComingSoon;
    this.tvComingSoonMessage = tvComingSoonMessage;
    this.tvComingSoonTitle = tvComingSoonTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeComingSoonBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses no parent, so the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeComingSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the call returns the new root for bind. The
    // root is attached below only on request, which needs a non-null parent.
    View root = inflater.inflate(2131493034, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeComingSoonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Each step stores id first, so at a break id holds the absent view's id and the message
      // names that view.
      id = R.id.ib_close_recharge_coming_soon_screen;
      CustomSmallImageButton ibCloseRechargeComingSoonScreen = (CustomSmallImageButton) ViewBindings.findChildViewById(
          rootView, id);
      if (ibCloseRechargeComingSoonScreen == null) {
        break missingId;
      }

      id = R.id.ivComingSoon;
      ImageView ivComingSoon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivComingSoon == null) {
        break missingId;
      }

      id = R.id.tv_coming_soon_message;
      TextView tvComingSoonMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComingSoonMessage == null) {
        break missingId;
      }

      id = R.id.tv_coming_soon_title;
      TextView tvComingSoonTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComingSoonTitle == null) {
        break missingId;
      }

      return new RechargeComingSoonBinding((LinearLayout) rootView, ibCloseRechargeComingSoonScreen,
          ivComingSoon, tvComingSoonMessage, tvComingSoonTitle);
    }
    // Turns the id into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
