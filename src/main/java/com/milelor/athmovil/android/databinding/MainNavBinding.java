/*
 * Binds a CoordinatorLayout root that holds a FragmentContainerView, two
 * MovableFloatingActionButton views and two ProgressBar views. Each is exposed as a public final
 * field. Both inflate overloads delegate to bind. bind resolves the five children in the order the
 * constructor takes them and constructs the binding only when all five are found. Any missing id
 * ends in a NullPointerException naming that id.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;

public final class MainNavBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView defaultFragmentContainerNavHost;

  @NonNull
  public final MovableFloatingActionButton fabOpenLogcat;

  @NonNull
  public final MovableFloatingActionButton ivChatBot;

  @NonNull
  public final ProgressBar navHostHorizontalProgressBar;

  @NonNull
  public final ProgressBar pbSendMoneyLoading;

  private MainNavBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView defaultFragmentContainerNavHost,
      @NonNull MovableFloatingActionButton fabOpenLogcat,
      @NonNull MovableFloatingActionButton ivChatBot,
      @NonNull ProgressBar navHostHorizontalProgressBar,
      @NonNull ProgressBar pbSendMoneyLoading) {
    this.rootView = rootView;
    this.defaultFragmentContainerNavHost = defaultFragmentContainerNavHost;
    this.fabOpenLogcat = fabOpenLogcat;
    this.ivChatBot = ivChatBot;
    this.navHostHorizontalProgressBar = navHostHorizontalProgressBar;
    this.pbSendMoneyLoading = pbSendMoneyLoading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is attached with addView instead,
    // which means parent must not be null when attachToParent is true.
    View root = inflater.inflate(2131492905, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNavBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.default_fragment_container_nav_host;
      FragmentContainerView defaultFragmentContainerNavHost = ViewBindings.findChildViewById(rootView, id);
      if (defaultFragmentContainerNavHost == null) {
        break missingId;
      }

      id = R.id.fab_open_logcat;
      // fabOpenLogcat and ivChatBot have the same type, so only their ids tell them apart. If
      // those ids were swapped in the layout, binding would still succeed, with the fields
      // pointing at each other's views.
      MovableFloatingActionButton fabOpenLogcat = ViewBindings.findChildViewById(rootView, id);
      if (fabOpenLogcat == null) {
        break missingId;
      }

      id = R.id.iv_chat_bot;
      MovableFloatingActionButton ivChatBot = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBot == null) {
        break missingId;
      }

      id = R.id.nav_host_horizontal_progress_bar;
      ProgressBar navHostHorizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (navHostHorizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.pb_send_money_loading;
      ProgressBar pbSendMoneyLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSendMoneyLoading == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all five lookups pass. A different root
      // type therefore shows up as ClassCastException, never as a missing-view error.
      return new MainNavBinding((CoordinatorLayout) rootView, defaultFragmentContainerNavHost,
          fabOpenLogcat, ivChatBot, navHostHorizontalProgressBar, pbSendMoneyLoading);
    }
    // The message carries the resource name of the last id tried, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
