/*
 * Binds a RelativeLayout-rooted tree, exposing one ImageView found by ID and the root itself under
 * a second field name. inflate creates the tree and passes it to bind, which performs the single
 * lookup and throws, naming that ID, if the view is absent.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSplashLogo;

  /**
   * The same view as the root, stored again under this name rather than found by ID.
   */
  @NonNull
  public final RelativeLayout llSplashscreen;

  private SplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSplashLogo,
      @NonNull RelativeLayout llSplashscreen) {
    this.rootView = rootView;
    this.ivSplashLogo = ivSplashLogo;
    this.llSplashscreen = llSplashscreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches on its own, and attaching with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(2131492910, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_splash_logo;
      ImageView ivSplashLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashLogo == null) {
        break missingId;
      }

      // Cast only after the logo was found; a root of another type throws a ClassCastException
      // here.
      RelativeLayout llSplashscreen = (RelativeLayout) rootView;

      return new SplashBinding((RelativeLayout) rootView, ivSplashLogo, llSplashscreen);
    }
    // With a single lookup, id can only be R.id.iv_splash_logo when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
