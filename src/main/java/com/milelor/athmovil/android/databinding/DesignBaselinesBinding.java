/*
 * Holds typed references to a ScrollView root, the LinearLayout content holder and four
 * TextInputLayouts from R.layout.design_baselines. inflate creates the layout and passes its root
 * to bind. bind resolves each child by id in a fixed order. It returns a new binding only when all
 * five are found, and otherwise throws with the resource name of the first one missing.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.milelor.athmovil.android.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class DesignBaselinesBinding {
  private final ScrollView rootView;

  public final LinearLayout designBaselinesContent;

  public final TextInputLayout errorEditTextDisabled;

  public final TextInputLayout errorEditTextDisabledLarge;

  public final TextInputLayout errorEditTextEnabled;

  public final TextInputLayout errorEditTextEnabledLarge;

  /**
   * Private; bind is the only caller and has checked each view for null.
   */
  private DesignBaselinesBinding(ScrollView rootView, LinearLayout designBaselinesContent,
      TextInputLayout errorEditTextDisabled, TextInputLayout errorEditTextDisabledLarge,
      TextInputLayout errorEditTextEnabled, TextInputLayout errorEditTextEnabledLarge) {
    this.rootView = rootView;
    this.designBaselinesContent = designBaselinesContent;
    this.errorEditTextDisabled = errorEditTextDisabled;
    this.errorEditTextDisabledLarge = errorEditTextDisabledLarge;
    this.errorEditTextEnabled = errorEditTextEnabled;
    this.errorEditTextEnabledLarge = errorEditTextEnabledLarge;
  }

  /**
   * Returns the ScrollView that is the top of the inflated layout.
   */
  public ScrollView getRoot() {
    return rootView;
  }

  public static DesignBaselinesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DesignBaselinesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached makes inflate return the layout's root instead of parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.design_baselines, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DesignBaselinesBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // A break from any lookup jumps past the return to the code that builds the error message.
    missingId: {
      id = R.id.design_baselines_content;
      // findChildViewById looks only below rootView and returns null when the id is absent.
      LinearLayout designBaselinesContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (designBaselinesContent == null) {
        break missingId;
      }

      id = R.id.error_editText_disabled;
      // Example: if design_baselines_content is found and this lookup fails, id is
      // R.id.error_editText_disabled when the throw runs, and the enabled fields are never looked
      // up.
      TextInputLayout errorEditTextDisabled = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorEditTextDisabled == null) {
        break missingId;
      }

      id = R.id.error_editText_disabled_large;
      TextInputLayout errorEditTextDisabledLarge = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorEditTextDisabledLarge == null) {
        break missingId;
      }

      id = R.id.error_editText_enabled;
      TextInputLayout errorEditTextEnabled = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorEditTextEnabled == null) {
        break missingId;
      }

      id = R.id.error_editText_enabled_large;
      TextInputLayout errorEditTextEnabledLarge = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorEditTextEnabledLarge == null) {
        break missingId;
      }

      // rootView must be a ScrollView or this cast throws ClassCastException.
      return new DesignBaselinesBinding((ScrollView) rootView, designBaselinesContent, errorEditTextDisabled, errorEditTextDisabledLarge, errorEditTextEnabled, errorEditTextEnabledLarge);
    }
    // Resolving the id to its resource name makes the message readable instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
