/*
 * Exposes a LinearLayout root and one TextView found inside it. The root is published twice:
 * through getRoot and through the container field. Both inflate overloads delegate to bind. bind
 * looks up only the text view and throws with its resource name when it is absent.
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

public final class NotificationsBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout llNotificationsBannerContainer;

  @NonNull
  public final TextView tvViewNotification;

  @NonNull
  private final LinearLayout rootView;

  private NotificationsBannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNotificationsBannerContainer,
      @NonNull TextView tvViewNotification) {
    this.rootView = rootView;
    this.llNotificationsBannerContainer = llNotificationsBannerContainer;
    this.tvViewNotification = tvViewNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching is done by addView when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(2131493044, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBannerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // The container field is the root itself, not a child lookup, so it is the same object that
      // getRoot returns. Because this cast runs before any lookup, a root that is not a
      // LinearLayout throws ClassCastException before tv_view_notification is even checked.
      LinearLayout llNotificationsBannerContainer = (LinearLayout) rootView;

      id = R.id.tv_view_notification;
      TextView tvViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNotification == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so both fields end up holding the same
      // reference.
      return new NotificationsBannerBinding((LinearLayout) rootView,
          llNotificationsBannerContainer, tvViewNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
