/*
 * Binds one small layout whose root is a LinearLayout. inflate builds the view tree, and bind
 * looks up an image child and a text child, throwing on the first one that is missing.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class SelectedCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectedCategory;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvCategory;

  private SelectedCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelectedCategory, @NonNull LinearLayout llContainer,
      @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.ivSelectedCategory = ivSelectedCategory;
    this.llContainer = llContainer;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(2131493000, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedCategoryBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.iv_selected_category;
      ImageView ivSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedCategory == null) {
        break missingId;
      }

      // No lookup is needed for llContainer because it is the root itself. llContainer and getRoot
      // return the same object, and the cast fails with ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      return new SelectedCategoryBinding((LinearLayout) rootView, ivSelectedCategory, llContainer,
          tvCategory);
    }
    // Reports only the first missing ID; if both children are absent, iv_selected_category is the
    // one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
