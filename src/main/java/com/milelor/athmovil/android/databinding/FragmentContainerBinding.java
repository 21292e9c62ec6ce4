/*
 * Binds a layout whose CoordinatorLayout root holds a FrameLayout, a LinearLayout, two
 * ProgressBars, a RelativeLayout, a FloatingActionButton and two MovableFloatingActionButton
 * views. inflate builds the tree and passes the root to bind. bind fetches each child in
 * declaration order and stops at the first missing id with a NullPointerException that names it.
 * The root itself fills two fields, rootView and rlFragmentContainerParent, so both always refer
 * to the same CoordinatorLayout. Callers reach the children through the public final fields and
 * the whole tree through getRoot.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentContainerBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabFragmentContainerNext;

  @NonNull
  public final MovableFloatingActionButton fabOpenLogcat;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final MovableFloatingActionButton ivChatBot;

  @NonNull
  public final LinearLayout llFragmentContainerControls;

  @NonNull
  public final ProgressBar pbContainerProgress;

  @NonNull
  public final ProgressBar pbFragmentContainer;

  @NonNull
  public final RelativeLayout rlFragmentContainerLoading;

  /**
   * Not a separate child: bind fills this with the root view, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout rlFragmentContainerParent;

  /**
   * Private; bind is the only caller and passes in every view after checking it for null.
   */
  private FragmentContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabFragmentContainerNext,
      @NonNull MovableFloatingActionButton fabOpenLogcat, @NonNull FrameLayout flFragmentContainer,
      @NonNull MovableFloatingActionButton ivChatBot,
      @NonNull LinearLayout llFragmentContainerControls,
      @NonNull ProgressBar pbContainerProgress, @NonNull ProgressBar pbFragmentContainer,
      @NonNull RelativeLayout rlFragmentContainerLoading,
      @NonNull CoordinatorLayout rlFragmentContainerParent) {
    this.rootView = rootView;
    this.fabFragmentContainerNext = fabFragmentContainerNext;
    this.fabOpenLogcat = fabOpenLogcat;
    this.flFragmentContainer = flFragmentContainer;
    this.ivChatBot = ivChatBot;
    this.llFragmentContainerControls = llFragmentContainerControls;
    this.pbContainerProgress = pbContainerProgress;
    this.pbFragmentContainer = pbFragmentContainer;
    this.rlFragmentContainerLoading = rlFragmentContainerLoading;
    this.rlFragmentContainerParent = rlFragmentContainerParent;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given; the parent only shapes the layout
    // params, and the explicit addView below does the attaching, so the view is never added twice.
    View root = inflater.inflate(2131492900, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the failing resource id,
    // so one throw site serves all eight lookups.
    missingId: {
      id = R.id.fabFragmentContainerNext;
      FloatingActionButton fabFragmentContainerNext = ViewBindings.findChildViewById(rootView, id);
      if (fabFragmentContainerNext == null) {
        break missingId;
      }

      id = R.id.fabOpenLogcat;
      MovableFloatingActionButton fabOpenLogcat = ViewBindings.findChildViewById(rootView, id);
      if (fabOpenLogcat == null) {
        break missingId;
      }

      id = R.id.flFragmentContainer;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivChatBot;
      MovableFloatingActionButton ivChatBot = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBot == null) {
        break missingId;
      }

      id = R.id.llFragmentContainerControls;
      LinearLayout llFragmentContainerControls = ViewBindings.findChildViewById(rootView, id);
      if (llFragmentContainerControls == null) {
        break missingId;
      }

      id = R.id.pbContainerProgress;
      ProgressBar pbContainerProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbContainerProgress == null) {
        break missingId;
      }

      id = R.id.pbFragmentContainer;
      ProgressBar pbFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (pbFragmentContainer == null) {
        break missingId;
      }

      id = R.id.rlFragmentContainerLoading;
      RelativeLayout rlFragmentContainerLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlFragmentContainerLoading == null) {
        break missingId;
      }

      // The root is reused directly for this field rather than looked up; findChildViewById
      // searches the root's children, not the root itself.
      CoordinatorLayout rlFragmentContainerParent = (CoordinatorLayout) rootView;

      // The first and last arguments are the same cast root; a root that is not a
      // CoordinatorLayout has already failed at the cast above with ClassCastException.
      return new FragmentContainerBinding((CoordinatorLayout) rootView, fabFragmentContainerNext,
          fabOpenLogcat, flFragmentContainer, ivChatBot, llFragmentContainerControls,
          pbContainerProgress, pbFragmentContainer, rlFragmentContainerLoading,
          rlFragmentContainerParent);
    }
    // Resolves the failing id to its resource name, so the message reads like "...:id/ivChatBot"
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
