/*
 * Holds typed references to a ProgressBar, a FragmentContainerView, a SwitchCompat, a Button and a
 * CollapsingToolbarLayout beneath a CoordinatorLayout root. The inflate overloads create the tree
 * and defer to bind. bind looks up the five children in field order and throws a
 * NullPointerException naming the first id it cannot find. The binding keeps no state beyond these
 * final references, which the private constructor sets once.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class HighContrastSettingsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar designBaselineProgressBar;

  @NonNull
  public final FragmentContainerView designBaselinestContainerNavHost;

  @NonNull
  public final SwitchCompat highContrastSwitch;

  @NonNull
  public final Button ibBack;

  @NonNull
  public final CollapsingToolbarLayout tbTitle;

  /**
   * Only bind calls this, after confirming that each child exists.
   */
  private HighContrastSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar designBaselineProgressBar,
      @NonNull FragmentContainerView designBaselinestContainerNavHost,
      @NonNull SwitchCompat highContrastSwitch, @NonNull Button ibBack,
      @NonNull CollapsingToolbarLayout tbTitle) {
    this.rootView = rootView;
    this.designBaselineProgressBar = designBaselineProgressBar;
    this.designBaselinestContainerNavHost = designBaselinestContainerNavHost;
    this.highContrastSwitch = highContrastSwitch;
    this.ibBack = ibBack;
    this.tbTitle = tbTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighContrastSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighContrastSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets the caller's flag control attachment,
    // while a given parent still produces layout params.
    View root = inflater.inflate(2131492899, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighContrastSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.designBaseline_progress_bar;
      ProgressBar designBaselineProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (designBaselineProgressBar == null) {
        break missingId;
      }

      // Resource ids here keep underscores, e.g. designBaselinest_container_nav_host, while the
      // fields use camel case; renaming an id in the layout changes the R constant used by this
      // lookup.
      id = R.id.designBaselinest_container_nav_host;
      FragmentContainerView designBaselinestContainerNavHost = ViewBindings.findChildViewById(rootView, id);
      if (designBaselinestContainerNavHost == null) {
        break missingId;
      }

      id = R.id.highContrast_switch;
      SwitchCompat highContrastSwitch = ViewBindings.findChildViewById(rootView, id);
      if (highContrastSwitch == null) {
        break missingId;
      }

      id = R.id.ib_back;
      Button ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.tb_title;
      CollapsingToolbarLayout tbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new HighContrastSettingsBinding((CoordinatorLayout) rootView,
          designBaselineProgressBar, designBaselinestContainerNavHost, highContrastSwitch, ibBack,
          tbTitle);
    }
    // Reached only through a break, with id holding whichever lookup failed first, e.g.
    // R.id.ib_back when the three lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
