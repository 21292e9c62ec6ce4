/*
 * Binds the views of the change_email_layout resource to typed fields, so callers can reach each
 * child without looking it up themselves. Both inflate overloads inflate the layout and pass the
 * root to bind. bind finds nine child views by ID, reuses the root itself as rlChangeEmailMain,
 * and builds the immutable holder. If any lookup returns null, bind stops at that view and throws
 * with its resource name, so a binding it returns never holds a null field.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ChangeEmailLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated tree. It is private, is exposed through getRoot, and is the same
   * object as rlChangeEmailMain.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText etChangeEmail;

  @NonNull
  public final RelativeLayout fabChangeEmailLoading;

  @NonNull
  public final FloatingActionButton fabChangeEmailNext;

  @NonNull
  public final FrameLayout flChangeEmailFabContainer;

  @NonNull
  public final AppBarLayout header;

  @NonNull
  public final Button ivChangeEmailExit;

  /**
   * bind does not look this up by ID; it stores the root view here, so this field and getRoot
   * return one object.
   */
  @NonNull
  public final RelativeLayout rlChangeEmailMain;

  @NonNull
  public final TextInputLayout tilChangeEmail;

  @NonNull
  public final TextView tvChangeEmailDescription;

  @NonNull
  public final CollapsingToolbarLayout tvChangeEmailTitle;

  /**
   * Private, so bind is the only place in this class that creates a binding; the constructor
   * stores each reference as given and checks nothing itself.
   */
  private ChangeEmailLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText etChangeEmail, @NonNull RelativeLayout fabChangeEmailLoading,
      @NonNull FloatingActionButton fabChangeEmailNext,
      @NonNull FrameLayout flChangeEmailFabContainer, @NonNull AppBarLayout header,
      @NonNull Button ivChangeEmailExit, @NonNull RelativeLayout rlChangeEmailMain,
      @NonNull TextInputLayout tilChangeEmail, @NonNull TextView tvChangeEmailDescription,
      @NonNull CollapsingToolbarLayout tvChangeEmailTitle) {
    this.rootView = rootView;
    this.etChangeEmail = etChangeEmail;
    this.fabChangeEmailLoading = fabChangeEmailLoading;
    this.fabChangeEmailNext = fabChangeEmailNext;
    this.flChangeEmailFabContainer = flChangeEmailFabContainer;
    this.header = header;
    this.ivChangeEmailExit = ivChangeEmailExit;
    this.rlChangeEmailMain = rlChangeEmailMain;
    this.tilChangeEmail = tilChangeEmail;
    this.tvChangeEmailDescription = tvChangeEmailDescription;
    this.tvChangeEmailTitle = tvChangeEmailTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and the view is
    // always inflated unattached; attaching happens just below. When attachToParent is true,
    // parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.change_email_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeEmailLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the first view that was
    // missing.
    int id;
    // Each null check breaks out of this labeled block; the return inside runs only when every
    // lookup succeeds, so the code after the block runs only on failure.
    missingId: {
      id = R.id.etChangeEmail;
      TextInputEditText etChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (etChangeEmail == null) {
        break missingId;
      }

      id = R.id.fabChangeEmailLoading;
      RelativeLayout fabChangeEmailLoading = ViewBindings.findChildViewById(rootView, id);
      if (fabChangeEmailLoading == null) {
        break missingId;
      }

      id = R.id.fabChangeEmailNext;
      FloatingActionButton fabChangeEmailNext = ViewBindings.findChildViewById(rootView, id);
      if (fabChangeEmailNext == null) {
        break missingId;
      }

      id = R.id.flChangeEmailFabContainer;
      FrameLayout flChangeEmailFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (flChangeEmailFabContainer == null) {
        break missingId;
      }

      id = R.id.header;
      AppBarLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivChangeEmailExit;
      Button ivChangeEmailExit = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeEmailExit == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches the root's
      // children and not the root itself. If the root is not a RelativeLayout, this cast throws
      // ClassCastException.
      RelativeLayout rlChangeEmailMain = (RelativeLayout) rootView;

      id = R.id.tilChangeEmail;
      TextInputLayout tilChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilChangeEmail == null) {
        break missingId;
      }

      id = R.id.tvChangeEmailDescription;
      TextView tvChangeEmailDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeEmailDescription == null) {
        break missingId;
      }

      id = R.id.tvChangeEmailTitle;
      CollapsingToolbarLayout tvChangeEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeEmailTitle == null) {
        break missingId;
      }

      return new ChangeEmailLayoutBinding((RelativeLayout) rootView, etChangeEmail,
          fabChangeEmailLoading, fabChangeEmailNext, flChangeEmailFabContainer, header,
          ivChangeEmailExit, rlChangeEmailMain, tilChangeEmail, tvChangeEmailDescription,
          tvChangeEmailTitle);
    }
    // Example: if every lookup before fabChangeEmailNext succeeds and that one returns null, id
    // still holds R.id.fabChangeEmailNext, and the message ends with the name from
    // getResourceName, in package:id/fabChangeEmailNext form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
