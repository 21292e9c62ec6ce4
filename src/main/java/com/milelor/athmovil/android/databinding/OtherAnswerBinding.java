/*
 * Binds the layout for an other-answer entry: a radio button, a text field with its
 * TextInputLayout, a question label and their containers, under a LinearLayout root. inflate loads
 * the layout and passes it to bind. bind looks up each required child in order, throws naming the
 * first missing id, and otherwise builds the binding. mainContainer is not searched for: it is the
 * root view itself, so mainContainer and getRoot return the same object.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class OtherAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialRadioButton btnChecked;

  @NonNull
  public final LinearLayout llCurrentContainer;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final RelativeLayout mainContainerOther;

  @NonNull
  public final TextInputEditText otherAnswer;

  @NonNull
  public final TextInputLayout tilOtherAnswer;

  @NonNull
  public final TextView tvQuestionText;

  private OtherAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton btnChecked, @NonNull LinearLayout llCurrentContainer,
      @NonNull LinearLayout mainContainer, @NonNull RelativeLayout mainContainerOther,
      @NonNull TextInputEditText otherAnswer, @NonNull TextInputLayout tilOtherAnswer,
      @NonNull TextView tvQuestionText) {
    this.rootView = rootView;
    this.btnChecked = btnChecked;
    this.llCurrentContainer = llCurrentContainer;
    this.mainContainer = mainContainer;
    this.mainContainerOther = mainContainerOther;
    this.otherAnswer = otherAnswer;
    this.tilOtherAnswer = tilOtherAnswer;
    this.tvQuestionText = tvQuestionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root that bind expects.
    // Attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.multiple_answer_question_other_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherAnswerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnChecked;
      // If the view with this id is not a MaterialRadioButton, the assignment throws
      // ClassCastException instead of breaking out.
      MaterialRadioButton btnChecked = ViewBindings.findChildViewById(rootView, id);
      if (btnChecked == null) {
        break missingId;
      }

      id = R.id.llCurrentContainer;
      LinearLayout llCurrentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentContainer == null) {
        break missingId;
      }

      // Taken directly from rootView instead of being looked up, because findChildViewById
      // searches only the root's descendants and would not return the root itself. A root that is
      // not a LinearLayout fails here with ClassCastException.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.mainContainerOther;
      RelativeLayout mainContainerOther = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerOther == null) {
        break missingId;
      }

      id = R.id.otherAnswer;
      TextInputEditText otherAnswer = ViewBindings.findChildViewById(rootView, id);
      if (otherAnswer == null) {
        break missingId;
      }

      id = R.id.tilOtherAnswer;
      TextInputLayout tilOtherAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tilOtherAnswer == null) {
        break missingId;
      }

      id = R.id.tvQuestionText;
      TextView tvQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionText == null) {
        break missingId;
      }

      // All six lookups found their views. mainContainer and rootView are passed as the same
      // instance.
      return new OtherAnswerBinding((LinearLayout) rootView, btnChecked, llCurrentContainer,
          mainContainer, mainContainerOther, otherAnswer, tilOtherAnswer, tvQuestionText);
    }
    // Only a break reaches here, so id is always one of the six looked-up ids, never the root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
