/*
 * Binds a LinearLayout-rooted layout with five child views: an action button, a close button, an
 * image and two text views. These are exposed as public final fields. Callers get an instance from
 * inflate, which inflates and then delegates, or from bind on an existing tree. bind fills the
 * fields in declaration order and constructs the binding only when every lookup has found a view.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class LoginNotificationBinding implements ViewBinding {
  @NonNull
  public final Button bntLoginNotificationsAction;

  @NonNull
  public final CustomSmallImageButton ibClose;

  @NonNull
  public final ImageView ivLoginNotificationImage;

  @NonNull
  public final TextView tvLoginNotificationDescription;

  @NonNull
  public final TextView tvLoginNotificationTitle;

  @NonNull
  private final LinearLayout rootView;

  private LoginNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button bntLoginNotificationsAction, @NonNull CustomSmallImageButton ibClose,
      @NonNull ImageView ivLoginNotificationImage,
      @NonNull TextView tvLoginNotificationDescription,
      @NonNull TextView tvLoginNotificationTitle) {
    this.rootView = rootView;
    this.bntLoginNotificationsAction = bntLoginNotificationsAction;
    this.ibClose = ibClose;
    this.ivLoginNotificationImage = ivLoginNotificationImage;
    this.tvLoginNotificationDescription = tvLoginNotificationDescription;
    this.tvLoginNotificationTitle = tvLoginNotificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true the root is added with
    // addView, which requires a non-null parent. With false, the caller must attach getRoot
    // itself.
    View root = inflater.inflate(2131493043, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginNotificationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Lookups run in a fixed order and the first missing id ends the block. For example, if both
    // ib_close and tv_login_notification_title are absent, id still holds the ib_close value when
    // the block is left, so the message names ib_close.
    missingId: {
      id = R.id.bnt_login_notifications_action;
      Button bntLoginNotificationsAction = ViewBindings.findChildViewById(rootView, id);
      if (bntLoginNotificationsAction == null) {
        break missingId;
      }

      id = R.id.ib_close;
      // The result of findChildViewById is assigned to CustomSmallImageButton. A view with this id
      // but of another type therefore fails with ClassCastException rather than the missing-view
      // exception.
      CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_login_notification_image;
      ImageView ivLoginNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginNotificationImage == null) {
        break missingId;
      }

      id = R.id.tv_login_notification_description;
      TextView tvLoginNotificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginNotificationDescription == null) {
        break missingId;
      }

      id = R.id.tv_login_notification_title;
      TextView tvLoginNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginNotificationTitle == null) {
        break missingId;
      }

      return new LoginNotificationBinding((LinearLayout) rootView, bntLoginNotificationsAction,
          ibClose, ivLoginNotificationImage, tvLoginNotificationDescription,
          tvLoginNotificationTitle);
    }
    // getResourceName turns the int id back into its package-qualified name, ending in id/ plus
    // the entry name. This runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
