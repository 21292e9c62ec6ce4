/*
 * Binds the happy_birthday layout, whose root must be a LinearLayout, to its one required child, a
 * LottieAnimationView. inflate builds the tree and passes its root to bind, which either returns
 * the binding or throws a NullPointerException naming the missing id.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class HappyBirthdayBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lavHappyBirthday;

  private HappyBirthdayBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView lavHappyBirthday) {
    this.rootView = rootView;
    this.lavHappyBirthday = lavHappyBirthday;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HappyBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HappyBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.happy_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HappyBirthdayBinding bind(@NonNull View rootView) {
    // The lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lav_happy_birthday;
      LottieAnimationView lavHappyBirthday = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lavHappyBirthday == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new HappyBirthdayBinding((LinearLayout) rootView, lavHappyBirthday);
    }
    // Reached only when lav_happy_birthday is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
