/*
 * Binds a CoordinatorLayout-rooted form with four text input fields, each paired with its
 * TextInputLayout, plus a floating action button, its container, a loading view and a button.
 * Inflating the layout or calling bind on an existing root leads to twelve ID lookups in a fixed
 * order. The root is then also stored as llSignUpInfoMain. Any lookup that returns null ends
 * binding with an exception naming that ID, and nothing is partially built.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SignUpInfoBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText etConfirmZipCode;

  @NonNull
  public final TextInputEditText etDateOfBirth;

  @NonNull
  public final TextInputEditText etSingUpFirstName;

  @NonNull
  public final TextInputEditText etSingUpLastName;

  /**
   * A RelativeLayout, not a button, even though its name shares a prefix with fabNext.
   */
  @NonNull
  public final RelativeLayout fabLoading;

  @NonNull
  public final FloatingActionButton fabNext;

  /**
   * Container found by its own ID; bind does not check that fabNext or fabLoading are inside it.
   */
  @NonNull
  public final FrameLayout flFabsContainer;

  @NonNull
  public final TextInputLayout ilConfirmZipCode;

  @NonNull
  public final TextInputLayout ilDateOfBirth;

  @NonNull
  public final TextInputLayout ilSingUpFirstName;

  @NonNull
  public final TextInputLayout ilSingUpLastName;

  @NonNull
  public final Button ivExitSignUp;

  /**
   * The root itself, held under a second name; it is never looked up by ID.
   */
  @NonNull
  public final CoordinatorLayout llSignUpInfoMain;

  private SignUpInfoBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText etConfirmZipCode, @NonNull TextInputEditText etDateOfBirth,
      @NonNull TextInputEditText etSingUpFirstName, @NonNull TextInputEditText etSingUpLastName,
      @NonNull RelativeLayout fabLoading, @NonNull FloatingActionButton fabNext,
      @NonNull FrameLayout flFabsContainer, @NonNull TextInputLayout ilConfirmZipCode,
      @NonNull TextInputLayout ilDateOfBirth, @NonNull TextInputLayout ilSingUpFirstName,
      @NonNull TextInputLayout ilSingUpLastName, @NonNull Button ivExitSignUp,
      @NonNull CoordinatorLayout llSignUpInfoMain) {
    this.rootView = rootView;
    this.etConfirmZipCode = etConfirmZipCode;
    this.etDateOfBirth = etDateOfBirth;
    this.etSingUpFirstName = etSingUpFirstName;
    this.etSingUpLastName = etSingUpLastName;
    this.fabLoading = fabLoading;
    this.fabNext = fabNext;
    this.flFabsContainer = flFabsContainer;
    this.ilConfirmZipCode = ilConfirmZipCode;
    this.ilDateOfBirth = ilDateOfBirth;
    this.ilSingUpFirstName = ilSingUpFirstName;
    this.ilSingUpLastName = ilSingUpLastName;
    this.ivExitSignUp = ivExitSignUp;
    this.llSignUpInfoMain = llSignUpInfoMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpInfoBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpInfoBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can supply layout parameters. Attaching is done
    // separately below and requires a non-null parent.
    View root = inflater.inflate(2131492982, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpInfoBinding2 bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order: the four edit texts, the loading view, the button, the
    // container, the four input layouts, and then the exit button. The first null among them sets
    // which ID the exception reports.
    missingId: {
      id = R.id.et_confirm_zip_code;
      TextInputEditText etConfirmZipCode = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmZipCode == null) {
        break missingId;
      }

      id = R.id.et_date_of_birth;
      TextInputEditText etDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (etDateOfBirth == null) {
        break missingId;
      }

      id = R.id.et_sing_up_first_name;
      TextInputEditText etSingUpFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etSingUpFirstName == null) {
        break missingId;
      }

      id = R.id.et_sing_up_last_name;
      TextInputEditText etSingUpLastName = ViewBindings.findChildViewById(rootView, id);
      if (etSingUpLastName == null) {
        break missingId;
      }

      // Typed as RelativeLayout, so a view with this ID of another type would fail on assignment.
      id = R.id.fab_loading;
      RelativeLayout fabLoading = ViewBindings.findChildViewById(rootView, id);
      if (fabLoading == null) {
        break missingId;
      }

      id = R.id.fab_next;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      id = R.id.fl_fabs_container;
      FrameLayout flFabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFabsContainer == null) {
        break missingId;
      }

      // The input layouts are looked up separately from their edit texts. Finding an edit text
      // does not guarantee that its layout is present, and each is checked on its own.
      id = R.id.il_confirm_zip_code;
      TextInputLayout ilConfirmZipCode = ViewBindings.findChildViewById(rootView, id);
      if (ilConfirmZipCode == null) {
        break missingId;
      }

      id = R.id.il_date_of_birth;
      TextInputLayout ilDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (ilDateOfBirth == null) {
        break missingId;
      }

      id = R.id.il_sing_up_first_name;
      TextInputLayout ilSingUpFirstName = ViewBindings.findChildViewById(rootView, id);
      if (ilSingUpFirstName == null) {
        break missingId;
      }

      id = R.id.il_sing_up_last_name;
      TextInputLayout ilSingUpLastName = ViewBindings.findChildViewById(rootView, id);
      if (ilSingUpLastName == null) {
        break missingId;
      }

      // This is the last ID lookup. If it fails, id holds R.id.iv_exit_sign_up and the message
      // names that view.
      id = R.id.iv_exit_sign_up;
      Button ivExitSignUp = ViewBindings.findChildViewById(rootView, id);
      if (ivExitSignUp == null) {
        break missingId;
      }

      // This cast comes after every lookup has succeeded, so missing children are reported before
      // a wrong root type would be.
      CoordinatorLayout llSignUpInfoMain = (CoordinatorLayout) rootView;

      // rootView is cast again for the rootView parameter and passed once more as
      // llSignUpInfoMain, so both fields refer to one object.
      return new SignUpInfoBinding2((CoordinatorLayout) rootView, etConfirmZipCode, etDateOfBirth,
          etSingUpFirstName, etSingUpLastName, fabLoading, fabNext, flFabsContainer, ilConfirmZipCode,
          ilDateOfBirth, ilSingUpFirstName, ilSingUpLastName, ivExitSignUp, llSignUpInfoMain);
    }
    // Reached only through a break, with id naming the missing view; the message is the prefix
    // plus that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
