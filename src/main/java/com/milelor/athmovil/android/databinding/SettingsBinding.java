/*
 * Binds a CoordinatorLayout-rooted tree with an AppBarLayout, two buttons and a RecyclerView, each
 * exposed as a typed field. Every creation path ends in bind, which finds the four views by ID in
 * declaration order. It either returns a fully populated object or throws, naming the first ID it
 * could not find.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abSettingsHeader;

  @NonNull
  public final Button btnSetingsLogout;

  @NonNull
  public final Button btnSettingBack;

  /**
   * The list view is only located and exposed here; its adapter and layout manager are set
   * elsewhere.
   */
  @NonNull
  public final RecyclerView rvSettingsOptionsList;

  private SettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abSettingsHeader, @NonNull Button btnSetingsLogout,
      @NonNull Button btnSettingBack, @NonNull RecyclerView rvSettingsOptionsList) {
    this.rootView = rootView;
    this.abSettingsHeader = abSettingsHeader;
    this.btnSetingsLogout = btnSetingsLogout;
    this.btnSettingBack = btnSettingBack;
    this.rvSettingsOptionsList = rvSettingsOptionsList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation is done without attaching; attaching follows only when the flag is true, and then
    // parent must be non-null.
    View root = inflater.inflate(2131492909, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that a break carries the failing ID to the error path. If
    // btn_setting_back is absent, the first two lookups succeed and id is R.id.btn_setting_back.
    missingId: {
      id = R.id.ab_settings_header;
      AppBarLayout abSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (abSettingsHeader == null) {
        break missingId;
      }

      id = R.id.btn_setings_logout;
      Button btnSetingsLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnSetingsLogout == null) {
        break missingId;
      }

      id = R.id.btn_setting_back;
      Button btnSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingBack == null) {
        break missingId;
      }

      id = R.id.rv_settings_options_list;
      RecyclerView rvSettingsOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (rvSettingsOptionsList == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout and runs only after all four lookups
      // succeed.
      return new SettingsBinding((CoordinatorLayout) rootView, abSettingsHeader, btnSetingsLogout,
          btnSettingBack, rvSettingsOptionsList);
    }
    // Converts the failed numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
