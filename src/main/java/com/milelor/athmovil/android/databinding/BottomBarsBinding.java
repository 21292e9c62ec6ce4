/*
 * Holds typed references to the views of R.layout.bottom_bars under a CoordinatorLayout root: two
 * LinearLayouts, a bottom app bar, four BottomNavigationViews, a floating action button and six
 * check boxes. inflate creates the layout and hands its root to bind. bind looks each child up by
 * id in a fixed order and either builds the binding through the private constructor or throws on
 * the first id it cannot find. The references are fixed once built, and nothing here changes the
 * views themselves.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.milelor.athmovil.android.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class BottomBarsBinding {
  private final CoordinatorLayout rootView;

  public final LinearLayout allBars;

  public final BottomAppBar bottomAppBar;

  public final BottomNavigationView bottomNavigationView;

  public final BottomNavigationView bottomNavigationViewFiveItems;

  public final BottomNavigationView bottomNavigationViewFourItems;

  public final BottomNavigationView bottomNavigationViewThreeItems;

  public final CheckBox chkOthers;

  public final FloatingActionButton fab;

  public final CheckBox fiveItems;

  public final CheckBox fourItems;

  public final LinearLayout othersBars;

  public final CheckBox threeItems;

  public final CheckBox twoItems;

  public final CheckBox viewFab;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private BottomBarsBinding(CoordinatorLayout rootView, LinearLayout allBars,
      BottomAppBar bottomAppBar, BottomNavigationView bottomNavigationView,
      BottomNavigationView bottomNavigationViewFiveItems,
      BottomNavigationView bottomNavigationViewFourItems,
      BottomNavigationView bottomNavigationViewThreeItems, CheckBox chkOthers,
      FloatingActionButton fab, CheckBox fiveItems, CheckBox fourItems,
      LinearLayout othersBars, CheckBox threeItems, CheckBox twoItems,
      CheckBox viewFab) {
    this.rootView = rootView;
    this.allBars = allBars;
    this.bottomAppBar = bottomAppBar;
    this.bottomNavigationView = bottomNavigationView;
    this.bottomNavigationViewFiveItems = bottomNavigationViewFiveItems;
    this.bottomNavigationViewFourItems = bottomNavigationViewFourItems;
    this.bottomNavigationViewThreeItems = bottomNavigationViewThreeItems;
    this.chkOthers = chkOthers;
    this.fab = fab;
    this.fiveItems = fiveItems;
    this.fourItems = fourItems;
    this.othersBars = othersBars;
    this.threeItems = threeItems;
    this.twoItems = twoItems;
    this.viewFab = viewFab;
  }

  /**
   * Returns the layout's own root, the view to give to setContentView or to add to a parent.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static BottomBarsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomBarsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards makes inflate return the layout's
    // root rather than parent, which is the view bind needs; parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.bottom_bars, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomBarsBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Any break leaves this block and skips the return, so the throw below runs only after a
    // failed lookup.
    missingId: {
      id = R.id.all_bars;
      // findChildViewById searches below rootView, not rootView itself, and yields null when no
      // child has the id.
      LinearLayout allBars = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (allBars == null) {
        break missingId;
      }

      id = R.id.bottomAppBar;
      // Example: if all_bars is found but this lookup returns null, id stays R.id.bottomAppBar,
      // the exception names that id, and the later ids are never checked.
      BottomAppBar bottomAppBar = (BottomAppBar) ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.bottomNavigationViewFiveItems;
      BottomNavigationView bottomNavigationViewFiveItems = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationViewFiveItems == null) {
        break missingId;
      }

      id = R.id.bottomNavigationViewFourItems;
      BottomNavigationView bottomNavigationViewFourItems = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationViewFourItems == null) {
        break missingId;
      }

      id = R.id.bottomNavigationViewThreeItems;
      BottomNavigationView bottomNavigationViewThreeItems = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationViewThreeItems == null) {
        break missingId;
      }

      id = R.id.chkOthers;
      CheckBox chkOthers = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (chkOthers == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fiveItems;
      CheckBox fiveItems = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (fiveItems == null) {
        break missingId;
      }

      id = R.id.fourItems;
      CheckBox fourItems = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (fourItems == null) {
        break missingId;
      }

      id = R.id.others_bars;
      LinearLayout othersBars = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (othersBars == null) {
        break missingId;
      }

      id = R.id.threeItems;
      CheckBox threeItems = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (threeItems == null) {
        break missingId;
      }

      id = R.id.twoItems;
      CheckBox twoItems = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (twoItems == null) {
        break missingId;
      }

      id = R.id.viewFab;
      CheckBox viewFab = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (viewFab == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new BottomBarsBinding((CoordinatorLayout) rootView, allBars, bottomAppBar,
          bottomNavigationView, bottomNavigationViewFiveItems, bottomNavigationViewFourItems,
          bottomNavigationViewThreeItems, chkOthers, fab, fiveItems, fourItems, othersBars,
          threeItems, twoItems, viewFab);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry,
    // for example one ending in id/fab, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
