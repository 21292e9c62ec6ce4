/*
 * Binds an inflated layout rooted at a CoordinatorLayout to 20 typed views. Among them are six
 * TextInputLayout and six TextInputEditText fields, two floating action buttons of different
 * classes, and the root itself exposed a second time. The inflate overloads create the tree from a
 * fixed layout resource and hand it to bind. bind resolves 19 ids in order and casts the root for
 * the remaining field, returning a binding only when all succeed. Every public field is final and,
 * given the private constructor, non-null.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SignUpInfoBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the same object as llSignUpInfoMain.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The six TextInputEditText fields are looked up before the six TextInputLayout fields, and both
   * groups use the same order of ids. When both views of a pair are missing, the TextInputEditText
   * id is the one reported.
   */
  @NonNull
  public final TextInputEditText etConfirmZipCode;

  @NonNull
  public final TextInputEditText etDateOfBirth;

  @NonNull
  public final TextInputEditText etSignUpEmail;

  @NonNull
  public final TextInputEditText etSignUpPhoneNumber;

  @NonNull
  public final TextInputEditText etSingUpFirstName;

  @NonNull
  public final TextInputEditText etSingUpLastName;

  /**
   * Held as a RelativeLayout from id fab_loading. A view of another class under that id fails the
   * lookup's cast with ClassCastException.
   */
  @NonNull
  public final RelativeLayout fabLoading;

  @NonNull
  public final FloatingActionButton fabNext;

  @NonNull
  public final FrameLayout flFabsContainer;

  /**
   * Typed LinearLayout, while flFabsContainer is a FrameLayout; each lookup casts to the type
   * declared here.
   */
  @NonNull
  public final LinearLayout flLargeButtonContainer;

  @NonNull
  public final TextInputLayout ilConfirmZipCode;

  @NonNull
  public final TextInputLayout ilDateOfBirth;

  @NonNull
  public final TextInputLayout ilSignUpEmail;

  @NonNull
  public final TextInputLayout ilSignUpPhoneNumber;

  @NonNull
  public final TextInputLayout ilSingUpFirstName;

  @NonNull
  public final TextInputLayout ilSingUpLastName;

  /**
   * A MovableFloatingActionButton, a different class from fabNext's FloatingActionButton; each is
   * matched by its own id.
   */
  @NonNull
  public final MovableFloatingActionButton ivChatBot;

  @NonNull
  public final Button ivExitSignUp;

  /**
   * Not looked up by id: bind fills it with the root itself, so this field and getRoot return the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout llSignUpInfoMain;

  @NonNull
  public final Button signUpInitialContinueButton;

  /**
   * Receives the root and 20 views in the order bind passes them. Many share TextInputEditText or
   * TextInputLayout, so swapped arguments would compile yet bind the wrong view.
   */
  private SignUpInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText etConfirmZipCode, @NonNull TextInputEditText etDateOfBirth,
      @NonNull TextInputEditText etSignUpEmail, @NonNull TextInputEditText etSignUpPhoneNumber,
      @NonNull TextInputEditText etSingUpFirstName, @NonNull TextInputEditText etSingUpLastName,
      @NonNull RelativeLayout fabLoading, @NonNull FloatingActionButton fabNext,
      @NonNull FrameLayout flFabsContainer, @NonNull LinearLayout flLargeButtonContainer,
      @NonNull TextInputLayout ilConfirmZipCode, @NonNull TextInputLayout ilDateOfBirth,
      @NonNull TextInputLayout ilSignUpEmail, @NonNull TextInputLayout ilSignUpPhoneNumber,
      @NonNull TextInputLayout ilSingUpFirstName, @NonNull TextInputLayout ilSingUpLastName,
      @NonNull MovableFloatingActionButton ivChatBot, @NonNull Button ivExitSignUp,
      @NonNull CoordinatorLayout llSignUpInfoMain, @NonNull Button signUpInitialContinueButton) {
    this.rootView = rootView;
    this.etConfirmZipCode = etConfirmZipCode;
    this.etDateOfBirth = etDateOfBirth;
    this.etSignUpEmail = etSignUpEmail;
    this.etSignUpPhoneNumber = etSignUpPhoneNumber;
    this.etSingUpFirstName = etSingUpFirstName;
    this.etSingUpLastName = etSingUpLastName;
    this.fabLoading = fabLoading;
    this.fabNext = fabNext;
    this.flFabsContainer = flFabsContainer;
    this.flLargeButtonContainer = flLargeButtonContainer;
    this.ilConfirmZipCode = ilConfirmZipCode;
    this.ilDateOfBirth = ilDateOfBirth;
    this.ilSignUpEmail = ilSignUpEmail;
    this.ilSignUpPhoneNumber = ilSignUpPhoneNumber;
    this.ilSingUpFirstName = ilSingUpFirstName;
    this.ilSingUpLastName = ilSingUpLastName;
    this.ivChatBot = ivChatBot;
    this.ivExitSignUp = ivExitSignUp;
    this.llSignUpInfoMain = llSignUpInfoMain;
    this.signUpInitialContinueButton = signUpInitialContinueButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; a non-null parent still
    // sets its layout parameters before any addView.
    View root = inflater.inflate(2131492962, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so when it throws, the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static SignUpInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.et_confirm_zip_code;
      // findChildViewById searches below the root only. Its result is cast to the declared type at
      // each assignment, so a view of another class under an id throws ClassCastException rather
      // than breaking out.
      TextInputEditText etConfirmZipCode = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmZipCode == null) {
        break missingId;
      }

      id = R.id.et_date_of_birth;
      TextInputEditText etDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (etDateOfBirth == null) {
        break missingId;
      }

      id = R.id.et_sign_up_email;
      TextInputEditText etSignUpEmail = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpEmail == null) {
        break missingId;
      }

      id = R.id.et_sign_up_phone_number;
      TextInputEditText etSignUpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpPhoneNumber == null) {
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

      id = R.id.fl_large_button_container;
      LinearLayout flLargeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLargeButtonContainer == null) {
        break missingId;
      }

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

      id = R.id.il_sign_up_email;
      TextInputLayout ilSignUpEmail = ViewBindings.findChildViewById(rootView, id);
      if (ilSignUpEmail == null) {
        break missingId;
      }

      id = R.id.il_sign_up_phone_number;
      TextInputLayout ilSignUpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ilSignUpPhoneNumber == null) {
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

      id = R.id.iv_chat_bot;
      MovableFloatingActionButton ivChatBot = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBot == null) {
        break missingId;
      }

      id = R.id.iv_exit_sign_up;
      Button ivExitSignUp = ViewBindings.findChildViewById(rootView, id);
      if (ivExitSignUp == null) {
        break missingId;
      }

      // The root is cast instead of searched for, since findChildViewById does not match the root
      // itself. This cast comes before the last lookup, so a root of another type throws
      // ClassCastException even when sign_up_initial_continue_button is also missing.
      CoordinatorLayout llSignUpInfoMain = (CoordinatorLayout) rootView;

      id = R.id.sign_up_initial_continue_button;
      Button signUpInitialContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpInitialContinueButton == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so both fields refer to the same
      // object.
      return new SignUpInfoBinding((CoordinatorLayout) rootView, etConfirmZipCode, etDateOfBirth,
          etSignUpEmail, etSignUpPhoneNumber, etSingUpFirstName, etSingUpLastName, fabLoading,
          fabNext, flFabsContainer, flLargeButtonContainer, ilConfirmZipCode, ilDateOfBirth,
          ilSignUpEmail, ilSignUpPhoneNumber, ilSingUpFirstName, ilSingUpLastName, ivChatBot,
          ivExitSignUp, llSignUpInfoMain, signUpInitialContinueButton);
    }
    // Lookups stop at the first null, so only the first absent view is named even when several are
    // missing. getResourceName returns the full name, e.g.
    // "com.milelor.athmovil.android:id/et_date_of_birth"; an id not known to these resources
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
