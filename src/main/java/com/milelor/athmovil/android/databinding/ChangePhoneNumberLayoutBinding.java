/*
 * Maps the views of change_phone_number_layout onto typed public fields. Either inflate overload
 * inflates the layout and passes its root to bind. bind resolves eight child views in a fixed
 * order, uses the root itself as llChangePhoneNumberMain, and constructs the binding only when all
 * of them are present. The first view that is absent ends the lookups and causes a
 * NullPointerException that names it.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ChangePhoneNumberLayoutBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind also stores it in llChangePhoneNumberMain.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  @NonNull
  public final FloatingActionButton fabChangePhoneNumberNext;

  @NonNull
  public final AppBarLayout header;

  @NonNull
  public final TextInputLayout ilPhoneNumber;

  @NonNull
  public final Button ivChangePhoneNumberExit;

  @NonNull
  public final LinearLayout llChangePhoneNumberContainer;

  /**
   * Declared as a RelativeLayout and filled with the root view, not with a child found by ID.
   */
  @NonNull
  public final RelativeLayout llChangePhoneNumberMain;

  @NonNull
  public final RelativeLayout rlChallengeLoading;

  @NonNull
  public final TextView tvChangePhoneNumberDescription;

  /**
   * Reachable only through bind inside this class; it assigns each argument to its field without
   * validating anything.
   */
  private ChangePhoneNumberLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText etPhoneNumber,
      @NonNull FloatingActionButton fabChangePhoneNumberNext, @NonNull AppBarLayout header,
      @NonNull TextInputLayout ilPhoneNumber, @NonNull Button ivChangePhoneNumberExit,
      @NonNull LinearLayout llChangePhoneNumberContainer,
      @NonNull RelativeLayout llChangePhoneNumberMain,
      @NonNull RelativeLayout rlChallengeLoading,
      @NonNull TextView tvChangePhoneNumberDescription) {
    this.rootView = rootView;
    this.etPhoneNumber = etPhoneNumber;
    this.fabChangePhoneNumberNext = fabChangePhoneNumberNext;
    this.header = header;
    this.ilPhoneNumber = ilPhoneNumber;
    this.ivChangePhoneNumberExit = ivChangePhoneNumberExit;
    this.llChangePhoneNumberContainer = llChangePhoneNumberContainer;
    this.llChangePhoneNumberMain = llChangePhoneNumberMain;
    this.rlChallengeLoading = rlChallengeLoading;
    this.tvChangePhoneNumberDescription = tvChangePhoneNumberDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePhoneNumberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the caller adds getRoot to a container
    // later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePhoneNumberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the parent only supplies layout params. The
    // addView call below attaches the view when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.change_phone_number_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePhoneNumberLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails it still holds the ID of the view that
    // failed.
    int id;
    // A null result at any step breaks out of this block and skips every later lookup; the
    // statements after the block are the failure path only.
    missingId: {
      id = R.id.etPhoneNumber;
      TextInputEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.fabChangePhoneNumberNext;
      FloatingActionButton fabChangePhoneNumberNext = ViewBindings.findChildViewById(rootView, id);
      if (fabChangePhoneNumberNext == null) {
        break missingId;
      }

      id = R.id.header;
      AppBarLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ilPhoneNumber;
      TextInputLayout ilPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ilPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ivChangePhoneNumberExit;
      Button ivChangePhoneNumberExit = ViewBindings.findChildViewById(rootView, id);
      if (ivChangePhoneNumberExit == null) {
        break missingId;
      }

      id = R.id.llChangePhoneNumberContainer;
      LinearLayout llChangePhoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (llChangePhoneNumberContainer == null) {
        break missingId;
      }

      // The root stands in for this field, since findChildViewById does not match the root view
      // itself; a root of another type fails this cast.
      RelativeLayout llChangePhoneNumberMain = (RelativeLayout) rootView;

      id = R.id.rlChallengeLoading;
      RelativeLayout rlChallengeLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlChallengeLoading == null) {
        break missingId;
      }

      id = R.id.tvChangePhoneNumberDescription;
      TextView tvChangePhoneNumberDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePhoneNumberDescription == null) {
        break missingId;
      }

      return new ChangePhoneNumberLayoutBinding((RelativeLayout) rootView, etPhoneNumber,
          fabChangePhoneNumberNext, header, ilPhoneNumber, ivChangePhoneNumberExit,
          llChangePhoneNumberContainer, llChangePhoneNumberMain, rlChallengeLoading,
          tvChangePhoneNumberDescription);
    }
    // Example: if rlChallengeLoading is the first view to come back null, id is
    // R.id.rlChallengeLoading, and the exception text ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
