/*
 * Binds a RelativeLayout root containing two text views, a close button and a LottieAnimationView,
 * and publishes the root a second time as a field. Both inflate overloads delegate to bind. bind
 * resolves the four children in order and then takes the root itself for the layout field. It
 * constructs the binding only when every lookup succeeds.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class UpdateAvailableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final CustomSmallImageButton ivClose;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout updateAvailableLayout;

  private UpdateAvailableBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull CustomSmallImageButton ivClose, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull TextView title, @NonNull RelativeLayout updateAvailableLayout) {
    this.rootView = rootView;
    this.content = content;
    this.ivClose = ivClose;
    this.lottieAnimationView = lottieAnimationView;
    this.title = title;
    this.updateAvailableLayout = updateAvailableLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. attachToParent is handled by addView below,
    // which throws if parent is null.
    View root = inflater.inflate(2131492904, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAvailableBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_close;
      CustomSmallImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view;
      // The result is assigned to LottieAnimationView, so a view of another type at this id fails
      // with ClassCastException.
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // updateAvailableLayout is the root itself, not a child lookup, and it is assigned only
      // after all four lookups. A root of the wrong type therefore fails with ClassCastException
      // only when no id was missing. The root is cast again for rootView, so both fields refer to
      // the same object.
      RelativeLayout updateAvailableLayout = (RelativeLayout) rootView;

      return new UpdateAvailableBinding((RelativeLayout) rootView, content, ivClose,
          lottieAnimationView, title, updateAvailableLayout);
    }
    // The last id assigned is the one whose lookup returned null, and its resource name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
