/*
 * Wraps a scrolling layout of text inputs: a ScrollView root, its LinearLayout content container,
 * four TextInputLayout wrappers and twelve TextInputEditText fields. inflate creates the tree
 * unattached, optionally adds it to a parent, and passes the root to bind. bind performs seventeen
 * id lookups in one fixed chain and builds the binding only if each one succeeds; otherwise it
 * throws with the name of the first missing id.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ErrorEditTextsBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This is looked up with the same id as the content container of DesignBaselinesBinding2.
   */
  @NonNull
  public final LinearLayout designBaselinesContent;

  /**
   * The four wrappers and the twelve edit texts are found independently by id, so bind does not
   * check which edit text sits inside which wrapper.
   */
  @NonNull
  public final TextInputLayout errorEditTextDisabled;

  @NonNull
  public final TextInputLayout errorEditTextDisabledLarge;

  @NonNull
  public final TextInputLayout errorEditTextEnabled;

  @NonNull
  public final TextInputLayout errorEditTextEnabledLarge;

  @NonNull
  public final TextInputEditText et1;

  /**
   * The numbered fields are ordered as text, not as numbers: et1, et10, et11, et12, et2 through
   * et9. The constructor and bind both keep that order.
   */
  @NonNull
  public final TextInputEditText et10;

  @NonNull
  public final TextInputEditText et11;

  @NonNull
  public final TextInputEditText et12;

  @NonNull
  public final TextInputEditText et2;

  @NonNull
  public final TextInputEditText et3;

  @NonNull
  public final TextInputEditText et4;

  @NonNull
  public final TextInputEditText et5;

  @NonNull
  public final TextInputEditText et6;

  @NonNull
  public final TextInputEditText et7;

  @NonNull
  public final TextInputEditText et8;

  @NonNull
  public final TextInputEditText et9;

  /**
   * Arguments are matched by position, and twelve of them share the type TextInputEditText.
   * Swapping two of them still compiles but binds the wrong views, so this order must stay in step
   * with the return statement in bind.
   */
  private ErrorEditTextsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout designBaselinesContent,
      @NonNull TextInputLayout errorEditTextDisabled,
      @NonNull TextInputLayout errorEditTextDisabledLarge,
      @NonNull TextInputLayout errorEditTextEnabled,
      @NonNull TextInputLayout errorEditTextEnabledLarge, @NonNull TextInputEditText et1,
      @NonNull TextInputEditText et10, @NonNull TextInputEditText et11,
      @NonNull TextInputEditText et12, @NonNull TextInputEditText et2,
      @NonNull TextInputEditText et3, @NonNull TextInputEditText et4,
      @NonNull TextInputEditText et5, @NonNull TextInputEditText et6,
      @NonNull TextInputEditText et7, @NonNull TextInputEditText et8,
      @NonNull TextInputEditText et9) {
    this.rootView = rootView;
    this.designBaselinesContent = designBaselinesContent;
    this.errorEditTextDisabled = errorEditTextDisabled;
    this.errorEditTextDisabledLarge = errorEditTextDisabledLarge;
    this.errorEditTextEnabled = errorEditTextEnabled;
    this.errorEditTextEnabledLarge = errorEditTextEnabledLarge;
    this.et1 = et1;
    this.et10 = et10;
    this.et11 = et11;
    this.et12 = et12;
    this.et2 = et2;
    this.et3 = et3;
    this.et4 = et4;
    this.et5 = et5;
    this.et6 = et6;
    this.et7 = et7;
    this.et8 = et8;
    this.et9 = et9;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorEditTextsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorEditTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind receives the ScrollView root; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(2131492959, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorEditTextsBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so after a break id names exactly the view that
    // failed. For example, if et10 and et5 are both absent, the chain stops at et10, and only that
    // view appears in the message.
    missingId: {
      id = 2131296626;
      LinearLayout designBaselinesContent = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (designBaselinesContent == null) {
        break missingId;
      }

      id = 2131296701;
      // The cast happens before the null check. A view that has the right id but another type
      // throws ClassCastException instead of taking the missing-id path.
      TextInputLayout errorEditTextDisabled = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorEditTextDisabled == null) {
        break missingId;
      }

      id = 2131296702;
      TextInputLayout errorEditTextDisabledLarge = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorEditTextDisabledLarge == null) {
        break missingId;
      }

      id = 2131296703;
      TextInputLayout errorEditTextEnabled = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorEditTextEnabled == null) {
        break missingId;
      }

      id = 2131296704;
      TextInputLayout errorEditTextEnabledLarge = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorEditTextEnabledLarge == null) {
        break missingId;
      }

      id = 2131296706;
      // The edit-text lookups follow the same text-sorted order as the fields, so et10 is checked
      // before et2.
      TextInputEditText et1 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et1 == null) {
        break missingId;
      }

      id = 2131296707;
      TextInputEditText et10 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et10 == null) {
        break missingId;
      }

      id = 2131296708;
      TextInputEditText et11 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et11 == null) {
        break missingId;
      }

      id = 2131296709;
      TextInputEditText et12 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et12 == null) {
        break missingId;
      }

      id = 2131296710;
      TextInputEditText et2 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et2 == null) {
        break missingId;
      }

      id = 2131296711;
      TextInputEditText et3 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et3 == null) {
        break missingId;
      }

      id = 2131296712;
      TextInputEditText et4 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et4 == null) {
        break missingId;
      }

      id = 2131296713;
      TextInputEditText et5 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et5 == null) {
        break missingId;
      }

      id = 2131296714;
      TextInputEditText et6 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et6 == null) {
        break missingId;
      }

      id = 2131296715;
      TextInputEditText et7 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et7 == null) {
        break missingId;
      }

      id = 2131296716;
      TextInputEditText et8 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et8 == null) {
        break missingId;
      }

      id = 2131296717;
      TextInputEditText et9 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (et9 == null) {
        break missingId;
      }

      // Arguments follow the constructor's text-sorted order, not numeric order; the root cast
      // fails with ClassCastException for a root that is not a ScrollView.
      return new ErrorEditTextsBinding((ScrollView) rootView, designBaselinesContent,
          errorEditTextDisabled, errorEditTextDisabledLarge, errorEditTextEnabled,
          errorEditTextEnabledLarge, et1, et10, et11, et12, et2, et3, et4, et5, et6, et7, et8, et9);
    }
    // This is reached only through a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
